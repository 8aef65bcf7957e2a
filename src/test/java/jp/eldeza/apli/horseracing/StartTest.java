/*
 * Launches the game with nothing saved and checks the title frame's pixels and the window flags,
 * then that START opens race 1 with a balance of 1000.
 */
package jp.eldeza.apli.horseracing;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.WindowManager;

import host.DisplaySurfaceView;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void titleIsDrawnFullScreenAndGameStartOpensBetting() throws Exception {
        launch();
        await("競馬ゲーム", "ゲーム開始");
        Bitmap frame = DisplaySurfaceView.lastFrame();
        int blue = 0;
        // Counts pure blue pixels in a 30-pixel column through START's centre. More than 5 shows
        // the button is drawn there.
        for (int y = START[1] - 15; y < START[1] + 15; y++) {
            blue += frame.getPixel(START[0], y) == 0xFF0000FF ? 1 : 0;
        }
        assertTrue(blue > 5);
        int flags = activity.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tap(START);
        assertTrue(await("第1レース", "持ち金：1000").contains("スタート"));
    }
}
