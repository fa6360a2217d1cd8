/*
 * Runs one hide-and-seek round per level: a full-screen picture is shown, and each tap is tested
 * against the cat's position for that level, which CatsUtils stores in thousandths of the
 * picture's size. A hit awards points, updates progress and achievements, and moves to the next
 * level with a cross-fade between two alternating ImageViews. Repeated misses, the hint button and
 * the skip button open dialogs that spend points or fall back to rewarded ads. Google Mobile Ads
 * is tried first for every ad, and Yandex Mobile Ads is the fallback. Points, progress and
 * settings live in SharedPreferences and CatsUtils, so other screens see the changes.
 */
package fenronia.findacat2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import fenronia.findacat2.Utils.AchievementsUtils;
import fenronia.findacat2.Utils.AnimationMotionUtils;
import fenronia.findacat2.Utils.AnimationsCache;
import fenronia.findacat2.Utils.CatsUtils;
import fenronia.findacat2.Utils.CommonUtils;
import fenronia.findacat2.Utils.Constants;
import fenronia.findacat2.Utils.GraphicUtils;
import fenronia.findacat2.Utils.UIUtils;
import fenronia.findacat2.dialogs.CancelableDialog;

public class PlayingFieldCode extends AppCompatActivity {
    public static final String TAG = "PlayingFieldCode";
    public static String REPLAY_CODE = "replay";
    private RelativeLayout main;
    private AchievementsUtils achievementsUtils;
    /**
     * Misses on the current level. It reaches 8 before the cheater dialog opens, and it is zeroed
     * again then and on every level change.
     */
    private int clicksCounter;
    /**
     * Seconds spent on the current level. The Timer thread increments it once a second, and
     * resetTimer sets it back to 1.
     */
    private int timerCounter;
    /**
     * Sound-effect switch, read from the "sounds" key. It gates the meow, purr and tick sounds but
     * not the background music.
     */
    private boolean sound;
    private SoundPool soundPool;
    private int mewSound;
    private int achievementSound;
    private int soundIdTick;
    /**
     * Background-music switch. It is stored under the "sound" key and mirrors whether
     * MyMusicService should be running.
     */
    private boolean music;
    private int currentLevel;
    private boolean vibration;
    private Button btnSound;
    private Button btnNextLevel;
    private Button btnHint;
    private Button btnMenu;
    /**
     * Set only inside the Glide callbacks of openMenu and closeMenu, so it turns true or false
     * once the background image has loaded, not at the moment of the tap.
     */
    private boolean isMenuOpen;
    /**
     * Drawable prefetched by cacheLevel for the level after the one on screen. showCat uses it
     * once and clears it.
     */
    private Drawable cachedLevel;
    private Timer timer;
    /**
     * One byte per level, as returned by CatsUtils.getProgress. A level is marked with 1 when it
     * is found or skipped.
     */
    private byte[] progressArray;
    private ImageView firstImageView;
    private ImageView secondImageView;
    /**
     * Always one of firstImageView or secondImageView. It is the view the player is looking at,
     * and getOutView returns the other one.
     */
    private ImageView currentImageView;

