// Stand-in for the unavailable Firebase Firestore library: a document found by a query.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * A snapshot that came out of a query, so the document always exists.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
