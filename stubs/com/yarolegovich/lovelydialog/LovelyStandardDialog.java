// Stand-in for the unavailable dialog library (com.yarolegovich.lovelydialog): a dialog with a
// coloured top bar and icon, title, message and two buttons.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built in code on android.app.Dialog. The setters return this for chaining. Each button is a
 * real Button, hidden until its setter runs; a click runs its listener and closes the dialog.
 */
public class LovelyStandardDialog {

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout topBar;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button negativeButton;

    /** How the buttons are laid out; only a horizontal row is offered. */
    public enum ButtonLayout {
        HORIZONTAL
    }

    /**
     * buttonLayout is ignored in this stub, which always puts both buttons in one horizontal row;
     * the library instead chooses the dialog's layout from this value.
     */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        topBar.addView(icon);
        root.addView(topBar);
        title = new TextView(context);
        message = new TextView(context);
        root.addView(title);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topBar.setBackgroundColor(context.getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setPositiveButtonColorRes(int colorRes) {
        positiveButton.setTextColor(context.getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setNegativeButtonColorRes(int colorRes) {
        negativeButton.setTextColor(context.getColor(colorRes));
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LovelyStandardDialog setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        setUpButton(positiveButton, textRes, listener);
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        setUpButton(negativeButton, textRes, listener);
        return this;
    }

    /** Shows the dialog and returns it. */
    public Dialog show() {
        dialog.show();
        return dialog;
    }

    private void setUpButton(Button button, int textRes, View.OnClickListener listener) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
    }
}
