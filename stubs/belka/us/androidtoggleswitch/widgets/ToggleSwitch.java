// Stand-in for the unavailable toggle-switch library (belka.us.androidtoggleswitch): the switch
// the app's layouts place.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** A BaseToggleSwitch for use in layouts (labels from android:entries). */
public class ToggleSwitch extends BaseToggleSwitch {

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
