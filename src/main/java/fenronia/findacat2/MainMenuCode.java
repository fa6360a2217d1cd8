/*
 * Serves as the main menu: applies the stored interface language, seeds first-run settings, starts
 * the background music and wires the four menu buttons to their screens. An interstitial ad loads
 * in the background. Once it has loaded, Start shows it and level select opens when the ad is
 * dismissed; otherwise Start opens level select directly. For users in the EEA or of unknown
 * location, a consent dialog appears after the consent info update. Back opens an exit dialog, and
 * onPause and onResume use activitySwitchFlag so music keeps playing only while moving between the
 * app's own screens.
 */
package fenronia.findacat2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fenronia.findacat2.Utils.CommonUtils;
import fenronia.findacat2.Utils.GraphicUtils;
import fenronia.findacat2.dialogs.CancelableDialog;

public class MainMenuCode extends AppCompatActivity {

  private boolean music;
  private boolean vibration;
  /**
   * Null until the load callback succeeds; it stays null after a failed load, which makes Start
   * skip the ad.
   */
  private InterstitialAd interstitial;
  /**
   * Set by openScreen when another screen of the app is started; onPause reads and clears it.
   */
  private boolean activitySwitchFlag = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so it is in effect when the window and views are
    // created.
    setTheme(R.style.AppTheme);
    final SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    String lang = settings.getString("language", "def_lang");
    // On the first run the sentinel is replaced by the device's lower-cased language code and the
    // locale is left alone; later runs force the stored code before super.onCreate and
    // setContentView, so the layout inflates with that language's strings. Example: a device set
    // to French stores "fr".
    if ("def_lang".equals(lang)) {
      settings
          .edit()
          .putString("language", Locale.getDefault().getLanguage().toLowerCase())
          .apply();
    } else {
      Locale myLocale = new Locale(lang);
      Locale.setDefault(myLocale);
      Configuration config = new Configuration();
      config.locale = myLocale;
      getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main_menu);
    YandexMetrica.reportEvent("Запустили приложение");

    Typeface custom_font = Typeface.createFromAsset(getAssets(), "shrift.otf");
    Button btnStart = findViewById(R.id.btnStart);
    Button btnSetting = findViewById(R.id.btnSetting);
    Button btnAchievments = findViewById(R.id.btnAchievments);
    Button btnAbout = findViewById(R.id.btnAbout);
    btnStart.setTypeface(custom_font);
    btnSetting.setTypeface(custom_font);
    btnAchievments.setTypeface(custom_font);
    btnAbout.setTypeface(custom_font);

    music = settings.getBoolean("sound", true);
    vibration = settings.getBoolean("vibration", true);
    // Runs once: the first launch grants 10 points and clears first_time, so later launches keep
    // whatever points are stored.
    if (settings.getBoolean("first_time", true)) {
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("points", 10);
      editor.putBoolean("first_time", false);
      editor.apply();
    }

    if (music) {
      // Started here whenever music is on; onResume starts it again only if it is not already
      // running.
      startService(new Intent(this, MyMusicService.class));
    }

    // Show the interstitial first if it is loaded; level select opens after it is dismissed
    btnStart.setOnClickListener(v -> {
      if (interstitial != null) {
        interstitial.show(MainMenuCode.this);
      } else {
        // Used while no unshown ad is held, so Start still works when the load failed or has not
        // finished, and after the ad was shown.
        openScreen(LevelSelectCode.class, btnStart);
      }
    });

    btnSetting.setOnClickListener(v -> openScreen(SettingsCode.class, btnSetting));
    btnAchievments.setOnClickListener(v -> openScreen(AchievementsCode.class, btnAchievments));
    btnAbout.setOnClickListener(v -> openScreen(AboutCode.class, btnAbout));

