/*
 * Loads the achievement flags stored in the "myachievements" SharedPreferences file once, at
 * construction, and exposes them through parallel lists of names, earned flags and drawable ids.
 * The constructor fills the names first, then reads each name as a boolean key, then resolves icon
 * ids only for earned entries. Callers query status and icons, or check and save ending
 * achievements, through the same instance. Saving writes to the preferences but leaves the cached
 * lists as they were, so fresh state needs a new instance. getAllAchievements turns the card icons
 * into AchievementEntity rows for the achievements list.
 */
package fenronia.findacat2.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import fenronia.findacat2.R;
import fenronia.findacat2.entity.AchievementEntity;

public class AchievementsUtils {

    /**
     * The four lists are parallel: index i of each one refers to the same achievement. The order
     * set in initAchievementsNames therefore also fixes the order of the flags and icons, and the
     * rows that getAllAchievements pairs with the string arrays.
     */
    private ArrayList<String> achievementsNames;
    private ArrayList<Boolean> achievementsValues;
    /**
     * Holds a drawable id for each earned achievement and -1 for each locked one.
     */
    private ArrayList<Integer> achievementsPicsIds;
    private ArrayList<Integer> achievementsPicsIdsForCard;

    private final SharedPreferences sharedPreferences;

    public AchievementsUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.APP_ACHIEVEMENTS, Context.MODE_PRIVATE);
        // The order is required: the flags are read by name, and both icon lists read the flags by
        // index.
        initAchievementsNames();
        initAchievementsValues();
        initAchievementsPicsIds(context);
        initAchievementsPicsIdsForCard(context);
    }

    /**
     * Метод заполняет массив названий достижений.
     */
    private void initAchievementsNames() {
        achievementsNames = new ArrayList<>();
        achievementsNames.add("a_10");
        achievementsNames.add("a_20");
        achievementsNames.add("a_30");
        achievementsNames.add("a_40");
        achievementsNames.add("a_50");
        achievementsNames.add("a_60");
        achievementsNames.add("a_70");
        achievementsNames.add("a_80");
        achievementsNames.add("a_90");
        achievementsNames.add("a_100");
        achievementsNames.add("a_110");
        achievementsNames.add("a_120");
        achievementsNames.add("a_130");
        achievementsNames.add("a_140");
        achievementsNames.add("a_150");
        achievementsNames.add("a_160");
        achievementsNames.add("a_170");
        achievementsNames.add("a_180");
        achievementsNames.add("a_190");
        achievementsNames.add("a_200");
        achievementsNames.add("a_210");
        achievementsNames.add("a_220");
        achievementsNames.add("a_230");
        achievementsNames.add("a_240");
        achievementsNames.add("a_250");
        achievementsNames.add("a_260");
        achievementsNames.add("a_270");
        achievementsNames.add("a_280");
        achievementsNames.add("a_290");
        achievementsNames.add("a_300");
        achievementsNames.add("a_310");
        achievementsNames.add("a_320");
        achievementsNames.add("a_330");
        achievementsNames.add("a_340");
        achievementsNames.add("a_350");
        achievementsNames.add("a_360");
        achievementsNames.add("a_370");
        achievementsNames.add("a_380");
        achievementsNames.add("a_390");
        achievementsNames.add("a_400");
        achievementsNames.add("a_410");
        achievementsNames.add("a_420");
        achievementsNames.add("a_430");
        achievementsNames.add("a_440");
        achievementsNames.add("a_450");
        achievementsNames.add("a_460");
        achievementsNames.add("a_470");
        achievementsNames.add("a_480");
        achievementsNames.add("a_end");
        achievementsNames.add("a_end3");
        achievementsNames.add("a_end5");
    }

    /**
     * Метод заполняет массив, указывающий на статус достижений.
     * true - достижение получено, false - не получено
     */
    private void initAchievementsValues() {
        achievementsValues = new ArrayList<>();
        for (String item : achievementsNames) {
            // A key that was never saved reads as false, so a fresh install starts with every
            // achievement locked.
            achievementsValues.add(getAchievementValue(item));
        }
    }

    /**
     * Метод возвращает значение конкретного достижения, заданного строкой
     * @param item Строка с именем достижения
     */
    private boolean getAchievementValue(String item) {
        return sharedPreferences.getBoolean(item, false);
    }

    /**
     * Метод заполняет массив с иконками достижений.
     */
    private void initAchievementsPicsIds(Context context) {
        achievementsPicsIds = new ArrayList<>();
        for (int i = 0; i < achievementsNames.size(); i++) {
            // For example, "a_10" is looked up as a drawable of the same name only if its flag is
            // true; otherwise the entry becomes -1.
            achievementsPicsIds.add(getAchievementPicIdByNameAndStatus(achievementsNames.get(i), achievementsValues.get(i), context));
        }
    }

    /**
     * Метод заполняет массив с иконками достижений для карточки.
     */
    private void initAchievementsPicsIdsForCard(Context context) {
        achievementsPicsIdsForCard = new ArrayList<>();
        for (int i = 0; i < achievementsNames.size(); i++) {
            // The card icon uses the name with "_card" appended, for example "a_10_card". Its -1
            // entries are what getAllAchievements treats as closed.
            achievementsPicsIdsForCard.add(getAchievementPicIdByNameAndStatus(achievementsNames.get(i) + "_card", achievementsValues.get(i), context));
        }
    }

    /**
     * Метод возвращает иконку достижения по значению его открытости.
     * @param name Строка с именем достижения
     * @param status true - достижение получено, false - не получено
     */
    private int getAchievementPicIdByNameAndStatus(String name, boolean status, Context context) {
        // getIdentifier returns 0 when no drawable has that name, so an earned entry without an
        // image gets 0 rather than -1.
        if (status)
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        else
            return -1;
    }

    /**
     * Метод возвращает иконку достижения по его имени.
     * Если это достижение закрыто, то возвращает просто закрытый значок.
     * @param name Строка - имя достижения
     */
    public int getAchievementPicIdByName(String name, Context context) {
        // The status comes from the cached flags, not from a fresh preference read.
        if (getStatusByName(name))
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        else
            return context.getResources().getIdentifier("a_close", "drawable", context.getPackageName());
    }

    /**
     * Метод возвращает true, если достижение открыто.
     * Если нет - возвращает false.
     * @param name Строка - имя достижения
     */
    public boolean getStatusByName(String name) {
        boolean status = false;
        // Linear search over the names. A name that is not in the list leaves status false, the
        // same result as a locked achievement.
        for (int i = 0; i < achievementsNames.size(); i++) {
            if (name.equals(achievementsNames.get(i))) {
                status = achievementsValues.get(i);
                break;
            }
        }
        return status;
    }

    /**
     * Метод возвращает значение количества ОТКРЫТЫХ кошек
     */
    public int getCatsFoundCount() {
        // Unlike the achievement flags, this counter and the ends count are read from the
        // preferences on every call, so they reflect saves made after construction.
        return sharedPreferences.getInt(Constants.APP_CATS_FOUND_COUNTER, 0);
    }

    /**
     * Возвращает кол-во достигнутых концовок
     */
    public int getEndsCount() {
        return sharedPreferences.getInt(Constants.APP_ENDS_COUNT, 0);
    }

    /**
     * Метод возвращает массив с названиями достижений
     */
    public ArrayList<String> getAchievementsNames() {
        return achievementsNames;
    }

    /**
     * Метод возвращает массив со значениями достижений
     */
    public ArrayList<Boolean> getAchievementsValues() {
        return achievementsValues;
    }

    /**
     * Метод возвращает массив с иконками достижений
     */
    public ArrayList<Integer> getAchievementsPicsIds() {
        return achievementsPicsIds;
    }

    /**
     * Метод для сохранения целочисленного значения в настройку.
     * @param name Строка с названием настройки
     * @param value целочисленное значение
     */
    public void saveValue(String name, int value) {
        // apply() commits the change asynchronously. The cached lists are not updated, so
        // getStatusByName keeps returning the old value on this instance.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    /**
     * Метод для сохранения логического значения в настройку.
     * @param name Строка с названием настройки
     * @param value логическое значение
     */
    public void saveValue(String name, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Метод возвращает иконку ещё не полученного достижения за заданное количество кошек,
     * иначе null. Перебор останавливается на первом имени без числа.
     */
    public Integer getAchievementImageResource(int achievementCount, Context context) {
        for (int i = 0; i < achievementsNames.size(); i++) {
            try {
                // substring(2) drops the "a_" prefix. For example, "a_120" yields 120, which
                // matches achievementCount 120 at index 11, but only while that achievement is
                // still unearned.
                if (Integer.valueOf(achievementsNames.get(i).substring(2)).equals(achievementCount)
                        && !achievementsValues.get(i)) {
                    return context.getResources().getIdentifier(achievementsNames.get(i), "drawable", context.getPackageName());
                }
            } catch (Exception e) {
                // The first name without a number is "a_end". Integer.valueOf("end") throws there,
                // which ends the search. All numbered names come before it, so none are skipped.
                break;
            }
        }
        return null;
    }

    /**
     * Метод проверки открытия достижения концовки
     * @return номер концовки
     */
    public int getAchievementEndStatus(int endId) {
        // Returns endId only when the matching ending achievement is not yet earned. An already
        // earned ending, or any id other than 1, 3 or 5, gives 0. The result is meant to be passed
        // to saveEndAchievementByStatus and getEndAchievementImageResource.
        switch (endId) {
            case 1:
                if (!getStatusByName("a_end"))
                    return 1;
                break;
            case 3:
                if (!getStatusByName("a_end3"))
                    return 3;
                break;
            case 5:
                if (!getStatusByName("a_end5"))
                    return 5;
                break;
        }
        return 0;
    }

    /**
     * Метод для сохранения достижения концовки
     */
    public void saveEndAchievementByStatus(int status) {
        // Status 0 means nothing new to save. Ending 1 uses the bare key "a_end", and any other
        // status is appended to it, for example 3 becomes "a_end3".
        switch (status) {
            case 0:
                // ничего
                break;
            case 1:
                saveValue("a_end", true);
                break;
            default:
                saveValue("a_end" + status, true);
                break;
        }
    }

    /**
     * Метод, возвращающий иконку достижения концовки
     */
    public int getEndAchievementImageResource(int status, Context context) {
        // Any status other than 1, 3 or 5, including 0, falls back to the locked "a_close" icon.
        switch (status) {
            case 1:
                return context.getResources().getIdentifier("a_end", "drawable", context.getPackageName());
            case 3:
                return context.getResources().getIdentifier("a_end3", "drawable", context.getPackageName());
            case 5:
                return context.getResources().getIdentifier("a_end5", "drawable", context.getPackageName());
            default:
                return context.getResources().getIdentifier("a_close", "drawable", context.getPackageName());
        }
    }

    public List<AchievementEntity> getAllAchievements(Context context) {
        // The two string arrays are indexed with the same i as the card icon list, so their
        // entries must follow the order of achievementsNames.
        String[] names = context.getResources().getStringArray(R.array.achivsName);
        String[] descriptions = context.getResources().getStringArray(R.array.achivs);
        List<AchievementEntity> achievements = new ArrayList<>();

        for (int i = 0; i < descriptions.length; i++) {
            // An entry counts as open when its card icon was resolved, that is, when it is
            // anything other than the -1 given to locked achievements.
            boolean isOpen = achievementsPicsIdsForCard.get(i) != -1;
            achievements.add(new AchievementEntity(achievementsPicsIdsForCard.get(i), names[i], descriptions[i], isOpen));
        }

        return achievements;
    }
}
