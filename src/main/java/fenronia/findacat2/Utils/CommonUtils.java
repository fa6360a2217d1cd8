/*
 * Static helpers for activities. One checks whether a given service class is among the running
 * services; the other reads the stored music preference.
 */
package fenronia.findacat2.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtils {

    public static boolean isServiceRunning(Class<?> serviceClass, Context context){
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list. Services are matched by their fully qualified
        // class name.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean getMusicStatus(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to true when no value is stored, the same default SettingsCode uses.
        return sharedPreferences.getBoolean(Constants.APP_PREFERENCES_MUSIC, true);
    }
}
