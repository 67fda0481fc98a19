// Stand-in for the unavailable native-dialog library (com.gohn.nativedialog): the cancel listener
// of an NDialog.
package com.gohn.nativedialog;

/** Told when an NDialog is cancelled by back or a touch outside. */
public interface CanceledListener {

    void onCanceled();
}
