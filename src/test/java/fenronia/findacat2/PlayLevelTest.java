/*
 * Tests of a level on the playing field. tapCat places taps relative to the cat, offset by
 * fractions of the image, and the tests then read back scoring, progress, achievements, sound,
 * vibration, toasts and the cross-fade to the next level. Other tests cover the miss counter and
 * its cheater dialog, replaying a passed level, and the slide-out menu. They also cover the
 * fallback from the Google banner to the Yandex banner, the interstitial shown after finds, and
 * when an in-app review is requested. Private fields are read by reflection.
 */
package fenronia.findacat2;

import android.app.Dialog;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import fenronia.findacat2.Utils.CatsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayLevelTest extends GameTestBase {
    /**
     * Intent action of the in-app review service; a started service with this action shows that a
     * review was requested.
     */
    private static final String REVIEW = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";

    @Test
    public void findingTheCatScoresSavesAndCrossFadesToTheNextLevel() throws Exception {
        // Starting from 4 points, one find must leave 5 points, progress 1 for level 0 and one
        // counted find. It must also play the mew sound, vibrate for 500 ms, and toast text that
        // starts with the timer string and ends with the reward string.
        settings().edit().putInt("points", 4).putBoolean("vibration", true).commit();
        PlayingFieldCode activity = playLevel(0, false);
        View first = activity.findViewById(R.id.imageView1);
        View second = activity.findViewById(R.id.imageView2);
        tapCat(activity, 0, 0, 0);
        assertEquals(5, settings().getInt("points", 0));
        assertEquals(1, CatsUtils.getProgress(app)[0]);
        assertEquals(1, achievements().getInt("cat_found_counter", 0));
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.mew_sound));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(latestToastText().startsWith(app.getString(R.string.Timer)));
        assertTrue(latestToastText().endsWith(app.getString(R.string.reward_points)));
        // The first image is hidden and the second fully opaque, so the cross-fade to the next
        // level has finished by the time these are read.
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(1f, second.getAlpha(), 0f);
    }

    @Test
    public void aTapHitsWithinSixPercentOfTheWidthOnBothAxes() {
        PlayingFieldCode activity = playLevel(0, false);
        // An offset of 0.07 on one axis, in either direction, misses, yet 0.055 on both axes at
        // once hits. The test therefore expects a square window of 0.06 per axis: a round one
        // would reject the last tap, whose distance is 0.055 × √2 ≈ 0.078.
        tapCat(activity, 0, 0.07, 0);
        tapCat(activity, 0, -0.07, 0);
        tapCat(activity, 0, 0, 0.07);
        tapCat(activity, 0, 0, -0.07);
        assertEquals(0, CatsUtils.getProgress(app)[0]);
        tapCat(activity, 0, 0.055, -0.055);
        assertEquals(1, CatsUtils.getProgress(app)[0]);
    }

    @Test
    public void missesTickAndEveryEighthOpensTheCheaterDialog() throws Exception {
        // Starting with 7 points, seven misses at (0.2, 0.2) must only tick; the eighth opens the
        // cheater dialog, whose message is formatted with 7.
        settings().edit().putInt("points", 7).commit();
        PlayingFieldCode activity = playLevel(0, false);
        for (int i = 0; i < 7; i++) {
            tapCat(activity, 0, 0.2, 0.2);
        }
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.tick_sound));
        assertNull(latestDialog());
        tapCat(activity, 0, 0.2, 0.2);
        Dialog cheat = latestDialog();
        assertEquals(app.getString(R.string.Cheat_message, 7), text(cheat, R.id.TextViewCheat));
        // Resetting forgets the first dialog, so the dialog showing after eight more misses is a
        // new one: it opens on every eighth miss, not just once.
        ShadowDialog.reset();
        for (int i = 0; i < 8; i++) {
            tapCat(activity, 0, 0.2, 0.2);
        }
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void aFindInReplayReturnsToTheGrid() {
        // passLevels(3) makes level 1 replayable; a find in replay still pays one point, but it
        // finishes the activity and leaves the achievement counter at 0.
        passLevels(3);
        settings().edit().putInt("points", 4).commit();
        PlayingFieldCode activity = playLevel(1, true);
        tapCat(activity, 1, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(5, settings().getInt("points", 0));
        assertEquals(0, achievements().getInt("cat_found_counter", 0));
    }

    @Test
    public void menuSlidesButtonsAndATouchWhileOpenOnlyClosesIt() {
        PlayingFieldCode activity = playLevel(0, false);
        Button sound = activity.findViewById(R.id.button3);
        // Opening the menu with button4 shows buttons 1 to 3. A tap on the cat while the menu is
        // open must not count as a find, and it slides the menu away, hiding the sound button.
        click(activity.findViewById(R.id.button4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, sound.getVisibility());
        tapCat(activity, 0, 0, 0);
        assertEquals(0, CatsUtils.getProgress(app)[0]);
        assertEquals(View.INVISIBLE, sound.getVisibility());

        // button4 reopens the menu, since the tap closed it. The sound button then toggles the
        // same "sound" preference and the same music service as the settings screen.
        click(activity.findViewById(R.id.button4));
        startedServices();
        click(sound);
        assertFalse(settings().getBoolean("sound", true));
        assertTrue(musicStopped());
        click(sound);
        assertTrue(settings().getBoolean("sound", false));
        assertTrue(startedServices().contains(MyMusicService.class.getName()));
    }

    @Test
    public void aFailedGoogleBannerGivesWayToTheYandexBanner() {
        PlayingFieldCode activity = playLevel(0, false);
        // Every Google banner load fails here, so the Google container must end up GONE and the
        // Yandex banner visible with some text.
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        TextView yandex = activity.findViewById(R.id.yandex_banner);
        assertEquals(View.VISIBLE, yandex.getVisibility());
        assertTrue(yandex.getText().length() > 0);
    }

    @Test
    public void everySixthFindShowsTheYandexInterstitial() throws Exception {
        PlayingFieldCode activity = playLevel(0, false);
        // The Yandex interstitial is read by reflection. Five finds on levels 0 to 4 must leave it
        // loaded, and the recorded dialogs are reset between finds.
        Field field = PlayingFieldCode.class.getDeclaredField("yandexInterstitial");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        for (int level = 0; level < 5; level++) {
            tapCat(activity, level, 0, 0);
            ShadowDialog.reset();
        }
        assertTrue(interstitial.isLoaded());
        // The sixth find is sent as a raw ACTION_DOWN on the cat. The coefficients are per mille
        // of the image size, so a coefficient of 500 on a 1000 px wide image gives x = 500.
        // Showing the ad must leave it unloaded.
        long now = SystemClock.uptimeMillis();
        int x = CatsUtils.getXCatCoef(5) * activity.findViewById(R.id.imageView1).getWidth() / 1000;
        int y = CatsUtils.getYCatCoef(5) * activity.findViewById(R.id.imageView1).getHeight() / 1000;
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertFalse("shown, and not loaded again yet", interstitial.isLoaded());
    }

    @Test
    public void reviewIsAskedOnReachingLevelFiveAndEveryTenth() {
        // passLevels(9) makes levels up to 9 playable. A find on level 3 asks for no review; a
        // find on level 4 (reaching level five) and a find on level 9 (the tenth) each ask for
        // one. Each discarded startedServices() call comes before the tap it isolates.
        passLevels(9);
        PlayingFieldCode activity = playLevel(3, false);
        startedServices();
        tapCat(activity, 3, 0, 0);
        assertFalse(startedServices().contains(REVIEW));
        tapCat(activity, 4, 0, 0);
        assertTrue(startedServices().contains(REVIEW));
        activity = playLevel(9, false);
        startedServices();
        tapCat(activity, 9, 0, 0);
        assertTrue(startedServices().contains(REVIEW));
    }
}
