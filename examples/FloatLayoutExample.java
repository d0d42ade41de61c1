/*
 * Builds a game activity under Robolectric, runs the platform init on it and puts an
 * EglsFloateLayout of 120 by 120 pixels into the activity's content. It then turns moving on,
 * sends a down, a move far to the right and an up to the layout, and prints its x, y, the display
 * width and isOnRight.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.support.views.EglsFloateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A float layout on a game after init, dragged past the display's edge; prints where it stops. */
@RunWith(RobolectricTestRunner.class)
public class FloatLayoutExample {

    @Test
    public void dragTheFloat() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AGPManager.initSDK(game, "1", (code, reason) -> System.out.println("init answered " + code + ": " + reason));
        EglsFloateLayout floate = new EglsFloateLayout(game);
        FrameLayout content = new FrameLayout(game);
        content.addView(floate, new FrameLayout.LayoutParams(120, 120));
        game.setContentView(content);
        // Runs the work posted to the main looper, so the content is laid out before the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        floate.setEnableMove(true);

        floate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
        // An x of 9000 lies far past any phone display's width, so the printed x shows where the
        // layout stops a drag beyond the edge.
        floate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 9000, 300, 0));
        floate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 9000, 300, 0));
        System.out.println("dragged to x=" + floate.getX() + " y=" + floate.getY() + " (display "
                + game.getResources().getDisplayMetrics().widthPixels + " wide), on the right: " + floate.isOnRight());
    }
}
