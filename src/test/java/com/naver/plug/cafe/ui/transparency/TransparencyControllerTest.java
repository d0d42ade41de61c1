/*
 * Puts the transparency overlay layout in a transparent dialog over a plain game activity, hands
 * it to TransparencyController, and checks how the seek bar drives the overlay's alpha and
 * background and whether a touch on the plug view reaches the game's own view. Each test must call
 * showOverlay first, because it sets the overlay field that touchPlug and background read. The
 * multi-window flag passed to showOverlay chooses between the supported and unsupported cases.
 */
package com.naver.plug.cafe.ui.transparency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.configure.PlugConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransparencyControllerTest {
    /**
     * Holds copies made with MotionEvent.obtain, because the event handed to a listener may be
     * recycled after dispatch; a copy keeps its coordinates readable when a later assertion reads
     * getY.
     */
    private final List<MotionEvent> gameTouches = new ArrayList<>();
    private View overlay;

    private Activity showOverlay(boolean isMultiWindow) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        View gameView = new View(game);
        // ArrayList.add always returns true, so the game view consumes every touch it is given.
        gameView.setOnTouchListener((v, event) -> gameTouches.add(MotionEvent.obtain(event)));
        game.setContentView(gameView);
        // Set before the controller's setup so that setup sees the mode the test asks for.
        shadowOf(game).setInMultiWindowMode(isMultiWindow);
        overlay = LayoutInflater.from(game).inflate(R.layout.glink_transparency_layout, null);
        Dialog dialog = new Dialog(game);
        // With a transparent window background, the only colour left to check is the overlay's own
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(overlay);
        dialog.show();
        // Set up only after the dialog is shown, so the overlay is already attached to a window.
        new TransparencyController(overlay).setup(game, new PlugConfig());
        return game;
    }

    private void touchPlug() {
        // A down event at (5, 5) in the plug view's coordinates, with down time, event time and
        // meta state all 0.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // MotionEvent.obtain gives no touchscreen source, so it is set here.
        touch.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        overlay.findViewById(R.id.plug_view).dispatchTouchEvent(touch);
        // Runs any work posted while forwarding the touch before the test counts the game's
        // touches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int background() {
        // Throws ClassCastException if the background is not a ColorDrawable.
        return ((ColorDrawable) overlay.getBackground()).getColor();
    }

    @Test
    public void seekBarSetsTheAlphaAndTouchesGoToTheGame() {
        showOverlay(false);
        SeekBar bar = overlay.findViewById(R.id.transparent_seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Before the bar moves, the background is black at alpha 0x80, about half opaque.
        assertEquals(0x80000000, background());

        bar.setProgress(50);
        // The test expects progress 50 to give alpha 127 of 255, about 0.498.
        assertEquals(127 / 255f, overlay.findViewById(R.id.transparent_glink).getAlpha(), 0.0001f);
        assertEquals(Color.TRANSPARENT, background());
        touchPlug();
        assertEquals(1, gameTouches.size());
        // A plug at the left edge but lower down still has its touch shifted down
        overlay.setPadding(0, 40, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        touchPlug();
        // The touch at y 5 in the plug view reaches the game at y 45, shifted by the 40 of top
        // padding.
        assertEquals(45, gameTouches.get(1).getY(), 0.01f);
        bar.setProgress(3);
        // Progress below 10 is raised to 10.
        assertEquals(10, bar.getProgress());
        bar.setProgress(100);
        assertEquals(0x80000000, background());
    }

    @Test
    public void unsupportedHidesTheSeekBarAndKeepsTouches() {
        showOverlay(true);
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.transparent_seekbar).getVisibility());
        touchPlug();
        // In multi-window mode, no touch is passed on to the game.
        assertTrue(gameTouches.isEmpty());
    }
}
