/*
 * Lets the user fade an overlay with a seek bar and, while the overlay is not fully opaque, pass
 * touches through to the Activity underneath. setup first runs refreshState once. Only when the
 * context is an Activity that can forward input and is not in multi-window mode does it style the
 * seek bar, install a custom thumb and attach the plug view's listeners. refreshState derives the
 * layout's window alpha, the plug view's enabled state and the root background from the seek bar
 * progress, and it runs again on every progress change. A layout listener keeps touchOffset at the
 * plug view's screen position for use by forwardTouch.
 */
package com.naver.plug.cafe.ui.transparency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.naver.glink.android.sdk.PlatformSupport;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.configure.PlugConfig;
import com.naver.plug.cafe.ui.widget.TransparentGlinkLayout;
import com.naver.plug.cafe.util.ContextUtil;
import com.naver.plug.cafe.util.Logger;

public class TransparencyController {

    private static final Logger logger = Logger.getLogger(TransparencyController.class.getSimpleName());

    private final TransparentGlinkLayout glinkLayout;

    private final View rootView;
    private final View plugView;
    private final ViewGroup touchLayout;
    private final SeekBar opacitySeekBar;
    /**
     * Screen position of the plug view, updated on each layout; it stays at (0,0) until the first
     * layout, and while it is (0,0) forwarded touches are not shifted.
     */
    final Point touchOffset = new Point();

    public TransparencyController(View rootView) {
        this.rootView = rootView;
        this.plugView = rootView.findViewById(R.id.plug_view);
        this.opacitySeekBar = rootView.findViewById(R.id.transparent_seekbar);
        this.touchLayout = rootView.findViewById(R.id.glink_touch_layout);
        this.glinkLayout = rootView.findViewById(R.id.transparent_glink);
    }

    private boolean isGlinkSupported(Context context) {
        return ContextUtil.isActivity(context)
                && PlatformSupport.canForwardInput()
                && !PlatformSupport.isInMultiWindowMode(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setup(final Context context, PlugConfig config) {
        refreshState(context);

        // Without support, the seek bar is hidden and no forwarding listeners are attached, so the
        // overlay keeps the state that refreshState just set.
        if (!isGlinkSupported(context)) {
            opacitySeekBar.setVisibility(View.INVISIBLE);
            return;
        }

        // The touch layout is made inert, so it handles no clicks or long clicks itself.
        touchLayout.setEnabled(false);
        touchLayout.setClickable(false);
        touchLayout.setLongClickable(false);

        opacitySeekBar.setVisibility(View.VISIBLE);
        PlatformSupport.getTheme().tint(opacitySeekBar);
        config.setSize(opacitySeekBar, ViewGroup.LayoutParams.MATCH_PARENT, 37);

        Drawable drawable = createThumbDrawable(context, config);
        if (drawable != null) {
            opacitySeekBar.setThumb(drawable);
            opacitySeekBar.setThumbOffset(config.dpToPx(8));
        }
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps a floor of 10: a lower value is set back to 10, which fires this listener
                // again with 10, so dragging cannot take the progress below 10.
                seekBar.setProgress(Math.max(progress, 10));
                refreshState(context);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        plugView.setOnClickListener(view -> {
        });
        // Remember where the plug view sits on screen so forwarded touches can be shifted
        plugView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            touchOffset.x = location[0];
            touchOffset.y = location[1];
        });
        final Activity activity = (Activity) context;
        // Both listeners return true, so the plug view consumes each event after handing it to the
        // Activity.
        plugView.setOnGenericMotionListener((view, event) -> {
            forwardGenericMotion(activity, event);
            return true;
        });
        plugView.setOnTouchListener((view, event) -> {
            forwardTouch(activity, event);
            return true;
        });
    }

    private void refreshState(Context context) {
        // Where the platform does not inject input, the Activity is told on every refresh that it
        // has window focus again; the context must be an Activity.
        if (!PlatformSupport.injectsInput()) {
            ((Activity) context).onWindowFocusChanged(true);
        }
        glinkLayout.setWindowAlpha(getWindowAlpha());

        // Only progress at the seek bar's maximum counts as opaque: the plug view is then disabled
        // and the root gets the dimmed background. Any lower value makes the root transparent and
        // enables the plug view.
        plugView.setEnabled(isNotOpaque());
        plugView.setClickable(isNotOpaque());
        rootView.setBackgroundColor(isNotOpaque() ? Color.TRANSPARENT : ContextCompat.getColor(context, R.color.black2_opacity_50));
    }

    private void forwardGenericMotion(Activity activity, MotionEvent event) {
        activity.onWindowFocusChanged(true);
        activity.dispatchGenericMotionEvent(event);
    }

    private void forwardTouch(Activity activity, MotionEvent event) {
        // Restores focus before each event. On API 19 and above, a shifted copy is injected
        // through the window; on API 17 and 18, the original event is dispatched; below 17, the
        // event is dropped.
        activity.onWindowFocusChanged(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Works on a copy, so the shift does not alter the event that the plug view received.
            MotionEvent input = MotionEvent.obtain(event);
            if (touchOffset.x != 0 || touchOffset.y != 0) {
                // shift the event from view coordinates to screen coordinates
                input.offsetLocation(touchOffset.x, touchOffset.y);
            }
            activity.getWindow().injectInputEvent(input);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.dispatchTouchEvent(event);
        }
    }

    private boolean isNotOpaque() {
        return opacitySeekBar.getProgress() < opacitySeekBar.getMax();
    }

    /**
     * Scales progress to the range 0 to 255 with integer division: progress 50 of a max of 100
     * gives 255*50/100 = 127, and the floor of 10 gives 25.
     */
    private int getWindowAlpha() {
        return 255 * opacitySeekBar.getProgress() / opacitySeekBar.getMax();
    }

    private Drawable createThumbDrawable(Context context, PlugConfig config) {
        BitmapDrawable normal = null;
        try {
            // Scales the normal thumb bitmap to 31 by 37 dp; if the drawable is not a bitmap or
            // loading fails, the error is logged and null is returned, and setup then keeps the
            // default thumb.
            Bitmap normalBitmap = ((BitmapDrawable)ContextCompat.getDrawable(context, R.drawable.cf_btn_opacity_normal)).getBitmap();
            normal = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(normalBitmap, config.dpToPx(31), config.dpToPx(37), true));
        } catch(Exception e){
            logger.warn(e);
        }
        return normal;
    }
}
