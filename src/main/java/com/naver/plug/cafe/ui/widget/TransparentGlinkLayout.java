package com.naver.plug.cafe.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the plug's content and shows it at the window alpha it is given (0 to 255).
 */
public class TransparentGlinkLayout extends FrameLayout {

    public TransparentGlinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWindowAlpha(int alpha) {
        setAlpha(alpha / 255f);
    }
}
