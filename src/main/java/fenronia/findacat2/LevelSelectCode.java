/*
 * Shows the level grid, decides from stored progress which levels may be opened and starts the
 * playing screen for them. createGridAdapter loads the progress array and rebuilds
 * the adapter; the click listener reads progress to allow, block or replay a level. When the
 * playing screen returns, the result callback reloads progress and runs checkGameOver again, which
 * opens an end dialog once no level is left unpassed. That dialog offers the store page, a
 * progress reset or a return to the main menu, and onPause and onResume keep the music service in
 * step with the music setting.
 */
package fenronia.findacat2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import es.dmoral.toasty.Toasty;

import fenronia.findacat2.Utils.CatsUtils;
import fenronia.findacat2.Utils.CommonUtils;
import fenronia.findacat2.Utils.Constants;
import fenronia.findacat2.Utils.GraphicUtils;
import fenronia.findacat2.Utils.NetworkUtils;

public class LevelSelectCode extends AppCompatActivity {

  private GridView gridview;
  /**
   * Progress indexed by grid position, from CatsUtils.getProgress; the code treats 1 as a passed
   * level, replayed with REPLAY_CODE, and 0 as not yet passed.
   */
  private byte[] progress;
  private boolean music;
  private boolean vibration;
  /**
   * Set whenever this screen starts another activity or is left by back, and cleared in onPause;
   * while set, onPause does not stop the music.
   */
  private boolean activitySwitchFlag = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.level_select);

    SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    music = settings.getBoolean("sound", true);
    vibration = settings.getBoolean("vibration", true);

    gridview = findViewById(R.id.gridView1);
    // The listener is a field initialised at construction, so it is already non-null when attached
    // here.
    gridview.setOnItemClickListener(gridViewOnItemClickListener);

    // Must run before checkGameOver, which reads the progress array that createGridAdapter fills.
    createGridAdapter();
    checkGameOver();
  }

  private final android.widget.AdapterView.OnItemClickListener gridViewOnItemClickListener =
      new android.widget.AdapterView.OnItemClickListener() {
        public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {

          if (vibration) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
          }

          Intent intent = new Intent(LevelSelectCode.this, PlayingFieldCode.class);
          // The level index travels as a decimal string, e.g. position 12 is sent as "12".
          intent.putExtra("what_level_selected", Integer.toString(position));

          // A level is blocked while neither it nor the previous one is passed
          if (position != 0 && progress[position] == 0 && progress[position - 1] == 0) {
            Toasty.custom(LevelSelectCode.this, getString(R.string.Level_Blocked),
                ResourcesCompat.getDrawable(getResources(), R.drawable.toast_alert, getTheme()),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorWhite), Toast.LENGTH_SHORT, true, true)
                .show();
          } else {

            // These are separate ifs, yet for a level that is not blocked exactly one matches: a
            // passed level opens as a replay, unpassed level 0 opens fresh, and any other unpassed
            // level opens fresh when the previous one is passed. Example: progress[4]=0 and
            // progress[3]=1 reach the third branch; progress[4]=1 reaches only the first.
            if (progress[position] == 1) {
              intent.putExtra(PlayingFieldCode.REPLAY_CODE, true);
              playingActivityResultLauncher.launch(intent);
              // Set after launching so the onPause that follows keeps the music running while the
              // level is played.
              activitySwitchFlag = true;
            }

            if (position == 0) {
              if (progress[position] == 0) {
                playingActivityResultLauncher.launch(intent);
                activitySwitchFlag = true;
              }
            }

            if (position != 0) {
              if (progress[position] == 0 && progress[position - 1] == 1) {
                playingActivityResultLauncher.launch(intent);
                activitySwitchFlag = true;
              }
            }
          }
        }
      };

  private void createGridAdapter() {
    // Re-read on every call so the grid reflects progress saved by the playing screen.
    progress = CatsUtils.getProgress(this);
    final ImageAdapter imageAdapter = new ImageAdapter(this);
    gridview.setAdapter(imageAdapter);
    // post waits until the grid has been attached and laid out, then a further 100 ms passes
    // before scrolling to six positions past the adapter's current level id.
    gridview.post(() -> new Handler().postDelayed(() -> {
      gridview.smoothScrollToPosition(imageAdapter.getCurrentLevelId() + 6);
      gridview.setFastScrollEnabled(true);
    }, 100));
  }

  private void checkGameOver() {
    int unpassedCount = 0;
    // Counts unpassed entries among the first 495 positions, so progress must hold at least 495
    // values; a count of zero means every level is passed and the end dialog opens.
    for (int i = 0; i < Constants.CATS_COUNT; ++i) {
      if (progress[i] == 0) {
        ++unpassedCount;
      }
    }
    if (unpassedCount == 0) {
      createAndShowEndDialog();
    }
  }

  void createAndShowEndDialog() {
    final Typeface custom_font = Typeface.createFromAsset(getAssets(), "shrift.otf");
    final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
    WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
    // The 0.6 dim amount takes effect only together with FLAG_DIM_BEHIND, which is added next.
    wmlp.dimAmount = 0.6F;
    dialog.getWindow().setAttributes(wmlp);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.setContentView(R.layout.dialog_game_over);
    final TextView endText = dialog.findViewById(R.id.TextViewEndText);
    endText.setTypeface(custom_font);
    endText.setText(getString(R.string.End_message));
    Button googlePlayMarketButton = dialog.findViewById(R.id.ButtonPlaMarket);
    Button resetButton = dialog.findViewById(R.id.ButtonReset);
    googlePlayMarketButton.setTypeface(custom_font);
    resetButton.setTypeface(custom_font);
    googlePlayMarketButton.setText(getResources().getString(R.string.End_button_visitplay));
    resetButton.setText(getResources().getString(R.string.End_button_reset));
    final Button buttonCancel = dialog.findViewById(R.id.ButtonCancel);

    googlePlayMarketButton.setOnClickListener(v -> {
      // Without a connection the store page is not opened; a toast is shown and the user is sent
      // to the main menu instead.
      if (NetworkUtils.isNetworkConnected(this)) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=fenronia.findacat2"));
        startActivity(intent);
      } else {
        // Set before leaving so onPause keeps the music playing during the switch to the main
        // menu.
        activitySwitchFlag = true;
        Toasty.custom(LevelSelectCode.this, getString(R.string.No_internet),
            ResourcesCompat.getDrawable(getResources(), R.drawable.toast_alert, getTheme()),
            getResources().getColor(R.color.colorPrimary),
            getResources().getColor(R.color.colorWhite), Toast.LENGTH_SHORT, true, true).show();
        Intent intent = new Intent(LevelSelectCode.this, MainMenuCode.class);
        // CLEAR_TOP returns to an existing main menu instance in the task by finishing the
        // activities above it rather than stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
      }
    });
    resetButton.setOnClickListener(v -> {
      // After the reset this activity finishes and restarts with its own intent, so onCreate reads
      // the progress again and rebuilds the grid.
      CatsUtils.resetProgress(this);
      activitySwitchFlag = true;
      Intent intent = getIntent();
      dialog.dismiss();
      finish();
      startActivity(intent);
    });
    buttonCancel.setOnClickListener(v -> {
      activitySwitchFlag = true;
      dialog.dismiss();
      Intent intent = new Intent(LevelSelectCode.this, MainMenuCode.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    });
    // Cancelling the dialog, for example with back, leads to the main menu just like the cancel
    // button.
    dialog.setOnCancelListener(dialogInterface -> {
      activitySwitchFlag = true;
      Intent intent = new Intent(LevelSelectCode.this, MainMenuCode.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    });
    GraphicUtils.animateDialog(dialog);
    dialog.show();
  }

  /**
   * Registered in a field initialiser because AndroidX needs registerForActivityResult called
   * before the activity is started; the callback ignores the result and always refreshes the grid
   * and checks again whether the game is over.
   */
  final ActivityResultLauncher<Intent> playingActivityResultLauncher =
      registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        createGridAdapter();
        checkGameOver();
      });

  @Override
  protected void onPause() {
    super.onPause();
    // The flag is consumed on every pause, so each navigation must set it again.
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
    // Set after super has begun finishing the activity, so the next onPause keeps the music
    // running.
    activitySwitchFlag = true;
  }
}
