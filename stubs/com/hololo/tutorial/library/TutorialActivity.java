// Stand-in for the unavailable tutorial library (com.hololo.tutorial.library): an activity that
// shows the added steps one at a time, with its views built in code.
package com.hololo.tutorial.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the steps given to addFragment in order. On the first step the previous button reads the
 * cancel text, on the last one the next button reads the finish text; both call finishTutorial().
 * A PermissionStep adds a button that requests its permissions. Texts and steps may be set after
 * onCreate; the page is redrawn on every change.
 */
public class TutorialActivity extends Activity {

    private final List<Step> steps = new ArrayList<>();
    private int current;
    private String prevText = "Back";
    private String nextText = "Next";
    private String finishText = "Finish";
    private String cancelText = "Cancel";
    private String givePermissionText = "Give permission";
    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView content;
    private Button permission;
    private Button prev;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(22);
        title.setTextColor(Color.WHITE);
        content = new TextView(this);
        content.setTextColor(Color.WHITE);
        permission = new Button(this);
        permission.setOnClickListener(v -> requestPermissions(((PermissionStep) steps.get(current)).permissions, 1));
        prev = new Button(this);
        prev.setOnClickListener(v -> move(-1));
        next = new Button(this);
        next.setOnClickListener(v -> move(1));
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(prev);
        buttons.addView(next);
        root.addView(image);
        root.addView(title);
        root.addView(content);
        root.addView(permission);
        root.addView(buttons);
        setContentView(root);
        render();
    }

    public void setPrevText(String text) {
        prevText = text;
        render();
    }

    public void setNextText(String text) {
        nextText = text;
        render();
    }

    public void setFinishText(String text) {
        finishText = text;
        render();
    }

    public void setCancelText(String text) {
        cancelText = text;
        render();
    }

    public void setGivePermissionText(String text) {
        givePermissionText = text;
        render();
    }

    /** Appends a step; steps are shown in the order they are added. */
    public void addFragment(Step step) {
        steps.add(step);
        render();
    }

    /** Called by cancel (first step) and finish (last step). */
    public void finishTutorial() {
        finish();
    }

    /** Goes one step back (-1) or forward (1), or ends the tutorial past either end. */
    private void move(int by) {
        int target = current + by;
        if (target < 0 || target >= steps.size()) {
            finishTutorial();
            return;
        }
        current = target;
        render();
    }

    /** Shows the current step; does nothing before onCreate or while there are no steps. */
    private void render() {
        if (root == null || steps.isEmpty()) {
            return;
        }
        Step step = steps.get(current);
        root.setBackgroundColor(step.backgroundColor);
        if (step.drawable != 0) {
            image.setImageResource(step.drawable);
        } else {
            image.setImageDrawable(null);
        }
        title.setText(step.title);
        content.setText(step.content);
        permission.setText(givePermissionText);
        permission.setVisibility(step instanceof PermissionStep ? View.VISIBLE : View.GONE);
        prev.setText(current == 0 ? cancelText : prevText);
        next.setText(current == steps.size() - 1 ? finishText : nextText);
    }
}
