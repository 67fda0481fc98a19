// Stand-in for the unavailable native-dialog library (com.gohn.nativedialog): a dialog showing an
// inflated layout with up to two buttons below it.
package com.gohn.nativedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An android.app.Dialog with a custom view on top and real Buttons under it (negative left,
 * positive right). A button click tells its listener 1 (positive) or 2 (negative) and then
 * dismisses the dialog unless that button's on-click-dismiss was set to false.
 */
public class NDialog {

    public static final int POSITIVE = 1;
    public static final int NEGATIVE = 2;

    private final Context context;
    private final Dialog dialog;
    private final FrameLayout content;
    private final Button positiveButton;
    private final Button negativeButton;
    private View customView;
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private boolean positiveDismiss = true;
    private boolean negativeDismiss = true;
    private CanceledListener canceledListener;

    public NDialog(Context context, ButtonType buttonType) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        negativeButton.setVisibility(buttonType == ButtonType.TWO_BUTTON ? View.VISIBLE : View.GONE);
        if (buttonType != ButtonType.NO_BUTTON) {
            root.addView(buttons);
        }
        positiveButton.setOnClickListener(v -> onButton(POSITIVE, positiveListener, positiveDismiss));
        negativeButton.setOnClickListener(v -> onButton(NEGATIVE, negativeListener, negativeDismiss));

        dialog.setOnCancelListener(d -> {
            if (canceledListener != null) {
                canceledListener.onCanceled();
            }
        });
        dialog.setContentView(root);
    }

    private void onButton(int flag, ButtonClickListener listener, boolean dismiss) {
        if (listener != null) {
            listener.onClick(flag);
        }
        if (dismiss) {
            dialog.dismiss();
        }
    }

    /** Inflates the layout as the dialog's content. */
    public void setCustomView(int layoutId) {
        content.removeAllViews();
        customView = LayoutInflater.from(context).inflate(layoutId, content, false);
        content.addView(customView);
    }

    /** The direct children of the custom layout's root (empty when it has none). */
    public List<View> getCustomViewChildren() {
        List<View> children = new ArrayList<>();
        if (customView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) customView;
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    public void setPositiveButtonTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setPositiveButtonClickListener(ButtonClickListener listener) {
        positiveListener = listener;
    }

    /** Whether a click on the positive button dismisses the dialog (default true). */
    public void setPositiveButtonOnClickDismiss(boolean dismiss) {
        positiveDismiss = dismiss;
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
    }

    public void setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setNegativeButtonClickListener(ButtonClickListener listener) {
        negativeListener = listener;
    }

    /** Whether a click on the negative button dismisses the dialog (default true). */
    public void setNegativeButtonOnClickDismiss(boolean dismiss) {
        negativeDismiss = dismiss;
    }

    /** Whether back and a touch outside cancel the dialog. */
    public void isCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setCanceledListener(CanceledListener listener) {
        canceledListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
