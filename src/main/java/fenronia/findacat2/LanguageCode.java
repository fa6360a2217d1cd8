/*
 * Lets the player pick the interface language from five radio buttons and restarts the app in that
 * language. onCreate reads the saved language, music and vibration settings, checks the button for
 * the saved language and only then attaches the change listener. A change sets the default locale
 * and resource configuration, stores the code and launches the app's launch activity. onPause and
 * onResume keep the music service running only while music is on, and activitySwitchFlag marks a
 * back press so leaving that way does not stop the music.
 */
package fenronia.findacat2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.metrica.YandexMetrica;

import java.util.Locale;

import fenronia.findacat2.Utils.CommonUtils;

public class LanguageCode extends AppCompatActivity {

  /**
   * Read in onCreate and read again through CommonUtils in onResume, so a change made while this
   * screen was away is picked up.
   */
  private boolean music;
  /**
   * Read once in onCreate; when true, choosing a language gives haptic feedback on the chosen
   * button.
   */
  private boolean vibration;
  /**
   * Set only by onBackPressed and cleared at the end of every onPause; while true, onPause leaves
   * the music service running.
   */
  private boolean activitySwitchFlag = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.language);

    YandexMetrica.reportEvent("Открыли смену языка");

    final SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    vibration = settings.getBoolean("vibration", true);
    music = settings.getBoolean("sound", true);
    // "def_lang" is returned when nothing has been stored; it matches no case of the switch below,
    // so the English button is checked.
    String lang = settings.getString("language", "def_lang");
    final TextView languageTextView = findViewById(R.id.text);
    final RadioButton radioButtonEn = findViewById(R.id.radio0);
    final RadioButton radioButtonRu = findViewById(R.id.radio1);
    final RadioButton radioButtonGr = findViewById(R.id.radio2);
    final RadioButton radioButtonFr = findViewById(R.id.radio3);
    final RadioButton radioButtonCh = findViewById(R.id.radio4);

    final RadioGroup radioGroup = findViewById(R.id.radioGroup1);
    // The group is cleared and the saved choice restored before the listener is attached, so
    // restoring the selection never starts the relaunch logic.
    radioGroup.clearCheck();
    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "shrift.otf");
    radioButtonEn.setTypeface(custom_font);
    radioButtonRu.setTypeface(custom_font);
    radioButtonGr.setTypeface(custom_font);
    radioButtonFr.setTypeface(custom_font);
    radioButtonCh.setTypeface(custom_font);
    languageTextView.setTypeface(custom_font);

    // Several codes share the Russian button, so a stored "kk" checks radio1, while any code not
    // listed falls to English.
    switch (lang) {
      case "en":
        radioButtonEn.setChecked(true);
        break;
      case "ru":
      case "ua":
      case "be":
      case "kk":
        radioButtonRu.setChecked(true);
        break;
      case "de":
        radioButtonGr.setChecked(true);
        break;
      case "fr":
        radioButtonFr.setChecked(true);
        break;
      case "zh":
        radioButtonCh.setChecked(true);
        break;
      default:
        radioButtonEn.setChecked(true);
    }

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Relaunch the app so the new locale is applied everywhere
        Intent i = getBaseContext().getPackageManager()
            .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // With CLEAR_TOP, if the launch activity is already in the task, the activities above it
        // are finished instead of a new screen being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SharedPreferences.Editor editor = settings.edit();

        // Each case applies the locale before reading Sel_Language, so the label comes from the
        // new language's resources; the same code is stored so the main menu applies it on its
        // next onCreate.
        switch (checkedId) {
          case R.id.radio0:
            setLocale("en");
            editor.putString("language", "en");
            languageTextView.setText(getResources().getString(R.string.Sel_Language));
            if (vibration) {
              radioButtonEn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            startActivity(i);
            break;

          case R.id.radio1:
            setLocale("ru");
            editor.putString("language", "ru");
            languageTextView.setText(getResources().getString(R.string.Sel_Language));
            if (vibration) {
              radioButtonRu.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            startActivity(i);
            break;

          case R.id.radio2:
            setLocale("de");
            editor.putString("language", "de");
            languageTextView.setText(getResources().getString(R.string.Sel_Language));
            if (vibration) {
              radioButtonGr.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            startActivity(i);
            break;

          case R.id.radio3:
            setLocale("fr");
            editor.putString("language", "fr");
            languageTextView.setText(getResources().getString(R.string.Sel_Language));
            if (vibration) {
              radioButtonFr.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            startActivity(i);
            break;

          case R.id.radio4:
            setLocale("zh");
            editor.putString("language", "zh");
            languageTextView.setText(getResources().getString(R.string.Sel_Language));
            if (vibration) {
              radioButtonCh.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            startActivity(i);
            break;
          default:
            break;
        }
        // apply() writes asynchronously; on the default branch nothing was put, so it writes no
        // change.
        editor.apply();
      }
    });
  }

  /**
   * Builds a locale from the bare language code, e.g. "de", makes it the JVM default and pushes it
   * into this activity's resources through a fresh Configuration whose locale is the only field
   * this code sets.
   */
  private void setLocale(String lang) {
    Locale myLocale = new Locale(lang);
    Locale.setDefault(myLocale);
    Configuration config = new Configuration();
    config.locale = myLocale;
    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Music stops only when the pause did not come from a back press, for example when the app
    // goes to the background; the flag is consumed here either way.
    if (!activitySwitchFlag) {
      if (music) {
        stopService(new Intent(this, MyMusicService.class));
      }
    }
    activitySwitchFlag = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The service is started only when the music setting is on and the service is not already
    // running.
    music = CommonUtils.getMusicStatus(this);
    if (music) {
      if (!CommonUtils.isServiceRunning(MyMusicService.class, this)) {
        startService(new Intent(this, MyMusicService.class));
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Set after super has begun finishing the activity; the onPause that follows sees it and keeps
    // the music playing.
    activitySwitchFlag = true;
  }
}
