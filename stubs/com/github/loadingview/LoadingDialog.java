// Stand-in for the unavailable loading-dialog library (com.github.loadingview): a progress
// spinner dialog over an activity, reached through its Companion the way the app calls it.
package com.github.loadingview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A non-cancelable dialog holding a ProgressBar. Use LoadingDialog.Companion.get(activity).show()
 * and hide() when done.
 */
public class LoadingDialog {

    public static final Companion Companion = new Companion();

    private final Dialog dialog;

    private LoadingDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the dialog and returns this. */
    public LoadingDialog show() {
        dialog.show();
        return this;
    }

    /** Closes the dialog. */
    public void hide() {
        dialog.dismiss();
    }

    /** Makes loading dialogs. */
    public static final class Companion {

        private Companion() {
        }

        public LoadingDialog get(Activity activity) {
            return new LoadingDialog(activity);
        }
    }
}
