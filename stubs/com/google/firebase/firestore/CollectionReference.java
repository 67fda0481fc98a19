// Stand-in for the unavailable Firebase Firestore library: a collection, queried as a whole or
// asked for one document.
package com.google.firebase.firestore;

/**
 * A named collection: a query over all its documents, and the source of document references.
 */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String name) {
        super(db, name);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, collection, id);
    }
}
