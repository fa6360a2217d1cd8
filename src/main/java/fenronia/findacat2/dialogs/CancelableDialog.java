/*
 * A dialog whose window fills the screen around one main panel. Back, or a touch outside that
 * panel, cancels it unless setRealCancelable(false) was called; the close listener hears of every
 * close, whatever its route.
 */
package fenronia.findacat2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class CancelableDialog extends Dialog {

    public interface CloseListener {
        void onClose(CancelableDialog dialog);
    }

    /**
     * The id of the panel that onTouchEvent looks up; a touch outside that panel's bounds cancels
     * the dialog.
     */
    private final int mainViewId;
    /**
     * The master switch: while it is false, neither setCancelable(true) nor a touch outside the
     * panel can make the dialog cancelable.
     */
    private boolean realCancelable = true;
    private CloseListener closeListener;

    public CancelableDialog(Context context, int themeResId, int mainViewId) {
        super(context, themeResId);
        this.mainViewId = mainViewId;
    }

    public void setRealCancelable(boolean cancelable) {
        realCancelable = cancelable;
        // Passes through the override below, so turning this on again also restores Back
        // cancelling.
        setCancelable(cancelable);
    }

    /**
     * Every caller, Dialog's own code included, can turn cancelling on only while realCancelable
     * allows it, so setCancelable(true) after setRealCancelable(false) still leaves the dialog
     * uncancelable.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable && realCancelable);
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View mainView = findViewById(mainViewId);
        if (realCancelable && event.getAction() == MotionEvent.ACTION_DOWN && mainView != null) {
            int[] location = new int[2];
            mainView.getLocationInWindow(location);
            // The bounds are the panel's top-left in window coordinates plus its size; for
            // example, a panel at (40, 300) sized 600x800 spans x 40..640 and y 300..1100.
            Rect panel = new Rect(location[0], location[1],
                    location[0] + mainView.getWidth(), location[1] + mainView.getHeight());
            if (!panel.contains((int) event.getX(), (int) event.getY())) {
                cancel();
                // Consumes the down event so the base dialog does not handle it too; when the
                // panel is not found, the event goes to super unchanged.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        // Read before super.dismiss, which clears it, so dismissing a dialog that is not showing
        // does not notify the listener. cancel() also ends here, so every close path notifies the
        // listener.
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && closeListener != null) {
            closeListener.onClose(this);
        }
    }
}
