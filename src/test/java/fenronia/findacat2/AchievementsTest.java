/*
 * Checks when achievements are given: each tenth found cat up to 480, and the first, third and
 * fifth endings, which are counted in end_count when the last level, 494, is finished or skipped.
 * Each test seeds the achievements preferences and plays through the shared helpers. It then reads
 * back the saved flags, the dialog shown and the next started screen.
 */
package fenronia.findacat2;

import android.app.Dialog;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fenronia.findacat2.Utils.AchievementsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AchievementsTest extends GameTestBase {

    @Test
    public void theTenthCatOpensTheAchievementDialogAndSavesIt() throws Exception {
        // With the counter at 9, the tap on level 0's cat makes it 10, the first multiple of ten.
        // The "10 cats" dialog then opens, with confetti and a purr.
        achievements().edit().putInt("cat_found_counter", 9).commit();
        PlayingFieldCode activity = playLevel(0, false);
        tapCat(activity, 0, 0, 0);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("10 cats", text(dialog, R.id.TextViewAchievementsAchivsName));
        assertNotNull(dialog.findViewById(R.id.konfettiView));
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.purr));
        assertNotNull(((ImageView) dialog.findViewById(R.id.ImageView01)).getDrawable());
        assertTrue(achievements().getBoolean("a_10", false));
        assertEquals(10, achievements().getInt("cat_found_counter", 0));
    }

    @Test
    public void onlyUnearnedMultiplesOfTenUpTo480AreAchievements() {
        AchievementsUtils utils = new AchievementsUtils(app);
        assertNotNull(utils.getAchievementImageResource(10, app));
        assertNotNull(utils.getAchievementImageResource(480, app));
        assertNull(utils.getAchievementImageResource(15, app));
        assertNull(utils.getAchievementImageResource(490, app));
        achievements().edit().putBoolean("a_10", true).commit();
        // The check after saving a_10 uses an instance built after the write.
        assertNull(new AchievementsUtils(app).getAchievementImageResource(10, app));
    }

    /**
     * Marks levels 0..493 as found and finds the cat of level 494, the last of the 495 levels.
     * end_count must then be one more than endsBefore.
     */
    private PlayingFieldCode finishLastLevel(int endsBefore) {
        achievements().edit().putInt("end_count", endsBefore).commit();
        passLevels(494);
        PlayingFieldCode activity = playLevel(494, false);
        tapCat(activity, 494, 0, 0);
        assertEquals(endsBefore + 1, achievements().getInt("end_count", 0));
        return activity;
    }

    @Test
    public void theFirstEndingUnlocksItsAchievementWhoseOkOpensLevelSelect() {
        PlayingFieldCode activity = finishLastLevel(0);
        assertTrue(achievements().getBoolean("a_end", false));
        Dialog dialog = latestDialog();
        assertEquals(app.getString(R.string.unlocked), text(dialog, R.id.TextViewAchievements));
        // Nothing starts while the achievement dialog is open; only its OK button goes on to level
        // select.
        assertNull(nextStarted(activity));
        click(dialog.findViewById(R.id.ButtonCancel));
        assertEquals(LevelSelectCode.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void endingsOtherThanOneThreeAndFiveGoStraightToLevelSelect() {
        // endsBefore 1 makes this the second ending, which has no achievement, so level select
        // opens at once. endsBefore 2 makes it the third ending, which saves a_end3 and shows its
        // dialog.
        PlayingFieldCode activity = finishLastLevel(1);
        assertEquals(LevelSelectCode.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Clears the recorded dialogs, so latestDialog below comes from the second run.
        ShadowDialog.reset();
        finishLastLevel(2);
        assertTrue(achievements().getBoolean("a_end3", false));
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void endingStatusIsGivenOnceForEndingsOneThreeAndFive() {
        AchievementsUtils utils = new AchievementsUtils(app);
        // The status for end count 1, 3 or 5 is that count when its achievement is not yet earned;
        // for every other count it is 0.
        int[] expected = {0, 1, 0, 3, 0, 5};
        for (int end = 0; end <= 5; end++) {
            assertEquals(expected[end], utils.getAchievementEndStatus(end));
        }
        utils.saveEndAchievementByStatus(5);
        assertTrue(achievements().getBoolean("a_end5", false));
        // A fresh instance gives 0 for end 5 once a_end5 is saved, so each ending achievement is
        // given only once.
        assertEquals(0, new AchievementsUtils(app).getAchievementEndStatus(5));
    }

    @Test
    public void skippingTheLastLevelCountsAnEndingWithoutAchievement() {
        // 10 points pay for skipping the last level through the menu (button4) and its skip entry
        // (button1). The ending is still counted, but a_end is not given.
        settings().edit().putInt("points", 10).commit();
        passLevels(494);
        PlayingFieldCode activity = playLevel(494, false);
        click(activity.findViewById(R.id.button4));
        click(activity.findViewById(R.id.button1));
        click(latestDialog().findViewById(R.id.ButtonNextLevel));
        assertEquals(1, achievements().getInt("end_count", 0));
        assertFalse(achievements().getBoolean("a_end", false));
        assertEquals(LevelSelectCode.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
