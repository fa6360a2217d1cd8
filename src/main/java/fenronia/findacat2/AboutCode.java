/*
 * Shows the about screen: it fills the views, loads an image with Glide, shows the saved point
 * total and opens a mail chooser on tap. Like the other screens, it keeps the background music
 * service in step with its lifecycle. It stops the service on pause unless the screen is being
 * left with back.
 */
package fenronia.findacat2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.yandex.metrica.YandexMetrica;

import fenronia.findacat2.Utils.CommonUtils;

public class AboutCode extends AppCompatActivity {
    public static final String EMAIL_TO = "dev@mail.example";
    private boolean music;
    private boolean activitySwitchFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which is why the window calls
        // precede the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.about);

        YandexMetrica.reportEvent("Открыли об игре");

        final TextView pointsTextView = findViewById(R.id.pointsTextView);
        final TextView goalGameTextView = findViewById(R.id.goalGameTextView);
        final TextView informationTextView = findViewById(R.id.informationTextView);
        final TextView emailTextView = findViewById(R.id.emailTextView);
        final RelativeLayout sendMailRelativeLayout = findViewById(R.id.sendMailRelativeLayout);

        emailTextView.setText(EMAIL_TO);

        ImageView kittensImageView = findViewById(R.id.kittensImageView);
        Glide.with(this).load(R.drawable.kittens)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new DrawableImageViewTarget(kittensImageView));

        Typeface font = Typeface.createFromAsset(getAssets(), "shrift.otf");
        goalGameTextView.setTypeface(font);
        informationTextView.setTypeface(font);

        SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        music = prefs.getBoolean("sound", true);

        // With no saved points the text reads "- 0 -".
        pointsTextView.setText("- " + prefs.getInt("points", 0) +" -");

        sendMailRelativeLayout.setOnClickListener(v -> {
            Uri uri = Uri.parse("mailto:" + EMAIL_TO)
                    .buildUpon()
                    .build();

            // ACTION_SENDTO with a mailto URI targets mail apps, and the chooser is titled with
            // the address itself.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(Intent.createChooser(emailIntent, EMAIL_TO));
        });
    }

    @Override // pause
    protected void onPause() {
        super.onPause();

        // activitySwitchFlag is true only after back was pressed, so music keeps playing on the
        // way back to the previous screen. The flag is then cleared so the next pause stops the
        // service again.
        if (!activitySwitchFlag) {
            if (music) stopService(new Intent(this, MyMusicService.class));
        }
        activitySwitchFlag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume, replacing the value from onCreate, so a music setting changed on
        // another screen takes effect here.
        music = CommonUtils.getMusicStatus(this);

        if (music) {
            if (!CommonUtils.isServiceRunning(MyMusicService.class, this)
            ) {
                startService(new Intent(this, MyMusicService.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Set after super.onBackPressed() and read in the onPause that follows it.
        activitySwitchFlag = true;
    }
}
