/*
 * Stand-in for the Toasty library, which no registry serves: a real Toast with the message, the
 * icon when asked, the tint colour as its background when asked, and the text colour.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
            int textColor, int duration, boolean withIcon, boolean shouldTint) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (shouldTint) {
            layout.setBackgroundColor(tintColor);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        if (withIcon && icon != null) {
            text.setCompoundDrawablePadding(padding);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }
}
