// Stand-in for the unavailable toggle-switch library (belka.us.androidtoggleswitch): a row of
// labels of which one is checked.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A horizontal row of clickable TextView labels; the checked one is selected and drawn in
 * white on blue. Labels come from the layout's android:entries="@array/..." (a string-array)
 * or from setLabels. A tap on a label checks it and tells the listener; setCheckedTogglePosition
 * checks one without telling it.
 */
public class BaseToggleSwitch extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int CHECKED_BACKGROUND = Color.rgb(0x3F, 0x51, 0xB5);
    private static final int UNCHECKED_BACKGROUND = Color.rgb(0xE0, 0xE0, 0xE0);

    private OnToggleSwitchChangeListener listener;
    private int checkedPosition = -1;

    /** Told the position a tap checked. */
    public interface OnToggleSwitchChangeListener {

        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        if (entries != 0) {
            setLabels(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(entries))));
        }
    }

    /** Replaces the labels; position i is the i-th label. */
    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(16, 16, 16, 16);
            label.setOnClickListener(v -> {
                setCheckedTogglePosition(position);
                if (listener != null) {
                    listener.onToggleSwitchChangeListener(position, true);
                }
            });
            addView(label);
        }
        setCheckedTogglePosition(checkedPosition);
    }

    /** Checks the label at position without telling the listener. */
    public void setCheckedTogglePosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean checked = i == position;
            label.setSelected(checked);
            label.setBackgroundColor(checked ? CHECKED_BACKGROUND : UNCHECKED_BACKGROUND);
            label.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
