package fenronia.findacat2.Utils;

import android.app.Dialog;
import android.view.Window;

import fenronia.findacat2.R;

public class GraphicUtils {

    /**
     * Gives the dialog's window its appearing and disappearing animation.
     */
    public static void animateDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
        }
    }
}