    // The load is asynchronous; until onAdLoaded runs, Start takes the direct path.
    InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", loadAdRequest(),
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            interstitial = interstitialAd;
            // This dismissal callback is what opens level select after the ad; it is set before
            // the ad is stored for use by Start. An ad shows once, so later taps take the direct
            // path.
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                interstitial = null;
                openScreen(LevelSelectCode.class, btnStart);
              }
            });
          }

          // A failed load is ignored and interstitial stays null.
          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
          }
        });

    checkGdpr();
  }

  private void checkGdpr() {
    ConsentInformation consentInformation = ConsentInformation.getInstance(this);
    // Consent is requested only when the SDK reports the user in the EEA or the location unknown;
    // elsewhere no dialog is shown.
    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
      consentInformation.requestConsentInfoUpdate(new String[]{"pub-0000000000000000"},
          new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
              // The dialog opens on every successful update; the returned consentStatus is not
              // read.
              final CancelableDialog dialog =
                  new CancelableDialog(MainMenuCode.this, R.style.Theme_Dialog, R.id.dialog_gdpr);
              Window window = dialog.getWindow();
              if (window != null) {
                WindowManager.LayoutParams wmlp = window.getAttributes();
                wmlp.dimAmount = 0.6F;
                window.setAttributes(wmlp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
              }
              dialog.setContentView(R.layout.dialog_gdpr);
              Typeface custom_font = Typeface.createFromAsset(getAssets(), "shrift.otf");
              final Button privacyButton = dialog.findViewById(R.id.privacy);
              privacyButton.setTypeface(custom_font);
              privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                  browserIntent.setData(Uri.parse("http://studio.example/privacy.html"));
                  startActivity(browserIntent);
                }
              });
              final Button submitButton = dialog.findViewById(R.id.submit);
              submitButton.setTypeface(custom_font);
              submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  ConsentInformation ci = ConsentInformation.getInstance(MainMenuCode.this);
                  // Records PERSONALIZED consent and then closes the dialog, the only close action
                  // this code attaches to it.
                  ci.setConsentStatus(ConsentStatus.PERSONALIZED);
                  dialog.cancel();
                }
              });
              // setRealCancelable(false) is applied before showing; the submit button closes the
              // dialog itself with cancel().
              dialog.setRealCancelable(false);
              GraphicUtils.animateDialog(dialog);
              dialog.show();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
              // On failure only a log entry and an analytics event carrying the error text are
              // produced; no dialog is shown.
              Log.e("MainMenuCode", "Error on request consent info update: " + errorDescription);
              Map<String, Object> eventAttributes = new HashMap<>();
              eventAttributes.put("description", errorDescription);
              YandexMetrica.reportEvent("Не удалось обновить consent info", eventAttributes);
            }
          });
    }
  }

  private AdRequest loadAdRequest() {
    Bundle bundle = new Bundle();
    // The AdMob network extras carry max_ad_content_rating "G", which limits ads to
    // general-audience content.
    bundle.putString("max_ad_content_rating", "G");
    return new AdRequest.Builder()
        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
        .build();
  }

  /**
   * Shared by the menu buttons: optional haptic feedback on the pressed view, then the target
   * activity, then the flag so the next onPause keeps the music on.
   */
  private void openScreen(Class<?> cls, View v) {
    if (vibration) {
      v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
    startActivity(new Intent(MainMenuCode.this, cls));
    activitySwitchFlag = true;
  }

  /**
   * Built afresh on every back press; Exit stops the music if it is on, finishes this activity
   * and shows the home screen, while Cancel only closes the dialog.
   */
  private void createAndShowExitDialog() {
    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "shrift.otf");
    final CancelableDialog dialog =
        new CancelableDialog(MainMenuCode.this, R.style.Theme_Dialog, R.id.dialog_exit_main);
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams wmlp = window.getAttributes();
      wmlp.dimAmount = 0.6F;
      window.setAttributes(wmlp);
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    dialog.setContentView(R.layout.dialog_exit);
    final TextView exitText = dialog.findViewById(R.id.TextViewExit);
    exitText.setTypeface(custom_font);
    exitText.setText(getString(R.string.Exit_message));
    final Button buttonExit = dialog.findViewById(R.id.ButtonExit);
    final Button buttonCancel = dialog.findViewById(R.id.ButtonCancel);
    buttonExit.setTypeface(custom_font);
    buttonExit.setText(getResources().getString(R.string.Exit_yes));
    buttonExit.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (music) {
          stopService(new Intent(MainMenuCode.this, MyMusicService.class));
        }
        dialog.cancel();
        finish();
        // ACTION_MAIN with CATEGORY_HOME brings up the home screen; NEW_TASK is set so it starts
        // outside this app's task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
    });
    buttonCancel.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    });
    // Unlike the consent dialog, this one can be dismissed with back.
    dialog.setCancelable(true);
    GraphicUtils.animateDialog(dialog);
    dialog.show();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Music stops only when the pause did not come from openScreen, for example when the app goes
    // to the background; the flag is cleared after every pause.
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
    // Music is read again because the setting may have changed while this activity was paused.
    music = CommonUtils.getMusicStatus(this);
    if (music) {
      if (!CommonUtils.isServiceRunning(MyMusicService.class, this)) {
        startService(new Intent(this, MyMusicService.class));
      }
    }
    loadAdRequest();
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back never closes the menu directly; leaving always goes through the
    // exit dialog.
    createAndShowExitDialog();
  }
}
