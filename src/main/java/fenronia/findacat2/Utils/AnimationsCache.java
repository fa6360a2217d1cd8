/*
 * Loads six button animations from resources into a map once, and then serves the same Animation
 * objects by string key. The instance is created eagerly when the class loads. init(Context) must
 * run before getAnim, which returns null for any key not yet loaded. Calling init again replaces
 * the entries with newly loaded objects.
 */
package fenronia.findacat2.Utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashMap;
import java.util.Map;

import fenronia.findacat2.R;

public class AnimationsCache {

    public static final String ANIM_ON_BTN1 = "on_btn1";
    public static final String ANIM_ON_BTN2 = "on_btn2";
    public static final String ANIM_ON_BTN3 = "on_btn3";
    public static final String ANIM_OFF_BTN1 = "off_btn1";
    public static final String ANIM_OFF_BTN2 = "off_btn2";
    public static final String ANIM_OFF_BTN3 = "off_btn3";

    /**
     * Keyed by the ANIM_* constants. Each Animation here is shared by every caller that fetches
     * the same key.
     */
    private final Map<String, Animation> animationsCache = new HashMap<>();

    //region singleton
    private static final AnimationsCache ourInstance = new AnimationsCache();

    public static AnimationsCache getInstance() {
        return ourInstance;
    }

    private AnimationsCache() {
    }
    //endregion


    /**
     * Инициализация анимаций, которые будут использоваться в приложении
     *
     * @param context (контекст)
     */
    public void init(Context context) {
        // Each key is bound to its own anim resource. Adding an animation needs both a new
        // constant and a put here.
        animationsCache.put(ANIM_ON_BTN1, AnimationUtils.loadAnimation(context, R.anim.game_anim_on_btn1));
        animationsCache.put(ANIM_ON_BTN2, AnimationUtils.loadAnimation(context, R.anim.game_anim_on_btn2));
        animationsCache.put(ANIM_ON_BTN3, AnimationUtils.loadAnimation(context, R.anim.game_anim_on_btn3));
        animationsCache.put(ANIM_OFF_BTN1, AnimationUtils.loadAnimation(context, R.anim.game_anim_off_btn1));
        animationsCache.put(ANIM_OFF_BTN2, AnimationUtils.loadAnimation(context, R.anim.game_anim_off_btn2));
        animationsCache.put(ANIM_OFF_BTN3, AnimationUtils.loadAnimation(context, R.anim.game_anim_off_btn3));
    }

    /**
     * Извлечение анимации по ключу
     *
     * @param key ключ анимации
     * @return анимация
     */
    public Animation getAnim(String key) {
        return animationsCache.get(key);
    }
}
