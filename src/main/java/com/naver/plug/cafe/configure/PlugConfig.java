package com.naver.plug.cafe.configure;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * The plug's configuration: sizes in dp and its theme colour.
 */
public class PlugConfig {
    public static final int THEME_COLOR = Color.rgb(0x03, 0xC7, 0x5A);

    /** dp to pixels on this screen. */
    public int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sizes the view: the width as given (a layout constant or pixels), the height in dp. */
    public void setSize(View view, int width, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = dpToPx(heightDp);
        view.setLayoutParams(params);
    }

    /** Tints the seek bar in the theme colour. */
    public void tint(SeekBar seekBar) {
        seekBar.setProgressTintList(ColorStateList.valueOf(THEME_COLOR));
        seekBar.setThumbTintList(ColorStateList.valueOf(THEME_COLOR));
    }
}
