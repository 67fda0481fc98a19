// Stand-in for the unavailable native-dialog library (com.gohn.nativedialog): which buttons an
// NDialog shows.
package com.gohn.nativedialog;

/** NO_BUTTON: none; ONE_BUTTON: the positive button; TWO_BUTTON: positive and negative. */
public enum ButtonType {
    NO_BUTTON,
    ONE_BUTTON,
    TWO_BUTTON
}
