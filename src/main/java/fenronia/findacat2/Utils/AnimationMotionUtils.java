/*
 * Animations of the playing field: the tap mark fading away, and the cross-fade from one level's
 * picture to the next.
 */
package fenronia.findacat2.Utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AnimationMotionUtils {

    /**
     * Steps of a level change that the caller fills in.
     */
    public interface AnimationStageActionListener {
        void betweenAnimAction();

        void afterAnimAction();
    }

    /**
     * Fades the mark out, then removes it from the layout.
     */
    public static void removeMarkWithAnimation(ImageView mark, RelativeLayout layout, Context context) {
        mark.animate()
                .alpha(0f)
                .setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .withEndAction(() -> layout.removeView(mark));
    }

    /**
     * First stage: the new picture fades in while the old one fades out. Second stage: the old
     * view is hidden and made opaque again, ready to take the level after this one.
     */
    public static void changeLevelCombo(Context context, ImageView outView, ImageView inView,
            AnimationStageActionListener listener) {
        long duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        inView.setAlpha(0f);
        inView.setVisibility(View.VISIBLE);
        inView.animate().alpha(1f).setDuration(duration);
        outView.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            listener.betweenAnimAction();
            outView.setVisibility(View.INVISIBLE);
            outView.setAlpha(1f);
            listener.afterAnimAction();
        });
    }
}
