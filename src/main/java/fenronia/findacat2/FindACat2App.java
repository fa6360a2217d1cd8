/*
 * Sets up the application once per process. AdMob, with a list of test device IDs, is set up only
 * in the main process; the Yandex ads SDK, AppMetrica and the animation cache are set up in every
 * process. getProcessName maps the current pid to its name through ActivityManager, and that name
 * decides whether AdMob is set up.
 */
package fenronia.findacat2;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.ArrayList;
import java.util.List;

import fenronia.findacat2.Utils.AnimationsCache;

public class FindACat2App extends MultiDexApplication {
    public static final String TAG = "FindACat2App";

    @Override
    public void onCreate() {
        super.onCreate();

        // Processes whose name differs from the package name skip AdMob.
        if (getProcessName(getApplicationContext()).equals("fenronia.findacat2")) {
            // Initialize AdMob
            MobileAds.initialize(this);
            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("56E4A9CC5BD01D1F6478A400F3C8CD54");
            testDeviceIds.add("509AC1FA1A5004214D28DD29BD03801E");
            testDeviceIds.add("BA9E5A57203548A4B9BEA8D594FD05F0");
            testDeviceIds.add("C316E5308EAA7906CF157EF3B4FB00BA");
            testDeviceIds.add("3C42CBF0A3D3A4C3");
            testDeviceIds.add("3430BAB3685FE236");
            testDeviceIds.add("367A68A4C3839A3A");
            testDeviceIds.add("3A1B04AFA02C9B23");
            testDeviceIds.add("356A7508C8A9DBC6");
            // The configuration applies to later ad requests, so devices with these IDs get test
            // ads.
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        // Initialize Яндекс
        com.yandex.mobile.ads.common.MobileAds.initialize(this, () -> {
            // Залогировать результат
            Log.d(TAG, "Yandex admob initialized");
        });


        // Creating an extended library configuration.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000").build();
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);


        // Runs last, after the SDKs are set up, and in every process.
        AnimationsCache.getInstance().init(this);
    }

    /**
     * Static, with no side effects; only the Context's system service is used.
     */
    public static String getProcessName(Context context) {
        // Current process ID.
        int pid = android.os.Process.myPid();
        // Kept if no running process has this pid.
        String processName = "";
        // Service manager.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Processes statuses loop.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Getting the status for the identifier.
            if (process.pid == pid) {
                // Getting a process name.
                processName = process.processName;
                // Pids are unique among running processes, so the first match is the only one.
                break;
            }
        }
        return processName;
    }
}
