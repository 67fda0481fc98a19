// Stand-in for the unavailable Firebase Firestore library: a special value for
// DocumentReference.update, here only the numeric increment.
package com.google.firebase.firestore;

/**
 * Passed to DocumentReference.update to add to a stored number instead of replacing it.
 */
public final class FieldValue {

    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long n) {
        return new FieldValue(n);
    }
}
