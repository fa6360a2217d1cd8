/*
 * Checks buying a hint for 3 points and a skip for 10, and the rewarded ads that replace them when
 * points are short. Hints come from the menu's hint dialog or from the cheater dialog that every
 * eighth miss opens. The tests check the points left, the hint text shown and the saved progress.
 */
package fenronia.findacat2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import fenronia.findacat2.Utils.CatsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HintsAndSkipsTest extends GameTestBase {

    private String hint(int level) {
        // The hint for a level is the entry at that level's index in the hints array.
        return app.getResources().getStringArray(R.array.hints)[level];
    }

    private static Dialog openFromMenu(PlayingFieldCode activity, int button) {
        // button4 opens the in-game menu; the button argument picks the entry, button2 for the
        // hint and button1 for the skip.
        click(activity.findViewById(R.id.button4));
        click(activity.findViewById(button));
        return latestDialog();
    }

    /** Every 8th miss opens the cheater dialog. */
    private static void missEightTimes(PlayingFieldCode activity, int level) {
        for (int i = 0; i < 8; i++) {
            // Offsets of 0.3 of the picture width on both axes put each tap away from the cat.
            tapCat(activity, level, 0.3, 0.3);
        }
    }

    @Test
    public void threePointsBuyTheHintWhichIsThenFreeAndTheFindEarnsNothing() {
        // 5 points: the hint costs 3 and leaves 2. It stays free for the rest of the level, and
        // finding the cat after buying it adds no point.
        settings().edit().putInt("points", 5).commit();
        PlayingFieldCode activity = playLevel(0, false);
        Dialog dialog = openFromMenu(activity, R.id.button2);
        assertEquals(View.GONE, dialog.findViewById(R.id.adArea).getVisibility());
        click(dialog.findViewById(R.id.ButtonHint));
        assertEquals(2, settings().getInt("points", 0));
        assertEquals(hint(0), text(latestDialog(), R.id.hintTv));
        latestDialog().cancel();
        Dialog again = openFromMenu(activity, R.id.button2);
        assertEquals(hint(0), text(again, R.id.hintTv));
        assertEquals(2, settings().getInt("points", 0));
        tapCat(activity, 0, 0, 0);
        assertEquals(2, settings().getInt("points", 0));
        assertEquals(1, CatsUtils.getProgress(app)[0]);
    }

    @Test
    public void belowThreePointsRewardedAdsGiveEachLevelsHintOnTheFirstTap() {
        // With 1 point the hint button is hidden and the ad area is offered instead. Watching the
        // ad costs nothing, and the find after it earns nothing.
        settings().edit().putInt("points", 1).commit();
        PlayingFieldCode activity = playLevel(0, false);
        Dialog dialog = openFromMenu(activity, R.id.button2);
        assertEquals(View.GONE, dialog.findViewById(R.id.ButtonHint).getVisibility());
        click(dialog.findViewById(R.id.adArea));
        assertEquals(hint(0), text(latestDialog(), R.id.hintTv));
        assertEquals(1, settings().getInt("points", 0));
        tapCat(activity, 0, 0, 0);
        assertEquals(1, settings().getInt("points", 0));

        // The shown ad is loaded again, so the next levels' ads give their hints at once, from the
        // Hint dialog and from the cheater dialog.
        click(openFromMenu(activity, R.id.button2).findViewById(R.id.adArea));
        assertEquals(hint(1), text(latestDialog(), R.id.hintTv));
        latestDialog().cancel();
        // Finding level 1's cat moves on to level 2, where eight misses open the cheater dialog.
        tapCat(activity, 1, 0, 0);
        missEightTimes(activity, 2);
        click(latestDialog().findViewById(R.id.adArea));
        assertEquals(hint(2), text(latestDialog(), R.id.hintTv));
    }

    @Test
    public void aRewardedAdAskedForBeforeItHasLoadedIsNotFound() {
        settings().edit().putInt("points", 1).commit();
        Intent intent = new Intent(app, PlayingFieldCode.class).putExtra("what_level_selected", "0");
        // Only create() runs and settle is never called, so the ad has not loaded when the ad area
        // is clicked, and the dialog shows the not-found text.
        PlayingFieldCode activity = Robolectric.buildActivity(PlayingFieldCode.class, intent).create().get();
        activity.findViewById(R.id.button2).performClick();
        latestDialog().findViewById(R.id.adArea).performClick();
        assertEquals(app.getString(R.string.ad_not_found), text(latestDialog(), R.id.hintTv));
    }

    @Test
    public void theCheaterDialogSellsTheSameHint() {
        // 4 points: the cheater dialog's hint costs 3 and leaves 1. Eight more misses bring the
        // "again" message, and the hint, already bought, costs nothing.
        settings().edit().putInt("points", 4).commit();
        PlayingFieldCode activity = playLevel(0, false);
        missEightTimes(activity, 0);
        click(latestDialog().findViewById(R.id.ButtonCheat));
        assertEquals(1, settings().getInt("points", 0));
        assertEquals(hint(0), text(latestDialog(), R.id.hintTv));
        missEightTimes(activity, 0);
        assertEquals(app.getString(R.string.Cheat_message_again), text(latestDialog(), R.id.TextViewCheat));
        click(latestDialog().findViewById(R.id.ButtonCheat));
        assertEquals(1, settings().getInt("points", 0));
    }

    @Test
    public void tenPointsSkipTheLevel() {
        // 12 points minus 10 for the skip leave 2. Level 0 is saved as passed, the level change
        // leaves imageView2 visible, and the skip button is hidden.
        settings().edit().putInt("points", 12).commit();
        PlayingFieldCode activity = playLevel(0, false);
        Dialog dialog = openFromMenu(activity, R.id.button1);
        assertEquals(View.GONE, dialog.findViewById(R.id.adArea).getVisibility());
        click(dialog.findViewById(R.id.ButtonNextLevel));
        assertEquals(2, settings().getInt("points", 0));
        assertEquals(1, CatsUtils.getProgress(app)[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void belowTenPointsARewardedAdSkipsTheLevel() {
        // With 4 points the skip button is hidden; the ad skips the level at no cost and closes
        // the dialog.
        settings().edit().putInt("points", 4).commit();
        PlayingFieldCode activity = playLevel(0, false);
        Dialog dialog = openFromMenu(activity, R.id.button1);
        assertEquals(View.GONE, dialog.findViewById(R.id.ButtonNextLevel).getVisibility());
        click(dialog.findViewById(R.id.adArea));
        assertEquals(4, settings().getInt("points", 0));
        assertEquals(1, CatsUtils.getProgress(app)[0]);
        assertTrue(!dialog.isShowing());
    }
}