    private InterstitialAd interstitialAd;
    private BannerAdView yandexAdView;
    /**
     * Every sixth cat found triggers an interstitial; see interstitialCounter in onTouchEvent.
     */
    private final int INTERSTITIAL_AD_LIMIT = 6;
    /**
     * Set right before this activity starts another screen or finishes on back, so onPause keeps
     * the music service running across that switch.
     */
    private boolean activitySwitchFlag = false;
    /**
     * Counts finds since the last interstitial attempt. It is reset to zero at
     * INTERSTITIAL_AD_LIMIT even if no ad was ready to show.
     */
    private int interstitialCounter = 0;
    private String[] hints;
    private int catsFoundCounter;
    /**
     * Number of times the final level has been completed, capped at 5 and saved as "end_count".
     */
    private int endsCounter;
    /**
     * Hint and skip currency. A find without a hint earns 1, a paid hint costs 3 and a paid skip
     * costs 10. Every change is saved through savePoints.
     */
    private int points;
    private RewardedAd skipRewardedVideoAd;
    private RewardedAd hintRewardedVideoAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    private com.yandex.mobile.ads.rewarded.RewardedAd hintYandexRewarded;
    private com.yandex.mobile.ads.rewarded.RewardedAd skipYandexRewarded;
    /**
     * True once the hint for the current level has been paid for or earned. Later hint requests
     * are then free, and the find earns no point. loadNextLevel clears it.
     */
    private boolean wasHint;
    /**
     * False while a level-change animation runs, so taps cannot score twice or hit-test against a
     * picture that is still loading.
     */
    private boolean clickEnabled = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen is requested before setContentView because requestWindowFeature must be
        // called before any content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playing_field);
        main = findViewById(R.id.layout3);
        achievementsUtils = new AchievementsUtils(this);
        // SoundPool.Builder exists only from API 21; older devices use the deprecated constructor.
        // Both allow one stream, so a new sound cuts off the one playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // The returned ids are used later by soundPool.play. Loading is asynchronous, so a play
        // call made before a load finishes produces no sound.
        mewSound = soundPool.load(this, R.raw.mew_sound, 1);
	achievementSound = soundPool.load(this, R.raw.purr, 1);
	soundIdTick = soundPool.load(this, R.raw.tick_sound, 1);
        firstImageView = findViewById(R.id.imageView1);
	secondImageView = findViewById(R.id.imageView2);
	currentImageView = firstImageView;
        btnMenu = findViewById(R.id.button4);
	btnSound = findViewById(R.id.button3);
	btnHint = findViewById(R.id.button2);
        btnNextLevel = findViewById(R.id.button1);
        btnNextLevel.setVisibility(View.INVISIBLE);
        btnHint.setVisibility(View.INVISIBLE);
	btnSound.setVisibility(View.INVISIBLE);
        // All game settings share the private "mysettings" file; "sound" holds music and "sounds"
        // holds effects, matching the fields below.
        SharedPreferences settings = getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);
        music = settings.getBoolean("sound", true);
        sound = settings.getBoolean("sounds", true);
        vibration = settings.getBoolean("vibration", false);
        points = settings.getInt("points", 0);
        catsFoundCounter = achievementsUtils.getCatsFoundCount();
        // Clamped to 495, the same cap onTouchEvent applies after each find.
        if (catsFoundCounter > Constants.CATS_COUNT) {
            catsFoundCounter = Constants.CATS_COUNT;
        }

        // Clamped to 5 and written back, so the stored value is corrected as well as the in-memory
        // copy.
        endsCounter = achievementsUtils.getEndsCount();
        if (endsCounter > Constants.MAX_ENDS_COUNT) {
            endsCounter = Constants.MAX_ENDS_COUNT;
            achievementsUtils.saveValue("end_count", endsCounter);
        }
        hints = getResources().getStringArray(R.array.hints);


        if (!music) {
            btnSound.setBackgroundResource(getResources().getIdentifier("btnmini_sound_off",
                    "drawable", getPackageName()));
        } else {
            btnSound.setBackgroundResource(getResources().getIdentifier("btnmini_sound_on",
                    "drawable", getPackageName()));
        }
        // The level number arrives as a string extra and is parsed here. An extra that is missing
        // or not a number makes this throw and the screen fails to open.
        currentLevel =
                Integer.parseInt(getIntent().getExtras().getString("what_level_selected"));
        progressArray = CatsUtils.getProgress(this);
        // The first picture goes straight into the current view without the change animation. The
        // drawable name is "c" plus the level number, e.g. level 12 loads c12.
        Glide.with(this).load(getResources()
                .getIdentifier("c" + Integer.toString(currentLevel), "drawable",
                        getPackageName())).into(currentImageView);
        // The menu button toggles the three slide-in buttons. The vibration setting adds haptic
        // feedback to every menu button.
        btnMenu.setOnClickListener(view -> {
            if (isMenuOpen) {
                closeMenu();
            } else {
                openMenu();
            }
            if (vibration) {
                btnMenu.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
	// Switching music on or off starts or stops MyMusicService, swaps the icon and saves the new
	// state under "sound" so other screens read the same value.
	btnSound.setOnClickListener(view -> {
		SharedPreferences settings_other =
			getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings_other.edit();
		if (!music) {
			music = true;
			startService(new Intent(PlayingFieldCode.this, MyMusicService.class));
			btnSound.setBackgroundResource(
                        	getResources().getIdentifier("btnmini_sound_on", "drawable",
					getPackageName()));
		} else {
			music = false;
			stopService(new Intent(PlayingFieldCode.this, MyMusicService.class));
                        btnSound.setBackgroundResource(
                        	getResources().getIdentifier("btnmini_sound_off", "drawable",
					getPackageName()));
		}
		editor.putBoolean("sound", music);
		editor.apply();
		if (vibration) {
        		btnSound.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        	}
	});
        // The skip and hint buttons only open their dialogs. Points are charged and ads are shown
        // from inside those dialogs.
        btnNextLevel.setOnClickListener(view -> {
            createAndShowNextLevelDialog();
            if (vibration) {
                btnNextLevel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
        btnHint.setOnClickListener(view -> {
            createAndShowHintDialog();
            if (vibration) {
                btnHint.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        });
        // max_ad_content_rating G is passed as an AdMob network extra on every Google request in
        // this class, limiting ads to general-audience content.
        Bundle bundle2 = new Bundle();
        bundle2.putString("max_ad_content_rating", "G");
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_UNIT_ID");
        LinearLayout adContainer = findViewById(R.id.adContainer);
        adContainer.addView(adView);
        adView.setAdSize(getAdSize());
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle2).build();
        adView.loadAd(adRequest);
        // If the Google banner fails, the failure is reported to AppMetrica, its container is
        // hidden, and the Yandex banner is loaded in the same place instead.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Map<String, Object> params = new HashMap<>();
                params.put("Error code", loadAdError.toString());
                YandexMetrica.reportEvent("При загрузке рекламы от гугл произошла ошибка", params);
                adContainer.setVisibility(View.GONE);
                loadYandexAd();
            }
        });


        // The Yandex interstitial is the fallback used by showInterstitialAd when no Google
        // interstitial is loaded.
        yandexInterstitial = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        yandexInterstitial.setAdUnitId("R-M-XXXXXX-2");
        yandexInterstitial.setInterstitialAdEventListener(new InterstitialAdEventListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdShown() {
            }

            // Once the Yandex interstitial is dismissed, loadInterstitial reloads both networks so
            // another ad is ready for the next sixth find.
            @Override
            public void onAdDismissed() {
                loadInterstitial();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });
        loadInterstitial();

	    // A Yandex rewarded ad for hints. The reward is handled here and not in showRewardedAd,
	    // because the Yandex show call takes no reward callback.
	    hintYandexRewarded = new com.yandex.mobile.ads.rewarded.RewardedAd(this);
        hintYandexRewarded.setAdUnitId("R-M-XXXXXX-3");
        hintYandexRewarded.setRewardedAdEventListener(new RewardedAdEventListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
                loadRewards();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            // Earning the reward counts as having taken the hint, so the find that follows gives
            // no point. currentLevel indexes the hints string array directly.
            @Override
            public void onRewarded(Reward reward) {
                wasHint = true;
                showHint(hints[currentLevel]);
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        // A Yandex rewarded ad for skipping. Its reward advances the level like a paid skip, and
        // loadNextLevel then takes 10 points only if at least 10 are held.
        skipYandexRewarded = new com.yandex.mobile.ads.rewarded.RewardedAd(this);
        skipYandexRewarded.setAdUnitId("R-M-XXXXXX-4");
        skipYandexRewarded.setRewardedAdEventListener(new RewardedAdEventListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdDismissed() {
               loadRewards();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            // Passing true marks this as a skip, so no time toast is shown and no find is counted.
            @Override
            public void onRewarded(Reward reward) {
                loadNextLevel(true);
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });

        // Both Google rewarded ads and both Yandex rewarded ads are requested at startup, so the
        // dialogs can offer an ad straight away.
        loadRewards();
    }

    /**
     * Requests all four rewarded ads. Each Google ad clears its field and calls this method again
     * when dismissed, which also re-requests the other three. A failed Google load leaves its
     * field null, so showRewardedAd falls through to Yandex.
     */
    private void loadRewards() {
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating", "G");

        RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/HINT_REWARDED_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        hintRewardedVideoAd = rewardedAd;
                        // A shown Google rewarded ad cannot be shown again, so the field is nulled
                        // on dismissal. That keeps showRewardedAd from reusing it while the next
                        // one loads.
                        hintRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                hintRewardedVideoAd = null;
                                loadRewards();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });

        RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/SKIP_REWARDED_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        skipRewardedVideoAd = rewardedAd;
                        skipRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                skipRewardedVideoAd = null;
                                loadRewards();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
        // The Yandex ads are re-requested on every call, including calls made from a Google
        // dismissal callback.
        hintYandexRewarded.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
        skipYandexRewarded.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
    }

    /**
     * Loads the Google interstitial into interstitialAd and re-requests the Yandex one. Dismissing
     * either kind calls this again.
     */
    private void loadInterstitial() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("max_ad_content_rating", "G");
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID",
                new com.google.android.gms.ads.AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle2).build(), new InterstitialAdLoadCallback() {

                    @Override

                    public void onAdLoaded(InterstitialAd interstitial) {

                        interstitialAd = interstitial;
                        // Nulling on dismissal makes showInterstitialAd fall back to Yandex until
                        // the reload completes.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                loadInterstitial();
                            }
                        });
                    }

                    @Override

                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
        yandexInterstitial.loadAd(new com.yandex.mobile.ads.common.AdRequest.Builder().build());
    }

    /**
     * Shows at most one interstitial: the Google one if loaded, otherwise the Yandex one if
     * isLoaded reports true, otherwise nothing.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            if (yandexInterstitial != null && yandexInterstitial.isLoaded()) {
                yandexInterstitial.show();
            }
        }
    }

    /**
     * Adaptive banners take their width in dp, so the screen width in pixels is divided by the
     * density. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fallback banner, called only after the Google banner fails. It uses the view already in the
     * layout with the fixed 320x50 size, and its results are only logged.
     */
    private void loadYandexAd() {
        yandexAdView = findViewById(R.id.yandex_banner);
        yandexAdView.setAdUnitId("R-M-XXXXXX-1");
        yandexAdView.setVisibility(View.VISIBLE);
        yandexAdView.setAdSize(com.yandex.mobile.ads.banner.AdSize.BANNER_320x50);
        com.yandex.mobile.ads.common.AdRequest  adRequest = new  com.yandex.mobile.ads.common.AdRequest.Builder().build();
        yandexAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "yandex admob onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                Log.d(TAG, "yandex admob onAdFailedToLoad: " + adRequestError.getCode());
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });
        yandexAdView.loadAd(adRequest);
    }

    /**
     * During a level change the view being left is the one that is not current. The animation
     * fades it out while currentImageView comes in.
     */
    private ImageView getOutView() {
        if (currentImageView.equals(firstImageView)) {
            return secondImageView;
        }
        return firstImageView;
    }

    /**
     * Called before the next picture is loaded, so the new level goes into the hidden view and the
     * old picture stays visible until the animation swaps them.
     */
    private void switchImageViews() {
        if (currentImageView.equals(firstImageView)) {
            currentImageView = secondImageView;
        } else {
            currentImageView = firstImageView;
        }
    }

    /**
     * A new Timer is created each time, because a cancelled java.util.Timer cannot schedule again.
     * The one it replaces is cancelled first, so the clock never counts twice. The counter starts
     * ticking one second after the call.
     */
    private void startTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override

            public void run() {
                timerCounter++;
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @SuppressLint("DefaultLocale")
    private void resetTimer(boolean withResult) {
        timer.cancel();
        if (withResult) {
            StringBuilder time = new StringBuilder(getResources().getString(R.string.Timer) + " " +
                    String.format("%02d:%02d", timerCounter / 60, timerCounter % 60));
            if (!wasHint) {
                time.append("\n").append(getString(R.string.reward_points));
            }
            Toasty.custom(this, time.toString(), ResourcesCompat.getDrawable(getResources(), R.drawable.toast_success, getTheme()),
                    getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorWhite), Toast.LENGTH_SHORT, true, true).show();
        }
        // The counter restarts at 1, not 0, so the next level's clock begins one second ahead.
        timerCounter = 1;
    }

    /**
     * Opened after every 8th miss. It offers the hint for 3 points, for free if already paid for
     * on this level, or through a rewarded ad when fewer than 3 points remain.
     */
    private void createAndShowCheaterDialog() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.dialog_cheat);
        TextView messageView = dialog.findViewById(R.id.TextViewCheat);
        messageView.setTypeface(typeface);
        Button button = dialog.findViewById(R.id.ButtonCheat);
        button.setTypeface(typeface);
        button.setText(getResources().getString(R.string.Cheat_help));
        Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
        LinearLayout adArea = dialog.findViewById(R.id.adArea);
        TextView adTextView = dialog.findViewById(R.id.adHintTv);
        adTextView.setTypeface(typeface);
        // With a hint already taken, only the free repeat button is shown. Otherwise the point
        // balance decides between the paid button and the ad area.
        if (wasHint) {
            messageView.setText(getString(R.string.Cheat_message_again));
            button.setVisibility(View.VISIBLE);
            adArea.setVisibility(View.GONE);
        } else {
            messageView.setText(getString(R.string.Cheat_message, points));
            if (points >= 3) {
                button.setVisibility(View.VISIBLE);
                adArea.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.GONE);
                adArea.setVisibility(View.VISIBLE);
            }
        }
        // The 3 points are taken and saved before the hint is shown, and wasHint is set so this
        // find earns nothing and the next request is free.
        button.setOnClickListener(view -> {
            if (!wasHint) {
                points -= 3;
                savePoints(points);
                showHint(hints[currentLevel]);
                wasHint = true;
            } else {
                showHint(hints[currentLevel]);
            }
	    YandexMetrica.reportEvent("Взяли подсказку");
            dialog.cancel();
        });
        // The ad path closes this dialog itself and sets wasHint only when a reward is actually
        // earned.
        adArea.setOnClickListener(view -> showRewardedAd(dialog, hintRewardedVideoAd, hintYandexRewarded, adTextView, true));
        cancelButton.setOnClickListener(view -> dialog.cancel());
        dialog.setCancelable(true);
        GraphicUtils.animateDialog(dialog);
        // The dialog is kept unfocusable while it is shown so it does not bring back the system
        // bars. It copies the activity's immersive UI flags, and the flag is cleared afterwards so
        // the dialog accepts touches. The same sequence is used by every dialog here.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Shared by the hint and skip dialogs. showHint picks whether the reward reveals the hint or
     * skips the level. A loaded Google ad wins, then a loaded Yandex ad; with neither, the player
     * is told no ad was found and all rewarded ads are requested again.
     */
    private void showRewardedAd(Dialog dialog, RewardedAd googleRewardedAd, com.yandex.mobile.ads.rewarded.RewardedAd yandexRewardedAd, TextView reward, boolean showHint) {
        if (googleRewardedAd != null) {
            dialog.cancel();
            googleRewardedAd.show(this, rewardItem -> {
                if (showHint) {
                    wasHint = true;
                }
                closeMenu();
                if (showHint) {
                    showHint(hints[currentLevel]);
                } else {
                    loadNextLevel(true);
                }
            });
        } else if (yandexRewardedAd.isLoaded()) {
            // For Yandex only the dialog and menu are closed here. The reward effect comes from
            // the listener given to that ad in onCreate.
            dialog.cancel();
            closeMenu();
            yandexRewardedAd.show();
        } else {
            // The "ad not found" message reuses the hint dialog, since showHint just displays any
            // text.
            showHint(getString(R.string.ad_not_found));
            loadRewards();
        }
    }

    /**
     * Blocks taps, loads the next picture into the hidden view, and once it is ready runs the
     * cross-fade. The level clock restarts and taps are allowed again only after the animation
     * ends.
     */
    private void runChangeAnimation() {
        clickEnabled = false;
        changeCat(true, () -> AnimationMotionUtils.changeLevelCombo(PlayingFieldCode.this, getOutView(), currentImageView, new AnimationMotionUtils.AnimationStageActionListener() {
            public void betweenAnimAction() {
            }

            public void afterAnimAction() {
                startTimer();
                clickEnabled = true;
            }
        }));
    }

    /**
     * changeView false reloads the current view in place. Any exception while loading is logged
     * and swallowed, so afterAction does not run in that case.
     */
    private void changeCat(boolean changeView, Runnable afterAction) {
        try {
            if (changeView) switchImageViews();
            showCat(currentLevel, afterAction);
        } catch (Exception ex) {
            Log.e("CatsActivity", "Произошла ошибка при загрузке уровня", ex);
        }
    }

    /**
     * Отображает картинку с котом на игровом уровне по номеру
     *
     * @param level номер уровня
     */
    public void showCat(int level, Runnable afterAction) {
        // A prefetched drawable, if present, is shown at once and afterAction runs synchronously,
        // with the level after this one prefetched next. Otherwise the drawable "c" plus level is
        // loaded through Glide, and onResourceReady prefetches the next level and runs
        // afterAction, so the animation starts only once the picture is ready.
        if (cachedLevel != null) {
            currentImageView.setImageDrawable(cachedLevel);
            cachedLevel = null;
            cacheLevel(level + 1);
            afterAction.run();
        } else {
            final int res = getApplicationContext().getResources().getIdentifier("c" + level, "drawable",
                    getApplicationContext().getPackageName());

            RequestListener<Drawable> objectListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    cacheLevel(level + 1);
                    afterAction.run();
                    return false;
                }
            };
            // A failed load returns false and never calls afterAction, so the change animation
            // does not start.
            Glide.with(this).load(res).listener(objectListener).into(currentImageView);
        }
    }

    /**
     * Кеширование следующего уровня в фоне
     *
     * @param level номер уровня
     */
    private void cacheLevel(int level) {
        // 494 is the last level, the same bound loadNextLevel uses, so nothing past it is
        // prefetched. submit() loads without a target view, and the result is kept in cachedLevel
        // when it arrives.
        if (level <= 494) {
            final int res = getApplicationContext().getResources().getIdentifier("c" + level, "drawable",
                    getApplicationContext().getPackageName());
            RequestListener<Drawable> objectListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    cachedLevel = resource;
                    return false;
                }
            };
            Glide.with(this).load(res).listener(objectListener).submit();
        }
    }


    /**
     * apply() writes in the background. Callers update the points field first, so the in-memory
     * value is the one the dialogs read.
     */
    private void savePoints(int points) {
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("points", points);
        editor.apply();
    }

    /**
     * The buttons slide in only after the dimming background has loaded, and isMenuOpen turns true
     * at that same moment.
     */
    private void openMenu() {
        final LinearLayout menuLayout = findViewById(R.id.layout2);
        Glide.with(this).load(R.drawable.black70).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                menuLayout.setBackground(resource);

                AnimationsCache cache = AnimationsCache.getInstance();
                btnNextLevel.startAnimation(cache.getAnim("on_btn1"));
                btnHint.startAnimation(cache.getAnim("on_btn2"));
                btnSound.startAnimation(cache.getAnim("on_btn3"));
                btnNextLevel.setVisibility(View.VISIBLE);
                btnHint.setVisibility(View.VISIBLE);
                btnSound.setVisibility(View.VISIBLE);
                isMenuOpen = true;
            }
        });
    }

    /**
     * Returns early when the menu is already closed, so the many callers can call it without
     * checking.
     */
    private void closeMenu() {
        if (!isMenuOpen) {
            return;
        }
        final LinearLayout menuLayout = findViewById(R.id.layout2);
        Glide.with(this).load(R.drawable.prozrach).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                menuLayout.setBackground(resource);
                AnimationsCache cache = AnimationsCache.getInstance();
                btnNextLevel.startAnimation(cache.getAnim("off_btn1"));
                btnHint.startAnimation(cache.getAnim("off_btn2"));
                btnSound.startAnimation(cache.getAnim("off_btn3"));
                btnNextLevel.setVisibility(View.INVISIBLE);
                btnHint.setVisibility(View.INVISIBLE);
                btnSound.setVisibility(View.INVISIBLE);
                isMenuOpen = false;
            }
        });
    }

    /**
     * Skip dialog. With 10 or more points the paid skip button is shown; below 10 only the
     * rewarded-ad area is shown. Closing it by any route also closes the menu through the close
     * listener.
     */
    private void createAndShowNextLevelDialog() {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        final CancelableDialog dialog = new CancelableDialog(this, R.style.Theme_Dialog, R.id.dialog_next_level_main);
        dialog.setCloseListener(thisDialog -> closeMenu());
        dialog.setContentView(R.layout.dialog_next_level);
        final TextView messageView = dialog.findViewById(R.id.TextViewNextLevel);
        messageView.setTypeface(typeface);
        messageView.setText(getResources().getString(R.string.Skip_message) + " " + points);
        final Button button = dialog.findViewById(R.id.ButtonNextLevel);
        button.setTypeface(typeface);
        button.setText(getResources().getString(R.string.Skip_level));
        Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
        TextView adTextView = dialog.findViewById(R.id.adRewardTv);
        adTextView.setTypeface(typeface);
        LinearLayout adArea = dialog.findViewById(R.id.adArea);
        // Below 10 points the balance text is replaced by the reward message.
        if (!(points >= 10)) {
            messageView.setText(R.string.skip_message_reward);
            adArea.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        } else {
            adArea.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }
        // The 10 points are taken inside loadNextLevel(true), not here.
        button.setOnClickListener(view -> {
            dialog.cancel();
            loadNextLevel(true);
        });
        adArea.setOnClickListener(view -> showRewardedAd(dialog, skipRewardedVideoAd, skipYandexRewarded, adTextView, false));

        cancelButton.setOnClickListener(view -> dialog.cancel());
        dialog.setCancelable(true);
        GraphicUtils.animateDialog(dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Hint dialog. Once a hint has been taken on this level it shows the hint directly without
     * charging again. Otherwise 3 points buy it, and a lower balance offers a rewarded ad instead.
     */
    private void createAndShowHintDialog() {

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        if (!wasHint) {
            final CancelableDialog dialog = new CancelableDialog(this, R.style.Theme_Dialog, R.id.dialog_hint_main);
            dialog.setCloseListener(thisDialog -> closeMenu());
            dialog.setContentView(R.layout.dialog_hint);
            final TextView messageView = dialog.findViewById(R.id.TextViewHint);
            messageView.setTypeface(typeface);
            final Button button = dialog.findViewById(R.id.ButtonHint);
            button.setTypeface(typeface);
            button.setText(getResources().getString(R.string.Cheat_help));
            Button cancelButton = dialog.findViewById(R.id.ButtonCancel);
            LinearLayout buttonAdReward = dialog.findViewById(R.id.adArea);
            TextView adTextView = dialog.findViewById(R.id.adHintTv);
            adTextView.setTypeface(typeface);
            if (points >= 3) {
                button.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.Hint_message) + " " + points);
                buttonAdReward.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.GONE);
                messageView.setText(R.string.hint_message_reward);
                buttonAdReward.setVisibility(View.VISIBLE);
            }
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    points -= 3;
                    savePoints(points);
                    showHint(hints[currentLevel]);
                    wasHint = true;
                    dialog.cancel();
                    closeMenu();
                }
            });
            buttonAdReward.setOnClickListener(view -> showRewardedAd(dialog, hintRewardedVideoAd, hintYandexRewarded, adTextView, true));
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    dialog.cancel();
                    closeMenu();
                }
            });
            dialog.setCancelable(true);
            GraphicUtils.animateDialog(dialog);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            showHint(hints[currentLevel]);
            closeMenu();
        }
    }

    /**
     * Generic one-button message dialog, used both for hint text and for the "ad not found"
     * notice.
     */
    private void showHint(String message) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        params.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.hint_dialog);
        Button cancel = dialog.findViewById(R.id.ButtonCancel);
        cancel.setTypeface(typeface);
        TextView messageTextView = dialog.findViewById(R.id.hintTv);
        messageTextView.setTypeface(typeface);
        messageTextView.setText(message);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        GraphicUtils.animateDialog(dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * alreadyAchieved true means a skip (paid or rewarded) and false means the cat was found. It
     * decides whether the time toast appears, whether 10 points are charged, and how the final
     * level ends.
     */
    private void loadNextLevel(boolean alreadyAchieved) {

        // Stops the clock before anything else. For a find, the toast shows the time for the level
        // just finished.
        resetTimer(!alreadyAchieved);

        clicksCounter = 0;

        wasHint = false;
        // The finished level is marked and saved before currentLevel changes, so the level select
        // screen sees it even if this screen is left during the animation.
        progressArray[currentLevel] = 1;

        CatsUtils.saveProgress(progressArray, this);

        if (isMenuOpen) {
            closeMenu();
        }

        // A skip charges 10 points only when at least 10 are held. For example, a rewarded skip
        // with 4 points leaves the balance at 4.
        if (alreadyAchieved) {
            if (points >= 10) {
                points -= 10;
                savePoints(points);
            }
        }
        // 494 is the last level. Any other level advances by one and starts the change animation.
        if (currentLevel != 494) {
            currentLevel++;
            runChangeAnimation();
            // The in-app review prompt is requested on arrival at level 5 and at every multiple of
            // 10 (10, 20, 30, and so on). Play decides whether it actually appears.
            if(currentLevel == 5 || (currentLevel % 10 == 0)){
                askReview();
            }
        } else {
            // Completing the last level counts as an ending. The count is capped at 5 and saved
            // each time.
            endsCounter++;
            if (endsCounter > Constants.MAX_ENDS_COUNT) {
                endsCounter = Constants.MAX_ENDS_COUNT;
            }
            achievementsUtils.saveValue("end_count", endsCounter);
            // A skipped last level returns straight to level select, with no ending achievement.
            if (alreadyAchieved) {
                openLevelSelect();
            } else {
                // A status of 0 means this ending count unlocks nothing. Any other status is
                // saved, and its image is shown in a dialog whose OK button then opens level
                // select.
                int endStat = achievementsUtils.getAchievementEndStatus(endsCounter);
                if (endStat != 0) {
                    achievementsUtils.saveEndAchievementByStatus(endStat);
                    int res = achievementsUtils.getEndAchievementImageResource(endStat, this);
                    giveEndsAchievement(res);
                    YandexMetrica.reportEvent("Прошли игру");
                } else {
                    openLevelSelect();
                }
            }
        }
    }

    /**
     * CLEAR_TOP brings back the existing level select screen and removes this one above it. The
     * switch flag keeps the music playing through onPause.
     */
    private void openLevelSelect() {

        Intent intent = new Intent(PlayingFieldCode.this,
                LevelSelectCode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        activitySwitchFlag = true;
    }

    /**
     * Ending-achievement dialog. Level select is opened only from its OK button.
     */
    private void giveEndsAchievement(int res) {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.achievements_dialog);
        ImageView imageView = dialog.findViewById(R.id.ImageView01);
        TextView unlockedTextView = dialog.findViewById(R.id.TextViewAchievements);
        unlockedTextView.setText(getString(R.string.unlocked));
        unlockedTextView.setTypeface(typeface);
        Button ok = dialog.findViewById(R.id.ButtonCancel);
        imageView.setImageResource(res);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                dialog.cancel();
                openLevelSelect();
            }
        });
        GraphicUtils.animateDialog(dialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Shows the unlock dialog when AchievementsUtils has an image for this exact find count;
     * otherwise it returns without showing anything. The dialog is displayed only after the image
     * has loaded, with confetti and a purr sound.
     */
    private void checkCatsAchievement(int catsFoundCounter) {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "shrift.otf");
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.achievements_dialog);
        ImageView imageView = dialog.findViewById(R.id.ImageView01);
        TextView unlockedTextView = dialog.findViewById(R.id.TextViewAchievements);
        TextView tvAchivsName = dialog.findViewById(R.id.TextViewAchievementsAchivsName);
        unlockedTextView.setText(getString(R.string.unlocked));
        String[] achievementsNameArray = getResources().getStringArray(R.array.achivsName);
        unlockedTextView.setTypeface(typeface);
        tvAchivsName.setTypeface(typeface);
        dialog.findViewById(R.id.ButtonCancel).setOnClickListener(view -> dialog.cancel());

        // A null result means this count is not an achievement threshold, and nothing is saved or
        // shown.
        Integer imageResource = achievementsUtils.getAchievementImageResource(catsFoundCounter, this);

        if (imageResource != null) {
            achievementsUtils.saveValue("a_" + catsFoundCounter, true);
            // Achievement names are indexed by tens. For example, 30 cats found selects index 2 of
            // the achivsName array.
            String achievementName = achievementsNameArray[catsFoundCounter / 10 - 1];
            tvAchivsName.setText(achievementName);
            GraphicUtils.animateDialog(dialog);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float width = outMetrics.widthPixels;
            float height = outMetrics.heightPixels;
            final KonfettiView konfettiView = dialog.findViewById(R.id.konfettiView);
            // Three bursts at different screen positions, at 0, 700 and 1100 ms. Positions are
            // fractions of the screen size, e.g. the first is at one quarter of the width and one
            // third of the height.
            burst(konfettiView, width / 4, height / 3);
            new Handler().postDelayed(
                    () -> burst(konfettiView, 0.75F * width, 0.57F * height),
            700);
            new Handler().postDelayed(
                    () -> burst(konfettiView, 0.29F * width, 0.67F * height),
            1100);
            if (sound) {
                soundPool.play(achievementSound, 1, 1, 0, 0, 1);
            }
            // show() is called here so the dialog never appears with an empty image. If the image
            // fails to load, the dialog is not shown at all.
            RequestListener<Drawable> objectListener = new RequestListener<Drawable>() {

                @Override

                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }


                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialog.show();
                    dialog.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(getWindow()
                                    .getDecorView()
                                    .getSystemUiVisibility());
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    return false;
                }
            };
            Glide.with(this).load(imageResource).listener(objectListener).into(imageView);
        }
    }

    /**
     * One Konfetti burst of 100 squares and circles in three colours, spread in every direction at
     * speeds from 1 to 5. They fade out over 2 seconds from the given point.
     */
    private void burst(KonfettiView konfettiView, float x, float y) {
        konfettiView.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes((canvas, paint, size) -> {
                    canvas.drawRect(0f, 0f, size, size, paint);
                }, new Shape() {
                    private RectF rect = new RectF();

                    @Override
                    public void draw(Canvas canvas, Paint paint, float size) {
                        rect.set(0f, 0f, size, size);
                        canvas.drawOval(rect, paint);
                    }
                })
                .addSizes(new Size(12, 5f))
                .setPosition(x, y)
                .burst(100);
    }

    /**
     * Tests a tap against the cat of the current level.
    */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While the menu is open, any touch only closes it and is never tested against the cat.
        if (isMenuOpen) {
            closeMenu();
            return super.onTouchEvent(motionEvent);
        }
        // Taps are ignored during the level-change animation; see runChangeAnimation.
        if (!clickEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Only the initial press is evaluated, so a drag or release never counts as a second
        // guess.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            placeMark(x, y);

            // Hit test. The cat's point is its coordinate in thousandths scaled to the view, and
            // the tap must land within 6% of the view width of it on both axes (the vertical
            // tolerance also uses the width). For example, in a 1000x1600 view with x coefficient
            // 500 and y coefficient 250, the cat is at (500, 400), and a tap at (540, 450) hits.
            if (x - currentImageView.getWidth() * 0.06d <
                    CatsUtils.getXCatCoef(currentLevel) * currentImageView.getWidth() / 1000.0d &&
                    x + 0.06d * currentImageView.getWidth() >
                            CatsUtils.getXCatCoef(currentLevel) * currentImageView.getWidth() / 1000.0d &&
                    y - currentImageView.getWidth() * 0.06d <
                            CatsUtils.getYCatCoef(currentLevel) * currentImageView.getHeight() / 1000.0d &&
                    y + currentImageView.getWidth() * 0.06d >
                            CatsUtils.getYCatCoef(currentLevel) * currentImageView.getHeight() / 1000.0d) {
                catsFoundCounter++;
                YandexMetrica.reportEvent("Кот найден");
                // Every sixth find tries to show an interstitial, and the counter restarts even if
                // none was ready.
                interstitialCounter++;
                if (interstitialCounter == INTERSTITIAL_AD_LIMIT) {
                    interstitialCounter = 0;
                    showInterstitialAd();
                }
                if (catsFoundCounter > Constants.CATS_COUNT) {
                    catsFoundCounter = Constants.CATS_COUNT;
                }
                if (sound) {
                    soundPool.play(mewSound, 1, 1, 0, 0, 1);
                }
                if (vibration) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
                }
                // A find earns a point only if no hint was taken on this level.
                if (!wasHint) {
                    points++;
                    savePoints(points);
                }
                // In replay mode a find just leaves the screen. The found counter, achievements
                // and progress are not saved, and the level does not advance.
                if (getIntent().getBooleanExtra(REPLAY_CODE, false)) {
                    onBackPressed();
                    return super.onTouchEvent(motionEvent);
                }
                achievementsUtils.saveValue("cat_found_counter", catsFoundCounter);
                checkCatsAchievement(catsFoundCounter);
                loadNextLevel(false);
                return super.onTouchEvent(motionEvent);
            }
            // A miss plays a tick. Every eighth miss on a level opens the cheater dialog and
            // restarts the miss count.
            if (sound) {
                soundPool.play(soundIdTick, 1, 1, 0, 0, 1);
            }
            clicksCounter++;
            if (clicksCounter == 8) {
                clicksCounter = 0;
                createAndShowCheaterDialog();
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Drops a short-lived dot at the touch point as feedback for every press, hit or miss.
     */
    private void placeMark(int x, int y) {
        final ImageView mark = new ImageView(this);
        // The dot is 5% of the picture width and is offset by half its size so it is centered on
        // the finger.
        final int size = (int) (currentImageView.getWidth() * 0.05d);
        mark.setLayoutParams(new LinearLayout.LayoutParams(size,
                size));
        mark.setImageResource(R.drawable.point);
        mark.setX(x - (size / 2f));
        mark.setY(y - (size / 2f));
        main.addView(mark);
        AnimationMotionUtils.removeMarkWithAnimation(mark, main, this);
    }

    /**
     * Requests Google Play's in-app review flow and launches it on success. Failures and the
     * outcome are ignored, since the API does not report whether the player reviewed.
     */
    private void askReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {

                });
            }
        });
    }

    /**
     * Music stops when the app goes to the background, but not when this screen hands over to
     * another of its own screens. The level clock stops in both cases.
     */
    @Override
    protected void onPause() {

        super.onPause();
        // The flag is consumed here and reset afterwards, so only the one pause that follows a
        // screen switch keeps the music.
        if (!activitySwitchFlag && music) {
            stopService(new Intent(this, MyMusicService.class));
        }
        activitySwitchFlag = false;
        timer.cancel();
    }

    /**
     * Each resume starts a fresh level clock and re-hides the navigation bar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
        UIUtils.hideNavigationUI(this);
        // The music check is delayed 100 ms and rereads the setting, since it may have changed on
        // another screen. The service is started only if it is not already running.
        new Handler().postDelayed(() -> {
            try {
                music = CommonUtils.getMusicStatus(PlayingFieldCode.this);
                if (music) {
                    if (!CommonUtils.isServiceRunning(MyMusicService.class, PlayingFieldCode.this)) startService(new Intent(PlayingFieldCode.this, MyMusicService.class));
                }

            } catch (Exception e) {
                Log.e(TAG, "Ошибка запуска сервиса в onResume", e);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Back closes an open menu first. Only a second back leaves the screen, marking it as a switch
     * so the music keeps playing.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
        } else {
            super.onBackPressed();
            activitySwitchFlag = true;
        }
    }
}
