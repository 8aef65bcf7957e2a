/*
 * Plays MainActivity through GameTestBase's taps and awaits. Checks run on the texts of posted
 * frames and on MainThread's private fields, read or set by reflection. Tests that depend on saved
 * state write SharedPreferences before launch(). startSession and raceWonBy hold the steps shared
 * by several tests. raceWonBy fixes the winner by moving a horse next to the goal, so payouts can
 * be computed: stake 100 times horse 1's odds.
 */
package jp.eldeza.apli.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The play jobs, through the screens' buttons. */
public class PlayTest extends GameTestBase {
    /** Starts a session from the title and waits for the betting screen. */
    List<Horse> startSession() throws Exception {
        await("ゲーム開始");
        tap(START);
        await("第1レース");
        // Reflection returns the thread's own list, so setMasu calls on it change the race that
        // the game runs.
        return field("horses");
    }

    /** Bets 100 on horse 1 and runs a race that the given row wins at its first move. */
    void raceWonBy(List<Horse> horses, int row) throws Exception {
        tap(STAKE_UP);
        // 24 is one step short of the goal at 25. Any move of one or more steps finishes there,
        // while every other horse starts from 0.
        horses.get(row).setMasu(24);
        tap(RACE);
        // Horses are numbered from 1 on screen, so row 0 shows as horse 1.
        await(10000, "勝った馬：" + (row + 1));
    }

    @Test
    public void sessionStartsFromSavedBalanceWithSixDistinctHorses() throws Exception {
        prefs().edit().putInt("mochikin", 700).commit();
        launch();
        List<Horse> horses = startSession();
        await("持ち金：700", "賭ける馬：1   賭け金：0");
        assertEquals(6, horses.stream().mapToInt(Horse::getId).distinct().count());
        // The first race's weather is HARE.
        assertEquals(MainThread.HARE, (int) field("tenkou_num"));
    }

    @Test
    public void betKeepsHorseAndStakeInBoundsAndStartNeedsStake() throws Exception {
        launch();
        startSession();
        // At horse 1 and stake 0 these taps are at their lower bounds and change nothing.
        tap(HORSE_DOWN);
        tap(STAKE_DOWN);
        tap(RACE);
        await("賭ける馬：1   賭け金：0", "持ち金：1000");
        assertEquals("賭け金を入力してください", ShadowToast.getTextOfLatestToast());
        // scrn 2 is the betting screen. A zero stake keeps the game there and shows the toast.
        assertEquals(2, (int) field("scrn"));

        // Six taps stop at horse 6 and at a stake of 500, not 600. Each stake step of 100 is taken
        // from the balance, so 1000 becomes 500.
        for (int i = 0; i < 6; i++) {
            tap(HORSE_UP);
            tap(STAKE_UP);
        }
        await("賭ける馬：6   賭け金：500", "持ち金：500");
        tap(STAKE_DOWN);
        await("賭ける馬：6   賭け金：400", "持ち金：600");
        tap(RACE);
        assertEquals(3, (int) field("scrn"));
    }

    @Test
    public void stakeNeverPassesBalance() throws Exception {
        prefs().edit().putInt("mochikin", 200).commit();
        launch();
        startSession();
        for (int i = 0; i < 3; i++) {
            tap(STAKE_UP);
        }
        await("賭け金：200", "持ち金：0");
    }

    @Test
    public void raceEndsWithOneHorseAtGoalAndPaysOnlyARightBet() throws Exception {
        launch();
        List<Horse> horses = startSession();
        tap(STAKE_UP);
        tap(RACE);
        // No winner is forced here, so the race runs to its end, with a longer timeout.
        List<String> result = await(60000, "勝った馬：");
        int winner = field("goal_uma");
        assertEquals(25, horses.get(winner).getMasu());
        // Exactly one horse at 25 shows the race stops at the first arrival.
        assertEquals(1, horses.stream().filter(h -> h.getMasu() >= 25).count());
        // goal_uma is 0-based, and only horse 1 was bet on. With odds of 3, the payout would be
        // 300.
        int payout = winner == 0 ? 100 * horses.get(0).getOdds() : 0;
        assertTrue(result.contains("勝った馬：" + (winner + 1) + "   配当：" + payout));
    }

