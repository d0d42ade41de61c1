/*
 * Drags a 100 by 100 floating layout placed in a frame of a game activity, after initSDK has
 * filled EglsBase's display size. drag sends a down, a move and an up straight to onTouchEvent.
 * The test expects the position to stop at the display size minus the view's size and to stay put
 * while moving is disabled.
 */
package com.norlavex.support.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EglsFloateLayoutTest {

    private static void drag(EglsFloateLayout layout, float dx, float dy) {
        // All three events use down time, event time and meta state 0, and the up repeats the
        // move's point, so the drag ends where the move left it.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50 + dx, 50 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 + dx, 50 + dy, 0));
    }

    @Test
    public void dragMovesWithinTheDisplayOnlyWhenEnabled() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AGPManager.initSDK(game, "1", (code, reason) -> { });
        EglsFloateLayout layout = new EglsFloateLayout(game);
        FrameLayout content = new FrameLayout(game);
        content.addView(layout, new FrameLayout.LayoutParams(100, 100));
        game.setContentView(content);
        // Idling lets the layout be measured and placed before the first drag.
        shadowOf(Looper.getMainLooper()).idle();

        layout.setEnableMove(true);
        // 5000 in each direction goes past any edge, so x stops at gameDisplayWidth - 100, the
        // layout's width.
        drag(layout, 5000, 5000);
        assertEquals(EglsBase.gameDisplayWidth - 100, layout.getX(), 0);
        assertEquals(EglsBase.gameDisplayHeight - 100, layout.getY(), 0);
        assertTrue(layout.isOnRight());

        // Dragging 30 to the left from the right edge gives gameDisplayWidth - 130.
        drag(layout, -30, -30);
        assertEquals(EglsBase.gameDisplayWidth - 130, layout.getX(), 0);
        layout.setEnableMove(false);
        // With moving disabled, a drag of -500 leaves x unchanged.
        drag(layout, -500, -500);
        assertEquals(EglsBase.gameDisplayWidth - 130, layout.getX(), 0);
    }
}
