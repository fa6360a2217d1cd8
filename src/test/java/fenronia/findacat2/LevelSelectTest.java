/*
 * Checks the level grid: one icon per level for all 495, chosen from the saved progress. It also
 * checks which levels open and with what extras, the refresh on return, and the end dialog shown
 * once every level is passed. Progress is written with passLevels before the screen starts, and
 * the grid's adapter is queried directly.
 */
package fenronia.findacat2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;

import fenronia.findacat2.Utils.CatsUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LevelSelectTest extends GameTestBase {

    private static GridView grid(LevelSelectCode screen) {
        return screen.findViewById(R.id.gridView1);
    }

    private static void clickLevel(LevelSelectCode screen, int position) {
        GridView grid = grid(screen);
        ListAdapter adapter = grid.getAdapter();
        // Runs the grid's item click listener with a view the adapter builds, with no layout pass;
        // the position also serves as the item id.
        grid.performItemClick(adapter.getView(position, null, grid), position, position);
        settle();
    }

    private static int icon(LevelSelectCode screen, int position) {
        // The adapter's item is the drawable id shown for that level.
        return (Integer) grid(screen).getAdapter().getItem(position);
    }

    @Test
    public void gridShowsProgressAndOpensTheCurrentLevel() {
        // With levels 0 and 1 passed, both show the open lock, level 2 is the current level, and
        // every level after it is locked.
        passLevels(2);
        LevelSelectCode screen = start(LevelSelectCode.class);
        assertEquals(495, grid(screen).getAdapter().getCount());
        assertEquals(R.drawable.open_lock, icon(screen, 1));
        assertEquals(R.drawable.current_level, icon(screen, 2));
        assertEquals(R.drawable.lock, icon(screen, 3));

        clickLevel(screen, 2);
        Intent play = nextStarted(screen);
        assertEquals(PlayingFieldCode.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("what_level_selected"));
        assertFalse(play.getBooleanExtra(PlayingFieldCode.REPLAY_CODE, false));

        // Coming back from the level refreshes the grid.
        passLevels(3);
        // Delivers the level's result as the return from PlayingFieldCode, after progress has
        // moved on to 3 passed levels.
        shadowOf(screen).receiveResult(play, Activity.RESULT_OK, null);
        settle();
        assertEquals(R.drawable.open_lock, icon(screen, 2));
        assertEquals(R.drawable.current_level, icon(screen, 3));
    }

    @Test
    public void passedLevelsReplayAndLaterOnesAreBlocked() {
        passLevels(2);
        LevelSelectCode screen = start(LevelSelectCode.class);
        clickLevel(screen, 0);
        // A passed level opens with REPLAY_CODE true. Level 3, past the current level 2, starts
        // nothing and shows the Level_Blocked toast.
        assertTrue(nextStarted(screen).getBooleanExtra(PlayingFieldCode.REPLAY_CODE, false));
        clickLevel(screen, 3);
        assertNull(nextStarted(screen));
        assertEquals(app.getString(R.string.Level_Blocked), latestToastText());
    }

    @Test
    public void freshInstallStartsAtTheFirstLevel() {
        LevelSelectCode screen = start(LevelSelectCode.class);
        assertEquals(R.drawable.current_level, icon(screen, 0));
        assertEquals(R.drawable.lock, icon(screen, 1));
        clickLevel(screen, 0);
        Intent play = nextStarted(screen);
        assertEquals("0", play.getStringExtra("what_level_selected"));
        assertFalse(play.getBooleanExtra(PlayingFieldCode.REPLAY_CODE, false));
        clickLevel(screen, 1);
        assertNull(nextStarted(screen));
    }

    @Test
    public void progressIsSavedAndReset() {
        // With nothing saved, getProgress gives 495 zeros. Saving then reading returns the same
        // bytes, the last index 494 included, and resetProgress brings back all zeros.
        assertArrayEquals(new byte[495], CatsUtils.getProgress(app));
        byte[] progress = new byte[495];
        progress[0] = 1;
        progress[494] = 1;
        CatsUtils.saveProgress(progress, app);
        assertArrayEquals(progress, CatsUtils.getProgress(app));
        CatsUtils.resetProgress(app);
        assertArrayEquals(new byte[495], CatsUtils.getProgress(app));
    }

    /**
     * With all 495 levels passed, the end dialog opens as the screen starts; this helper checks
     * that it is showing with the end text.
     */
    private Dialog endDialog(LevelSelectCode screen) {
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.End_message), text(dialog, R.id.TextViewEndText));
        return dialog;
    }

    @Test
    public void endDialogOpensTheStorePageWithANetwork() {
        passLevels(495);
        LevelSelectCode screen = start(LevelSelectCode.class);
        // Robolectric's default active network is connected, so the store button opens the app's
        // store page.
        click(endDialog(screen).findViewById(R.id.ButtonPlaMarket));
        Intent store = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=fenronia.findacat2",
                store.getDataString());
    }

    @Test
    public void endDialogWithoutANetworkToastsAndOpensTheMenu() {
        passLevels(495);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkConnected gives false, so the store button shows the
        // No_internet toast and opens the main menu instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        LevelSelectCode screen = start(LevelSelectCode.class);
        click(endDialog(screen).findViewById(R.id.ButtonPlaMarket));
        assertEquals(app.getString(R.string.No_internet), latestToastText());
        assertEquals(MainMenuCode.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void endDialogResetStartsOverOrGoesToTheMenu() {
        passLevels(495);
        LevelSelectCode screen = start(LevelSelectCode.class);
        click(endDialog(screen).findViewById(R.id.ButtonReset));
        assertArrayEquals(new byte[495], CatsUtils.getProgress(app));
        // Reset finishes this screen and starts a new level select, so the second half builds a
        // fresh screen after passing all levels again.
        assertTrue(screen.isFinishing());
        assertEquals(LevelSelectCode.class.getName(), nextStarted(screen).getComponent().getClassName());

        passLevels(495);
        screen = start(LevelSelectCode.class);
        // Cancel keeps the progress and goes to the main menu.
        click(endDialog(screen).findViewById(R.id.ButtonCancel));
        assertEquals(MainMenuCode.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
