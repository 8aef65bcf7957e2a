/*
 * Checks the rules of a race directly: Horse's move roll and step-by-step run, and MainThread's
 * weather change and randSort. A Random whose nextInt always returns a chosen value forces each
 * branch. The MainThread checks need a launched game to get its thread.
 */
package jp.eldeza.apli.horseracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

/** The rules that a race rests on. */
public class RulesTest extends GameTestBase {
    /**
     * The bound is ignored, so every roll returns value.
     */
    static Random fixed(int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    /** A horse on a 32-px sprite, starting at (10, 100), its second row 130 px lower. */
    static Horse horse() {
        Bitmap sprite = Bitmap.createBitmap(32, 20, Bitmap.Config.ARGB_8888);
        return new Horse(0, new Bitmap[] {sprite, sprite}, 10, 100, 130, 0, 30, 50, 30, 50, 30, 50, 30, 50, 2);
    }

    @Test
    public void moveMasuGivesThreeTwoOrOneByRangeAndNeverOneWhenChancesReach100() {
        Horse horse = horse();
        // Each case is roll, first chance, second chance, expected steps. 29 < 30 gives 3. 30
        // falls within 30 + 50 = 80 and gives 2. 80 gives 1. With chances of 60 + 40 = 100, even
        // roll 99 gives 2.
        int[][] cases = {{29, 30, 50, 3}, {30, 30, 50, 2}, {80, 30, 50, 1}, {99, 60, 40, 2}};
        for (int[] c : cases) {
            horse.rnd = fixed(c[0]);
            assertEquals(c[3], horse.moveMasu(c[1], c[2]));
        }
    }

    @Test
    public void runSwitchesToSecondRowAtStep13AndReachesGoalAt25() {
        Horse horse = horse();
        horse.setMasu(11);
        horse.setMoveMasu(3);
        // Each run call moves one step and returns the steps left: 11 becomes 12, and 2 are left.
        assertEquals(2, horse.run());
        assertEquals(0, horse.getHk());
        assertEquals(100, horse.getPosY());
        assertEquals(1, horse.run());
        assertEquals(1, horse.getHk());
        // Step 13 moves the sprite to the second row: x = 10 + 12 × 32 = 394, y = 100 + 130 = 230.
        assertEquals(10 + 12 * 32, horse.getPosX());
        assertEquals(100 + 130, horse.getPosY());

        horse.setMasu(24);
        horse.setMoveMasu(3);
        // From 24, the first step reaches 25. run returns GOAL even though moves were left, and x
        // returns to its start.
        assertEquals(Horse.GOAL, horse.run());
        assertEquals(10, horse.getPosX());
    }

    @Test
    public void weatherNeverGoesStraightFromClearToRainAndRandSortGivesEachHorseOnce() throws Exception {
        launch();
        MainThread thread = thread();
        // Rolls 0, 1 and 2 from HARE never give AME, while from KUMORI roll 1 does.
        for (int roll = 0; roll < 3; roll++) {
            thread.rnd = fixed(roll);
            assertNotEquals(MainThread.AME, thread.changeWhr(MainThread.HARE));
        }
        thread.rnd = fixed(1);
        assertEquals(MainThread.AME, thread.changeWhr(MainThread.KUMORI));

        ArrayList<Horse> horses = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            horses.add(horse());
        }
        thread.rnd = new Random();
        ArrayList<Horse> order = thread.randSort(horses);
        assertEquals(6, order.size());
        // The sizes and the sets must both match, so the sorted list holds the same horses.
        assertEquals(new HashSet<>(horses), new HashSet<>(order));
    }
}