    @Test
    public void nextAddsPayoutAndBringsNextRaceWithNewHorses() throws Exception {
        launch();
        List<Horse> horses = startSession();
        raceWonBy(horses, 0);
        int payout = 100 * horses.get(0).getOdds();
        await("勝った馬：1   配当：" + payout);
        tap(NEXT);
        // 900 is 1000 less the stake. The next race gets a new list with every horse back at 0.
        await("第2レース", "持ち金：" + (900 + payout), "賭ける馬：1   賭け金：0");
        List<Horse> next = field("horses");
        assertNotSame(horses, next);
        assertTrue(next.stream().allMatch(h -> h.getMasu() == 0));
    }

    @Test
    public void sessionEndsAfterRace12AndAgainSavesBalanceAndCount() throws Exception {
        // The saved maxima are set low so that this session's gain beats both of them.
        prefs().edit().putInt("gameCnt", 2).putInt("past_kingaku_max", 50).putInt("mochikin_max", 900).commit();
        launch();
        List<Horse> horses = startSession();
        // Setting race_num to 12 makes this race the session's last.
        setField("race_num", 12);
        raceWonBy(horses, 0);
        // This is the net gain. With odds of 4: 400 − 100 = 300.
        int gain = 100 * horses.get(0).getOdds() - 100;
        tap(NEXT);
        await("ゲーム終了", "今回のゲームで稼いだ金額：" + gain, "現在までの持ち金：" + (1000 + gain),
                "１ゲーム内で稼いだ最高額：" + gain, "持ち金の最高額：" + (1000 + gain));
        assertEquals(gain, prefs().getInt("past_kingaku_max", 0));
        assertEquals(1000 + gain, prefs().getInt("mochikin_max", 0));
        // A finished session clears rankflg, and the title then offers registration.
        assertFalse(prefs().getBoolean("rankflg", true));

        tap(AGAIN_END);
        await("ゲーム開始", "ランキング登録");
        assertEquals(1000 + gain, prefs().getInt("mochikin", 0));
        // gameCnt goes from 2 to 3.
        assertEquals(3, prefs().getInt("gameCnt", 0));
    }

    @Test
    public void bankruptcyShowsGameOverAndAgainResetsBalance() throws Exception {
        // A stake of 100 empties the balance. Horse 2 then wins, the payout is 0, and the balance
        // stays at 0.
        prefs().edit().putInt("mochikin", 100).commit();
        launch();
        List<Horse> horses = startSession();
        raceWonBy(horses, 1);
        await("勝った馬：2   配当：0");
        tap(NEXT);
        await("ゲームオーバー", "あなたは破産しました。");
        tap(AGAIN_OVER);
        await("ゲーム開始");
        // AGAIN_OVER writes back a starting balance of 1000.
        assertEquals(1000, prefs().getInt("mochikin", 0));
    }

    @Test
    public void menuOpensPrivacyPolicyAndHomePage() throws Exception {
        launch();
        // Menu item 1 opens a web view with JavaScript off; item 2 opens one with JavaScript on.
        assertTrue(shadowOf(activity).clickMenuItem(1));
        WebView page = activity.findViewById(R.id.webview);
        assertEquals("https://apps.example/android_appli/ex/privacy_policy.html", page.getUrl());
        assertFalse(page.getSettings().getJavaScriptEnabled());

        shadowOf(activity).clickMenuItem(2);
        page = activity.findViewById(R.id.webview);
        assertEquals("https://apps.example/home/", page.getUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void pauseEndsGameThreadAndFinishes() throws Exception {
        launch();
        await("ゲーム開始");
        MainThread thread = thread();
        controller.pause();
        // These checks come right after pause returns, so the thread must already have ended and
        // the keep-screen-on flag must be cleared by then.
        assertFalse(thread.isAlive());
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
