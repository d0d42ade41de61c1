/*
 * Shows a view that prints each touch as the game's content, and inflates the plug's transparency
 * layout into a Dialog over it. TransparencyController is then set up on that layout with a new
 * PlugConfig. The seek bar is moved to 100, 50 and 0, and its progress and the alpha of
 * transparent_glink are printed each time. Last, a touchscreen down at 5,5 goes to plug_view, and
 * the game view's listener shows whether it reached the game's window.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.configure.PlugConfig;
import com.naver.plug.cafe.ui.transparency.TransparencyController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug overlay in its own window over a game; prints its alpha and what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class TransparencyExample {

    @Test
    public void showTheOverlay() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        View gameView = new View(game);
        gameView.setOnTouchListener((v, event) -> {
            System.out.println("game window got a touch at " + event.getX() + "," + event.getY());
            // Returning true consumes the event, so each touch that arrives is printed exactly
            // once.
            return true;
        });
        game.setContentView(gameView);

        View overlay = LayoutInflater.from(game).inflate(R.layout.glink_transparency_layout, null);
        Dialog window = new Dialog(game);
        window.setContentView(overlay);
        window.show();
        new TransparencyController(overlay).setup(game, new PlugConfig());

        SeekBar bar = overlay.findViewById(R.id.transparent_seekbar);
        for (int progress : new int[]{100, 50, 0}) {
            bar.setProgress(progress);
            System.out.println("seek bar " + progress + " -> progress " + bar.getProgress() + ", overlay alpha "
                    + overlay.findViewById(R.id.transparent_glink).getAlpha());
        }
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        touch.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        overlay.findViewById(R.id.plug_view).dispatchTouchEvent(touch);
        // Runs whatever the touch posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
