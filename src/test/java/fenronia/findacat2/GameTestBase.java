/*
 * What the app's tests share: Robolectric runs the app from its manifest, and these helpers drive
 * its screens the way a player does.
 */
package fenronia.findacat2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fenronia.findacat2.Utils.CatsUtils;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * The application Robolectric builds for the current test, set again before each test.
     */
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Pins the default locale to English for the locale-dependent text the tests compare.
        Locale.setDefault(Locale.ENGLISH);
        // Every data source a MediaPlayer opens is reported as 1000 ms long with no preparation
        // delay, so players for any resource can be created and prepared.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    protected SharedPreferences settings() {
        return app.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    protected SharedPreferences achievements() {
        return app.getSharedPreferences("myachievements", Context.MODE_PRIVATE);
    }

    /** Marks levels 0 .. passed - 1 as found. */
    protected void passLevels(int passed) {
        // Holds one byte per level, 495 in all. Levels from passed through 494 stay 0, so
        // passLevels(495) marks every level.
        byte[] progress = new byte[495];
        for (int i = 0; i < passed; i++) {
            progress[i] = 1;
        }
        CatsUtils.saveProgress(progress, app);
    }

    /**
     * Runs what is posted to the main thread, advancing its clock, until Glide's loading threads
     * and the main thread have both been quiet for a few rounds.
     */
    protected static void settle() {
        // Stops after 4 quiet rounds in a row or after 400 rounds (40 s of main-thread time at 100
        // ms each), so a looper that never goes idle cannot hang a test.
        for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Read before idling, so a round counts as quiet only if nothing was pending or
            // loading when it began.
            boolean busy = !main.isIdle() || glideBusy();
            main.idleFor(Duration.ofMillis(100));
            quiet = busy ? 0 : quiet + 1;
            try {
                // The real sleep gives background threads wall-clock time to run, since idleFor
                // advances only the main looper's clock.
                Thread.sleep(3);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static boolean glideBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches Glide's worker threads by their name prefix; a worker that is blocked or
            // waiting for work is not counted as busy.
            if (thread.getName().startsWith("glide-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // laid out and shown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller.get();
    }

    protected static PlayingFieldCode playLevel(int level, boolean replay) {
        // The level goes in as a string extra, the same form LevelSelectCode sends; replay marks a
        // level that was already passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayingFieldCode.class)
                .putExtra("what_level_selected", Integer.toString(level))
                .putExtra(PlayingFieldCode.REPLAY_CODE, replay);
        return start(PlayingFieldCode.class, intent);
    }

    /** A tap on the playing field at the given window position. */
    protected static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the activity's onTouchEvent, not through the view tree, so x
        // and y are used as given.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
    }

    /** A tap on the cat of the given level, offset by the given fractions of the picture width. */
    protected static void tapCat(PlayingFieldCode activity, int level, double dx, double dy) {
        View picture = activity.findViewById(R.id.imageView1);
        int width = picture.getWidth();
        // Cat positions are stored in thousandths of the picture: a coefficient of 500 with a
        // width of 1000 gives x 500. Both offsets are scaled by the width, so dy 0.3 with width
        // 1000 moves the tap 300 down.
        tap(activity,
                (float) (CatsUtils.getXCatCoef(level) * width / 1000.0 + dx * width),
                (float) (CatsUtils.getYCatCoef(level) * picture.getHeight() / 1000.0 + dy * width));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or Toasty's. */
    protected static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasty builds its toast from a custom view, so the text is joined from every TextView
        // under it. Gives null when no toast was shown.
        return toast == null ? null : allText(toast.getView());
    }

    protected static String allText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The sound effects of a screen that keeps them in its field soundPool. */
    protected static ShadowSoundPool sounds(Activity activity) throws ReflectiveOperationException {
        // Reads the screen's private soundPool field by reflection; a screen without that field
        // throws NoSuchFieldException.
        Field soundPool = activity.getClass().getDeclaredField("soundPool");
        soundPool.setAccessible(true);
        return shadowOf((SoundPool) soundPool.get(activity));
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next started activity off the queue, so a second call gives the one
        // after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The services started since the last call, by class name or action. */
    protected List<String> startedServices() {
        List<String> started = new ArrayList<>();
        // Drains the queue of started services; an intent without a component is listed by its
        // action.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return started;
    }

    /** Whether MyMusicService was stopped since the last call. */
    protected boolean musicStopped() {
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            // The |= keeps the result true once any drained intent names MyMusicService, while the
            // loop still drains the rest.
            stopped |= MyMusicService.class.getName().equals(i.getComponent().getClassName());
        }
        return stopped;
    }
}
