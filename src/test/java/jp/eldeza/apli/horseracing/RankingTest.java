/*
 * Checks registration and the ranking list against a RankingServer on a free loopback port. Its
 * URL goes into the ranking.url property before each test and is removed after. Tests seed records
 * with RankingAccess.sendGameData and set prefs as after a finished session. They then drive the
 * title, the initials screen and the list, and check the toasts shown when the server is stopped.
 */
package jp.eldeza.apli.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import host.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ranking.RankingServer;

/** Registration (007, 008) and the ranking list, with the ranking server's stand-in on a free port. */
public class RankingTest extends GameTestBase {
    RankingServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new RankingServer(0);
        System.setProperty("ranking.url", server.url());
    }

    @After
    public void stopServing() {
        server.stop();
        System.clearProperty("ranking.url");
    }

    /** Offers registration as after a finished session, with the initials last used. */
    void launchAfterSession(int num1) {
        // rankflg false with mochikin_max 3000 makes the title offer registration. num1 picks the
        // first initial: with 2, the initials screen shows " C.".
        prefs().edit().putBoolean("rankflg", false).putInt("mochikin_max", 3000).putInt("gameCnt", 2)
                .putInt("num1", num1).commit();
        launch();
    }

    @Test
    public void registrationShowsTheRankThatTheServerComputed() throws Exception {
        // One record scores above the 3000 that is registered. The server counts it, so the rank
        // is 1 + 1 = 2.
        RankingAccess.sendGameData("horseracing", "Z.Z.9", 9000, 5, "1.0");
        launchAfterSession(2);
        await("ランキング登録");
        tap(REGISTER);
        await("【イニシャル入力】", " C.");
        tap(SEND);
        await("あなたの現時点での順位は", "2位");
        assertTrue(prefs().getBoolean("rankflg", false));
        assertEquals(2, prefs().getInt("num1", 0));

        tap(BACK);
        List<String> title = await("ゲーム開始");
        // Registering sets rankflg, so the title no longer offers registration.
        assertFalse(title.contains("ランキング登録"));
    }

    @Test
    public void rankingListShowsRecordsInOrderAndBackRestartsTheGame() throws Exception {
        launch();
        await("ランキング");
        tap(RANKING);
        await("ゲーム開始");
        // With no records, the game shows a toast and stays on the title.
        assertEquals("ランキングの記録はまだありません", ShadowToast.getTextOfLatestToast());

        // Records are sent lowest first, so the list must sort them by score.
        RankingAccess.sendGameData("horseracing", "B.B.1", 1500, 2, "1.0");
        RankingAccess.sendGameData("horseracing", "A.A.2", 4000, 7, "1.0");
        // The current game thread is kept to check that it ends when the list replaces the game
        // view.
        MainThread shown = thread();
        tap(RANKING);
        ListView list = (ListView) Launcher.content(activity);
        ListAdapter rows = list.getAdapter();
        List<Object> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(rows.getItem(i));
        }
        // Row 0 is the back row; the ranked records follow it.
        assertEquals(Arrays.asList("\n\n　戻　る　\n\n", "1位　A.A.2　4000円　7ゲームプレイ", "2位　B.B.1　1500円　2ゲームプレイ"), texts);

        list.performItemClick(null, 0, 0);
        // Clicking the back row ends the old thread. Tapping START afterwards shows that a new
        // game view is running.
        shown.join(2000);
        assertFalse(shown.isAlive());
        tap(START);
        await("第1レース");
    }

    @Test
    public void withoutServerRankingAndRegistrationToastAndStayOnTitle() throws Exception {
        // The server is stopped before launch, so every request fails.
        server.stop();
        launchAfterSession(0);
        await("ランキング登録");
        tap(RANKING);
        await("ゲーム開始");
        assertEquals("ネットワーク接続に失敗しました", ShadowToast.getTextOfLatestToast());
        // The reset keeps the next check from passing on the earlier toast.
        ShadowToast.reset();

        tap(REGISTER);
        await("【イニシャル入力】");
        tap(SEND);
        await("ゲーム開始");
        assertEquals("ネットワーク接続に失敗しました", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initialsWrapAroundAtBothEndsOfBothRows() throws Exception {
        launchAfterSession(0);
        await("ランキング登録");
        tap(REGISTER);
        // Texts 1 to 3 are the three initial slots. Stepping down from A wraps to Z, and up from Z
        // wraps to A. The third slot wraps between blank and " @" the same way.
        String[][] steps = {{" Z.", " A.", "  "}, {" A.", " A.", "  "}, {" A.", " A.", " @"}, {" A.", " A.", "  "}};
        int[][] taps = {FIRST_DOWN, FIRST_UP, THIRD_DOWN, THIRD_UP};
        for (int i = 0; i < taps.length; i++) {
            tap(taps[i]);
            List<String> initials = Arrays.asList(steps[i]);
            // The size check keeps subList in range on frames with fewer texts.
            await(5000, texts -> texts.size() > 3 && texts.subList(1, 4).equals(initials), initials.toString());
        }
    }
}
