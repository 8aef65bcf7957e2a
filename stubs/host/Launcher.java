/*
 * Stand-in for the device: starts MainActivity as the launcher does, under Robolectric (the host) on a
 * w720dp-h1280dp-mdpi screen, and reads a person's actions from standard input, one a line:
 *   tap X Y     touch down and up on the game view
 *   menu N      options menu item N
 *   item N      row N of the list on screen
 *   wait MS     let the game run for MS milliseconds
 *   shot FILE   the last frame as PNG
 *   quit
 * After each command it runs the main looper's posts, prints each new toast's text and, when the
 * content is not the game view, what shows instead: the list's rows or the web page's URL.
 * Unless ranking.url is set, it starts the ranking server's stand-in on loopback and points ranking.url
 * at it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import jp.eldeza.apli.horseracing.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ranking.RankingServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("ranking.url") == null) {
            System.setProperty("ranking.url", new RankingServer(0).url());
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the game and plays the commands; a JUnit method only so that Robolectric hosts it. */
    @Test
    public void play() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity activity = controller.get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int toasts = 0;
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] cmd = line.trim().split("\\s+");
            switch (cmd[0]) {
                case "tap":
                    tap(activity, Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]));
                    break;
                case "menu":
                    shadowOf(activity).clickMenuItem(Integer.parseInt(cmd[1]));
                    break;
                case "item":
                    if (content(activity) instanceof ListView) {
                        ListView list = (ListView) content(activity);
                        int row = Integer.parseInt(cmd[1]);
                        list.performItemClick(null, row, list.getAdapter().getItemId(row));
                    } else {
                        System.out.println("no list on screen");
                    }
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(cmd[1]));
                    break;
                case "shot":
                    try (OutputStream out = new FileOutputStream(cmd[1])) {
                        DisplaySurfaceView.lastFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            View shown = content(activity);
            if (shown instanceof ListView) {
                ListView list = (ListView) shown;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    System.out.println("row " + i + ": " + list.getAdapter().getItem(i).toString().trim());
                }
            } else if (shown instanceof WebView) {
                System.out.println("page: " + ((WebView) shown).getUrl());
            }
        }
        controller.pause().stop().destroy();
    }

    /** The view that the activity's content shows. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Touches down and up at (x, y) on the game view that shows now. */
    public static void tap(Activity activity, float x, float y) {
        SurfaceView game = (SurfaceView) ((ViewGroup) content(activity)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            game.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
