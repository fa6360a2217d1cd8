/*
 * Tests of the settings and language screens. Switch states are read from and written to the
 * shared preferences, and their effects on music, sound and vibration are checked. Choosing a
 * language must store its code and relaunch the main menu in that language. Several saved codes
 * share one radio button, so each code is checked against its button.
 */
package fenronia.findacat2;

import android.content.Intent;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsAndLanguageTest extends GameTestBase {

    @Test
    public void switchesAreSavedAndTakeEffect() throws Exception {
        SettingsCode settingsScreen = start(SettingsCode.class);
        Switch music = settingsScreen.findViewById(R.id.switchMusic);
        Switch sound = settingsScreen.findViewById(R.id.switchSound);
        Switch vibration = settingsScreen.findViewById(R.id.switchVibro);
        // With nothing stored, music and sound start on and vibration off. The discarded
        // startedServices() call comes before the music toggles so the later check sees the
        // restart they cause.
        assertTrue(music.isChecked());
        assertTrue(sound.isChecked());
        assertFalse(vibration.isChecked());
        startedServices();

        click(music);
        assertFalse(settings().getBoolean("sound", true));
        assertTrue(musicStopped());
        click(music);
        assertTrue(settings().getBoolean("sound", false));
        assertTrue(startedServices().contains(MyMusicService.class.getName()));

        // The sound switch writes "sounds", a key separate from the music key "sound". Turning it
        // off plays nothing, and turning it back on plays the mew sound as a sample.
        click(sound);
        assertFalse(settings().getBoolean("sounds", true));
        assertFalse(sounds(settingsScreen).wasResourcePlayed(R.raw.mew_sound));
        click(sound);
        assertTrue(settings().getBoolean("sounds", false));
        assertTrue(sounds(settingsScreen).wasResourcePlayed(R.raw.mew_sound));

        // Turning vibration on vibrates once for 500 ms, the same length as a find on the playing
        // field.
        click(vibration);
        assertTrue(settings().getBoolean("vibration", false));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());

        click(settingsScreen.findViewById(R.id.button3));
        assertEquals(LanguageCode.class.getName(), nextStarted(settingsScreen).getComponent().getClassName());
    }

    @Test
    public void savedLanguagesCheckTheirButton() {
        // The arrays are paired by index: ru, ua, be and kk all check radio1, and es checks radio0
        // like en.
        String[] codes = {"en", "ru", "ua", "be", "kk", "de", "fr", "zh", "es"};
        int[] buttons = {R.id.radio0, R.id.radio1, R.id.radio1, R.id.radio1, R.id.radio1,
                R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio0};
        for (int i = 0; i < codes.length; i++) {
            settings().edit().putString("language", codes[i]).commit();
            LanguageCode screen = start(LanguageCode.class);
            assertTrue(codes[i], ((RadioButton) screen.findViewById(buttons[i])).isChecked());
        }
    }

    @Test
    public void choosingALanguageStoresItAndRelaunchesInIt() {
        // Starting from kk, radio2 must store "de" and relaunch the main menu with
        // FLAG_ACTIVITY_CLEAR_TOP. Starting the menu from that intent must show the German
        // Settings caption.
        settings().edit().putString("language", "kk").commit();
        LanguageCode screen = start(LanguageCode.class);
        click(screen.findViewById(R.id.radio2));
        assertEquals("de", settings().getString("language", null));
        Intent relaunch = nextStarted(screen);
        assertEquals(MainMenuCode.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainMenuCode menu = start(MainMenuCode.class, relaunch);
        assertEquals("Einstellungen", ((Button) menu.findViewById(R.id.btnSetting)).getText().toString());
    }
}
