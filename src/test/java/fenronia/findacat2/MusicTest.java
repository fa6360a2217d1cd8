/*
 * Tests that the music service follows the app's screens and the sound setting. The first test
 * drives activity lifecycles by hand through Robolectric controllers. The second turns sound off
 * from the playing field's menu and then visits other screens. The third reads the service's
 * private player field by reflection.
 */
package fenronia.findacat2;

import android.media.MediaPlayer;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MusicTest extends GameTestBase {

    @Test
    public void musicPlaysBetweenTheAppsScreensAndStopsWhenItIsLeft() {
        ActivityController<MainMenuCode> menu = Robolectric.buildActivity(MainMenuCode.class).setup();
        settle();
        assertTrue(startedServices().contains(MyMusicService.class.getName()));
        // Leaving the menu for Settings through its button, and coming back with back, must not
        // stop the music. Only pausing the menu with no in-app navigation stops it.
        click(menu.get().findViewById(R.id.btnSetting));
        menu.pause().stop();
        assertFalse(musicStopped());

        ActivityController<SettingsCode> settingsScreen = Robolectric.buildActivity(SettingsCode.class).setup();
        settingsScreen.get().onBackPressed();
        settingsScreen.pause();
        assertFalse(musicStopped());

        menu.restart().resume();
        menu.pause();
        assertTrue(musicStopped());
    }

    @Test
    public void theMusicSettingHoldsAcrossScreens() {
        PlayingFieldCode field = playLevel(0, false);
        click(field.findViewById(R.id.button4));
        click(field.findViewById(R.id.button3));
        assertFalse(settings().getBoolean("sound", true));

        // The result is discarded, so the later check looks only at starts by the three screens
        // opened after sound was switched off.
        startedServices();
        SettingsCode settingsScreen = start(SettingsCode.class);
        assertFalse(((Switch) settingsScreen.findViewById(R.id.switchMusic)).isChecked());
        start(LevelSelectCode.class);
        start(AboutCode.class);
        assertFalse(startedServices().contains(MyMusicService.class.getName()));
    }

    @Test
    public void theServiceLoopsTheMusicUntilItIsDestroyed() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1; the player must play and loop while
        // running, and the field must be null once the service is destroyed.
        ServiceController<MyMusicService> service =
                Robolectric.buildService(MyMusicService.class).create().startCommand(0, 1);
        Field field = MyMusicService.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service.get());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        service.destroy();
        assertNull(field.get(service.get()));
    }
}
