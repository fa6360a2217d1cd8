/*
 * Tests of the main menu screen: each test starts MainMenuCode through the shared base class, acts
 * on it, then checks the result. The checks cover what a first launch sets up, where the four
 * buttons lead, and how the consent and exit dialogs behave. Results are read back through the
 * base class helpers: settings(), startedServices(), nextStarted() and latestDialog(). Each check
 * therefore follows the action that should have caused it. The consent dialog is showing right
 * after start in these tests, so the dialog tests capture it first and compare later dialogs
 * against it.
 */
package fenronia.findacat2;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import fenronia.findacat2.Utils.AnimationsCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class MainMenuTest extends GameTestBase {

    /**
     * Reads a menu button's caption; the cast to Button fails for any other view, so it is only
     * called with the four menu button ids.
     */
    private static String label(MainMenuCode menu, int id) {
        return ((Button) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartSetsUpTheAppAndShowsTheMenu() {
        MainMenuCode menu = start(MainMenuCode.class);
        // A first start must register exactly ten test device ids with MobileAds and preload the
        // button animations into the shared AnimationsCache.
        assertEquals(10, MobileAds.getRequestConfiguration().getTestDeviceIds().size());
        assertNotNull(AnimationsCache.getInstance().getAnim(AnimationsCache.ANIM_OFF_BTN3));
        assertEquals("Start", label(menu, R.id.btnStart));
        assertEquals("Settings", label(menu, R.id.btnSetting));
        assertEquals("Achievements", label(menu, R.id.btnAchievments));
        assertEquals("About", label(menu, R.id.btnAbout));
        // With nothing stored yet, the start must save language "en" and a balance of 10 points,
        // and must start the music service.
        assertEquals("en", settings().getString("language", null));
        assertEquals(10, settings().getInt("points", 0));
        assertTrue(startedServices().contains(MyMusicService.class.getName()));
    }

    @Test
    public void laterStartsKeepThePointsAndNoMusicWhenItIsOff() {
        // first_time false marks a later launch, so the stored 3 points must survive rather than
        // go back to 10, and sound false must keep the music service from starting; commit()
        // writes before the activity reads the preferences.
        settings().edit().putBoolean("first_time", false).putInt("points", 3)
                .putBoolean("sound", false).commit();
        start(MainMenuCode.class);
        assertEquals(3, settings().getInt("points", 0));
        assertFalse(startedServices().contains(MyMusicService.class.getName()));
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainMenuCode menu = start(MainMenuCode.class);
        // The arrays are paired by index: clicking buttons[i] must start screens[i], and the
        // newest started intent is checked after each click.
        int[] buttons = {R.id.btnStart, R.id.btnSetting, R.id.btnAchievments, R.id.btnAbout};
        Class<?>[] screens = {LevelSelectCode.class, SettingsCode.class, AchievementsCode.class, AboutCode.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
        }
    }

    @Test
    public void consentDialogOpensThePrivacyPageAndStoresConsent() {
        MainMenuCode menu = start(MainMenuCode.class);
        // The privacy link inside the consent dialog must open the policy page as an ACTION_VIEW
        // intent.
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        click(consent.findViewById(R.id.privacy));
        Intent browser = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://studio.example/privacy.html", browser.getDataString());
        // Back does not close this dialog; it stays open until submit, and submitting must close
        // it and store PERSONALIZED consent.
        consent.onBackPressed();
        assertTrue("only submit closes it", consent.isShowing());
        click(consent.findViewById(R.id.submit));
        assertFalse(consent.isShowing());

        // The stored status is read back through ConsentInformation, whose update answers from a
        // task posted to the main looper, so settle() runs before the check. The AtomicReference
        // is needed because the anonymous listener can only write through an effectively final
        // variable.
        AtomicReference<ConsentStatus> stored = new AtomicReference<>();
        ConsentInformation.getInstance(app).requestConsentInfoUpdate(new String[0],
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        stored.set(consentStatus);
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                    }
                });
        settle();
        assertEquals(ConsentStatus.PERSONALIZED, stored.get());
    }

    @Test
    public void backOpensTheExitDialogWhoseCancelOnlyClosesIt() {
        MainMenuCode menu = start(MainMenuCode.class);
        // The consent dialog is captured first so the test can prove that back opened a second,
        // different dialog rather than finding the first again.
        Dialog consent = latestDialog();
        menu.onBackPressed();
        Dialog exit = latestDialog();
        assertNotSame(consent, exit);
        assertEquals(app.getString(R.string.Exit_message), text(exit, R.id.TextViewExit));
        // Cancel must only dismiss the dialog: the menu keeps running and no activity is launched.
        click(exit.findViewById(R.id.ButtonCancel));
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
        assertEquals(null, nextStarted(menu));
    }

    /**
     * Sends a lone ACTION_DOWN at window coordinates (x, y) straight to the dialog's onTouchEvent,
     * with no matching UP; the tests use (1, 1) as a point outside any panel.
     */
    private static void touch(Dialog dialog, float x, float y) {
        long now = SystemClock.uptimeMillis();
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void aTouchOutsideThePanelClosesTheExitDialogButNotTheConsentDialog() {
        MainMenuCode menu = start(MainMenuCode.class);
        Dialog consent = latestDialog();
        // A touch outside must not dismiss the consent dialog.
        touch(consent, 1, 1);
        assertTrue(consent.isShowing());
        menu.onBackPressed();
        // The exit dialog is laid out before its panel's location and size are read. A tap at the
        // panel's centre must keep the dialog open, and a tap at (1, 1) must close it.
        settle();
        Dialog exit = latestDialog();
        View panel = exit.findViewById(R.id.dialog_exit_main);
        int[] location = new int[2];
        panel.getLocationInWindow(location);
        touch(exit, location[0] + panel.getWidth() / 2f, location[1] + panel.getHeight() / 2f);
        assertTrue(exit.isShowing());
        touch(exit, 1, 1);
        assertFalse(exit.isShowing());
    }

    @Test
    public void exitStopsTheMusicFinishesAndShowsHome() {
        MainMenuCode menu = start(MainMenuCode.class);
        menu.onBackPressed();
        // Confirming exit must stop the music, finish the menu and launch an intent with
        // CATEGORY_HOME.
        click(latestDialog().findViewById(R.id.ButtonExit));
        assertTrue(musicStopped());
        assertTrue(menu.isFinishing());
        Intent home = nextStarted(menu);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
