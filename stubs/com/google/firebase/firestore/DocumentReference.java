// Stand-in for the unavailable Firebase Firestore library: one document of a collection, read
// and updated in the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Points at a document by collection and id; the document need not exist. Tasks come back
 * already complete; listeners added to them still run later, posted to the main looper.
 */
public class DocumentReference {

    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    /** A snapshot of the document as it is now; exists() is false when there is none. */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = db.documents(collection).get(id);
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        source.setResult(new DocumentSnapshot(id, fields == null ? null : new HashMap<>(fields)));
        return source.getTask();
    }

    /**
     * Sets one field: a FieldValue.increment adds to the stored number (a missing field counts
     * as 0), any other value replaces it. Fails when the document does not exist.
     */
    public Task<Void> update(String field, Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Map<String, Object> fields = db.documents(collection).get(id);
        if (fields == null) {
            source.setException(new IllegalStateException("No document to update: " + collection + "/" + id));
            return source.getTask();
        }
        if (value instanceof FieldValue) {
            long delta = ((FieldValue) value).increment;
            Object old = fields.get(field);
            if (old instanceof Double) {
                value = (Double) old + delta;
            } else if (old instanceof Number) {
                value = ((Number) old).longValue() + delta;
            } else {
                value = delta;
            }
        }
        fields.put(field, value);
        source.setResult(null);
        return source.getTask();
    }
}
