package fenronia.findacat2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fenronia.findacat2.Utils.AchievementsUtils;
import fenronia.findacat2.Utils.CommonUtils;
import fenronia.findacat2.adapters.AchievementsAdapter;

/**
 * Lists achievements in a RecyclerView. Like the other screens, it stops the music service on
 * pause unless leaving by back, and restarts it on resume when music is on.
 */
public class AchievementsCode extends AppCompatActivity {
    private boolean music;
    private boolean activitySwitchFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.achievements);

        SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        // Defaults to true; onResume replaces this with CommonUtils.getMusicStatus before any
        // pause can read it.
        music = prefs.getBoolean("sound", true);

        AchievementsUtils achievementsUtils = new AchievementsUtils(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A LinearLayoutManager with default settings gives a single vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AchievementsAdapter adapter = new AchievementsAdapter(achievementsUtils.getAllAchievements(this), this);

        recyclerView.setAdapter(adapter);
    }

    // вызывается, в том числе, при переключении на др. активити
    @Override
    protected void onPause() {
        super.onPause();

        // Music stops only if it is on and the pause did not come from back, which sets
        // activitySwitchFlag. The flag then resets for the next pause.
        if (!activitySwitchFlag) {
            if (music) stopService(new Intent(this, MyMusicService.class));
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

        // Lets the coming onPause leave the music running for the screen being returned to.
        activitySwitchFlag = true;
    }
}
