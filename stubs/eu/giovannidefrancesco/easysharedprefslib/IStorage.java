// Stand-in for the unavailable shared-preferences library (eu.giovannidefrancesco.easysharedprefslib):
// the key/value storage interface the app's screens keep their settings through.
package eu.giovannidefrancesco.easysharedprefslib;

/**
 * Typed key/value storage. Supported value types: String, Integer, Long, Boolean, a Set of
 * Strings and a Map of String to String (kept in its order).
 */
public interface IStorage {

    /**
     * Returns the value stored under key, read as the default's type, or defaultValue when the
     * key is missing. A Set or Map returned is a fresh copy.
     */
    <T> T get(String key, T defaultValue);

    /** Stores value under key at once; a later get, from any storage on the same file, sees it. */
    void store(String key, Object value);
}
