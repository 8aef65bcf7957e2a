package jp.eldeza.apli.horseracing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import host.DisplaySurfaceView;
import host.Launcher;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Launches MainActivity as the launcher does and plays it through the display stand-in: taps at the
 * buttons that the screens draw, and reads the texts of the frames that the game posts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    // Button centres on the 720x1280 screen.
    static final int[] START = {360, 727}, RANKING = {360, 827}, REGISTER = {360, 927};
    static final int[] HORSE_UP = {255, 571}, HORSE_DOWN = {255, 651}, STAKE_UP = {440, 571}, STAKE_DOWN = {440, 648};
    static final int[] RACE = {609, 661}, NEXT = {639, 558}, AGAIN_END = {360, 927}, AGAIN_OVER = {360, 727};
    static final int[] FIRST_UP = {116, 507}, FIRST_DOWN = {116, 647}, THIRD_UP = {604, 507}, THIRD_DOWN = {604, 647};
    static final int[] SEND = {540, 757}, BACK = {360, 727};

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Starts the game; tests set what it reads at the start (its SharedPreferences) before. */
    void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void leave() {
        if (activity != null && !activity.isFinishing()) {
            controller.pause();
        }
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("horseracing", Context.MODE_PRIVATE);
    }

    MainThread thread() {
        return ((MainView) ((ViewGroup) Launcher.content(activity)).getChildAt(0)).getThread();
    }

    void tap(int[] at) {
        Launcher.tap(activity, at[0], at[1]);
    }

    /** Runs the main looper's posts until a posted frame's texts pass the check. */
    List<String> await(long millis, Predicate<List<String>> check, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<String> texts;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            texts = DisplaySurfaceView.lastTexts();
            if (check.test(texts)) {
                return texts;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        fail("no frame showed " + what + "; last: " + texts);
        return texts;
    }

    /** Waits for a frame with a text containing each fragment. */
    List<String> await(long millis, String... fragments) throws InterruptedException {
        return await(millis, texts -> Arrays.stream(fragments)
                .allMatch(fragment -> texts.stream().anyMatch(t -> t.contains(fragment))), String.join(", ", fragments));
    }

    List<String> await(String... fragments) throws InterruptedException {
        return await(5000, fragments);
    }

    /** Reads one of the game thread's private fields. */
    @SuppressWarnings("unchecked")
    <T> T field(String name) throws ReflectiveOperationException {
        Field f = MainThread.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(thread());
    }

    void setField(String name, Object value) throws ReflectiveOperationException {
        Field f = MainThread.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(thread(), value);
    }
}
