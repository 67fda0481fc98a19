// Stand-in for the unavailable shared-preferences library (eu.giovannidefrancesco.easysharedprefslib):
// IStorage backed by a named SharedPreferences file.
package eu.giovannidefrancesco.easysharedprefslib;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps values in context.getSharedPreferences(name, mode). Maps are stored as a JSON array of
 * [key, value] pairs, so their order survives.
 */
public class SharedPreferenceStorage implements IStorage {

    private final SharedPreferences prefs;

    public SharedPreferenceStorage(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, 0);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, 0L);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, false);
        } else if (defaultValue instanceof Set) {
            // getStringSet hands out the preferences' own set; the caller gets a copy to change.
            value = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        } else if (defaultValue instanceof Map) {
            value = readMap(prefs.getString(key, "[]"));
        } else {
            value = prefs.getString(key, null);
        }
        return (T) value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void store(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else if (value instanceof Map) {
            editor.putString(key, writeMap((Map<String, String>) value));
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    private static String writeMap(Map<String, String> map) {
        JSONArray pairs = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pairs.put(new JSONArray().put(entry.getKey()).put(entry.getValue()));
        }
        return pairs.toString();
    }

    private static LinkedHashMap<String, String> readMap(String json) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            JSONArray pairs = new JSONArray(json);
            for (int i = 0; i < pairs.length(); i++) {
                JSONArray pair = pairs.getJSONArray(i);
                map.put(pair.getString(0), pair.getString(1));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Stored map is not a JSON array of pairs: " + json, e);
        }
        return map;
    }
}
