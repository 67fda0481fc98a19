// Stand-in for the unavailable Firebase Firestore library: a query over one collection, with
// equality filters, one sort field, a limit and a start-after cursor.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * An immutable query: each method returns a new query with one more condition. get() keeps
 * the documents whose fields equal every whereEqualTo value, orders them by the orderBy field
 * (numbers numerically, strings lexically; documents lacking the field, or null in it, are left out; ties and no
 * orderBy at all keep document id order), skips up to and including the startAfter document
 * (nothing remains if that document is not in the list), then keeps the first limit ones.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final List<String> filterFields = new ArrayList<>();
    private final List<Object> filterValues = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;
    private String startAfterId;

    Query(FirebaseFirestore db, String collection) {
        this.db = db;
        this.collection = collection;
    }

    private Query copy() {
        Query query = new Query(db, collection);
        query.filterFields.addAll(filterFields);
        query.filterValues.addAll(filterValues);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        query.startAfterId = startAfterId;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(value);
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Query limit(long n) {
        Query query = copy();
        query.limit = n;
        return query;
    }

    public Query startAfter(DocumentSnapshot last) {
        Query query = copy();
        query.startAfterId = last.getId();
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        // documents() is in id order, and the sort below is stable, so ties stay in id order.
        for (Map.Entry<String, Map<String, Object>> doc : db.documents(collection).entrySet()) {
            Map<String, Object> fields = doc.getValue();
            if (matches(fields) && (orderField == null || fields.get(orderField) != null)) {
                found.add(new QueryDocumentSnapshot(doc.getKey(), new HashMap<>(fields)));
            }
        }
        if (orderField != null) {
            int sign = direction == Direction.DESCENDING ? -1 : 1;
            Collections.sort(found, (a, b) -> sign * compare(a.get(orderField), b.get(orderField)));
        }
        int from = 0;
        if (startAfterId != null) {
            from = found.size();
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).getId().equals(startAfterId)) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = limit < 0 ? found.size() : (int) Math.min(found.size(), from + limit);
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        source.setResult(new QuerySnapshot(new ArrayList<>(found.subList(from, to))));
        return source.getTask();
    }

    private boolean matches(Map<String, Object> fields) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            Object wanted = filterValues.get(i);
            if (!fields.containsKey(field)) {
                return false;
            }
            Object actual = fields.get(field);
            if (wanted instanceof Number && actual instanceof Number) {
                if (compare(wanted, actual) != 0) {
                    return false;
                }
            } else if (!Objects.equals(wanted, actual)) {
                return false;
            }
        }
        return true;
    }

    /** Orders booleans before numbers before strings; within a type, by value. */
    private static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value instanceof Boolean) {
            return 0;
        } else if (value instanceof Number) {
            return 1;
        } else if (value instanceof String) {
            return 2;
        }
        return 3;
    }
}
