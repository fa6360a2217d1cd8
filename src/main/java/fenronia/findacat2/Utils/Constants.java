/*
 * Holds shared keys and fixed values: the SharedPreferences file names, the keys inside those
 * files, and limits used by the game code.
 */
package fenronia.findacat2.Utils;

public class Constants {

    public static final int MAX_ENDS_COUNT = 5;
    public static final int CATS_COUNT = 495;

    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String DEF_LANG = "def_lang";
    public static final String APP_LANG = "language";

    /**
     * A SharedPreferences file name. The constants below it up to APP_LEVELS_ELEMENTS are keys
     * inside that file.
     */
    public static final String APP_PREFERENCES = "mysettings"; //Настройки
    public static final String APP_PREFERENCES_SOUND = "sounds";
    public static final String APP_PREFERENCES_MUSIC = "sound";
    public static final String APP_PREFERENCES_VIBRATION = "vibration";

    public static final String APP_LEVELS_ELEMENTS = "myelements";

    public static final String APP_FIRST = "first_time";

    /**
     * AchievementsUtils opens this file. It also stores the cats-found counter and the ends count
     * alongside the achievement flags.
     */
    public static final String APP_ACHIEVEMENTS = "myachievements"; //Достижения
    public static final String APP_LEVELS = "mylevels";
    public static final String APP_CATS_FOUND_COUNTER = "cat_found_counter";  //Сколько кошек нашли
    public static final String APP_POINTS = "points"; //Сколько заработано очков
    public static final String APP_ENDS_COUNT = "end_count"; //Сколько получено концовок

    /**
     * Attribute keys, all sharing the "attribute_" prefix.
     */
    public static final String ATTRIBUTE_IMAGE = "attribute_image";
    public static final String ATTRIBUTE_NAME = "attribute_name";
    public static final String ATTRIBUTE_TEXT = "attribute_text";
}
