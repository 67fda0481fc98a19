// Stand-in for the unavailable native-dialog library (com.gohn.nativedialog): the button listener
// of an NDialog.
package com.gohn.nativedialog;

/** Told which NDialog button was clicked. */
public interface ButtonClickListener {

    /** buttonFlag is NDialog.POSITIVE (1) or NDialog.NEGATIVE (2). */
    void onClick(int buttonFlag);
}
