/*
 * Settings screen that loads three on/off preferences (music, sound effects, vibration) from
 * shared preferences into switches and saves each change at once, with feedback: starting or
 * stopping the music service, playing the mew_sound clip, or vibrating. It also ties background
 * music to its own lifecycle. onPause stops the music service unless activitySwitchFlag marks a
 * move to another screen of the app. onResume restarts the service when the stored preference asks
 * for music.
 */
package fenronia.findacat2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.metrica.YandexMetrica;

import fenronia.findacat2.Utils.CommonUtils;
import fenronia.findacat2.Utils.Constants;

public class SettingsCode extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    private Switch switchMusic, switchSound, switchVibro;
    private Vibrator vibrator;
    private boolean music;
    private SharedPreferences settings;
    private boolean sound;
    private boolean vibration;
    private SoundPool soundPool;
    private int mewSound;
    /**
     * Set just before leaving for another screen of the app (language button or back press) so
     * that onPause keeps the music running; onPause clears it again, so a later pause such as
     * going home still stops the music.
     */
    boolean activitySwitchFlag = false;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         // requestWindowFeature must be called before setContentView, which is why both window
         // changes come first.
         requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.settings);

         // Reports an analytics event each time the screen is created.
         YandexMetrica.reportEvent("Открыли настройки");

         // SoundPool.Builder exists from API 21 on; older devices use the constructor. Both paths
         // allow only one stream at a time.
         if (Build.VERSION.SDK_INT >= 21) {
             soundPool = new SoundPool.Builder().setMaxStreams(1).build();
         } else {
             soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
         }
         // The returned id is what setSound passes to play later.
         mewSound = soundPool.load(this, R.raw.mew_sound, 1);

        switchMusic = findViewById(R.id.switchMusic);
        switchSound = findViewById(R.id.switchSound);
        switchVibro = findViewById(R.id.switchVibro);
        Button languageButton = findViewById(R.id.button3);

        Typeface font = Typeface.createFromAsset(getAssets(), "shrift.otf");
        switchMusic.setTypeface(font);
        switchSound.setTypeface(font);
        switchVibro.setTypeface(font);
        languageButton.setTypeface(font);

        settings = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        // When nothing is stored yet, music and sound default to on and vibration to off.
        music = settings.getBoolean(Constants.APP_PREFERENCES_MUSIC, true);
        sound = settings.getBoolean(Constants.APP_PREFERENCES_SOUND, true);
        vibration = settings.getBoolean(Constants.APP_PREFERENCES_VIBRATION,false);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

         // Music is started here as well as in onResume; onResume skips the start if the service
         // is already running.
         if (music) {
             startService(new Intent(this, MyMusicService.class));
             switchMusic.setChecked(true);
         }else{
             switchMusic.setChecked(false);
         }
        // Each switch gets its saved state before its listener is attached, so restoring the state
        // does not fire onCheckedChanged and its side effects.
        switchMusic.setOnCheckedChangeListener(this);

        switchSound.setChecked(sound);
        switchSound.setOnCheckedChangeListener(this);

        switchVibro.setChecked(vibration);
        switchVibro.setOnCheckedChangeListener(this);

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsCode.this, LanguageCode.class);
                startActivity(intent);
                // startActivity only queues the switch; this activity's onPause runs afterwards,
                // so it already sees the flag as true.
                activitySwitchFlag = true;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Dispatches by view id. Each setter reads its switch's checked state itself, so isChecked
        // is not passed on.
        switch (view.getId()) {
            case R.id.switchMusic:
                setMusic();
                break;
            case R.id.switchSound:
                setSound();
                break;
            case R.id.switchVibro:
                setVibration();
                break;
        }
    }

    public void setMusic() {
        Editor editor = settings.edit();
        if (!switchMusic.isChecked()) {
            editor.putBoolean(Constants.APP_PREFERENCES_MUSIC, false);
            stopService(new Intent(this, MyMusicService.class));
            music = false;
            YandexMetrica.reportEvent("Выключили звук в настройках");
        } else {
            editor.putBoolean(Constants.APP_PREFERENCES_MUSIC, true);
            startService(new Intent(this, MyMusicService.class));
            music = true;
            YandexMetrica.reportEvent("Включили звук в настройках");
        }
        // apply updates the in-memory preferences at once and writes to disk later, so
        // CommonUtils.getMusicStatus sees the new value right away.
        editor.apply();
    }

    public void setSound() {
        Editor editor = settings.edit();
        if (!switchSound.isChecked()) {
            editor.putBoolean(Constants.APP_PREFERENCES_SOUND, false);
            YandexMetrica.reportEvent("Выключили звук в настройках");
        } else {
            editor.putBoolean(Constants.APP_PREFERENCES_SOUND, true);
            sound = true;
            // Plays at full left and right volume, priority 0, no loop, normal rate.
            soundPool.play(mewSound, 1, 1, 0, 0, 1);
            YandexMetrica.reportEvent("Включили звук в настройках");
        }
        editor.apply();
    }

    public void setVibration() {
        Editor editor = settings.edit();
        if (!switchVibro.isChecked()) {
            editor.putBoolean(Constants.APP_PREFERENCES_VIBRATION, false);
            YandexMetrica.reportEvent("Выключили вибро в настройках");
        } else {
            editor.putBoolean(Constants.APP_PREFERENCES_VIBRATION, true);
            // Vibrates for 500 milliseconds as a sample of the enabled setting.
            vibrator.vibrate(500);
            vibration = true;
            YandexMetrica.reportEvent("Включили вибро в настройках");
        }
        editor.apply();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (!activitySwitchFlag){
            if (music) {
                stopService(new Intent(this, MyMusicService.class));
            }
        }
        activitySwitchFlag = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-read from preferences rather than taken from the field, so whatever value is stored
        // now decides.
        music = CommonUtils.getMusicStatus(this);
        if (music){
            // Starts the service only if it is not already running.
            if (!CommonUtils.isServiceRunning(MyMusicService.class, this)) {
                startService(new Intent(this, MyMusicService.class));
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the loaded sounds; soundPool must not be used after this.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, but onPause runs only after this method
        // returns, so the flag is set in time.
        activitySwitchFlag = true;
    }
}
