// Stand-in for the unavailable Firebase Firestore library: an in-memory database of collections of
// documents, loaded from a JSON file, with the entry point the app calls.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The one process-wide database. Its data comes from the JSON file named by the system property
 * {@code firestore.data}, or, without it, from the resource {@code sample_faces.json} beside this
 * class. The file holds {"Collection": {"documentId": {field: value, ...}, ...}, ...}.
 * getInstance() loads the data again whenever the property differs from the one last loaded.
 */
public class FirebaseFirestore {

    /** System property naming the JSON file to load instead of the sample faces. */
    static final String DATA_PROPERTY = "firestore.data";

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static boolean loaded = false;
    private static String loadedPath;

    /** Collection name → document id (in id order) → fields. */
    private Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        String path = System.getProperty(DATA_PROPERTY);
        if (!loaded || !Objects.equals(path, loadedPath)) {
            INSTANCE.collections = load(path);
            loadedPath = path;
            loaded = true;
        }
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    /** The documents of a collection, by id; an unknown collection is created empty. */
    TreeMap<String, Map<String, Object>> documents(String collection) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        if (docs == null) {
            docs = new TreeMap<>();
            collections.put(collection, docs);
        }
        return docs;
    }

    private static Map<String, TreeMap<String, Map<String, Object>>> load(String path) {
        try {
            byte[] bytes;
            if (path == null) {
                try (InputStream in = FirebaseFirestore.class.getResourceAsStream("sample_faces.json")) {
                    if (in == null) {
                        throw new IOException("sample_faces.json is not on the class path");
                    }
                    bytes = in.readAllBytes();
                }
            } else {
                bytes = Files.readAllBytes(Paths.get(path));
            }
            JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            Map<String, TreeMap<String, Map<String, Object>>> result = new HashMap<>();
            for (Iterator<String> c = root.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject docsJson = root.getJSONObject(collection);
                TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
                for (Iterator<String> d = docsJson.keys(); d.hasNext(); ) {
                    String id = d.next();
                    JSONObject fieldsJson = docsJson.getJSONObject(id);
                    Map<String, Object> fields = new HashMap<>();
                    for (Iterator<String> f = fieldsJson.keys(); f.hasNext(); ) {
                        String field = f.next();
                        Object value = fieldsJson.get(field);
                        // Whole numbers are kept as Long, as Firestore returns them.
                        if (value instanceof Integer) {
                            value = ((Integer) value).longValue();
                        } else if (value == JSONObject.NULL) {
                            value = null;
                        }
                        fields.put(field, value);
                    }
                    docs.put(id, fields);
                }
                result.put(collection, docs);
            }
            return result;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load Firestore data from "
                    + (path == null ? "sample_faces.json" : path), e);
        }
    }
}
