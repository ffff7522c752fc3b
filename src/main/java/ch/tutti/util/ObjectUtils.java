/*
 * Static null-tolerant helpers for equality checks, list validity and first-match searches in
 * lists. Serializable maps are stored in a Bundle as two parallel ArrayLists under key + "_keys"
 * and key + "_values", and loadMapFromBundle rebuilds them by reflectively calling the requested
 * map class's int-capacity constructor, so saving and loading must use the same key. Serializable
 * objects are also converted to and from Base64 text through Java object streams.
 */
package ch.tutti.util;

import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Predicate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObjectUtils {
    /**
     * Providing equals for 2 objects by dealing with null values..
     * Because Object.equals cannot be used when the comparing object is null.
     *
     * @return true if obj1 is equals to obj2
     */
    public static boolean areEqual(@Nullable Object obj1, @Nullable Object obj2) {
        // A null obj1 equals only a null obj2; otherwise the result is whatever obj1.equals
        // decides, so the argument order matters for asymmetric equals implementations.
        if (isNull(obj1)) {
            return isNull(obj2);

        } else {
            return obj1.equals(obj2);
        }
    }

    /**
     * Null and empty lists are both treated as invalid.
     */
    public static boolean isListValid(@Nullable List list) {
        return list != null && !list.isEmpty();
    }

    private static <K extends Serializable, V extends Serializable> Pair<ArrayList<K>, ArrayList<V>> convertMapToArrays(@NonNull Map<K, V> map) {
        Set<Map.Entry<K, V>> entrySet = map.entrySet();
        int size = entrySet.size();

        ArrayList<K> keys = new ArrayList<>(size);
        ArrayList<V> values = new ArrayList<>(size);

        // Keys and values are added in the same pass, so index i in both lists belongs to the same
        // entry, in the map's own iteration order.
        for (Map.Entry<K, V> it : entrySet) {
            keys.add(it.getKey());
            values.add(it.getValue());
        }

        return new Pair<>(keys, values);
    }

    private static <K extends Serializable, V extends Serializable> Map<K, V> convertArraysToMap(@NonNull ArrayList<K> keys, @NonNull ArrayList<V> values, @NonNull Class<? extends Map<K, V>> mapType) {
        // Entries are paired by index, so both lists must have the same length.
        if (keys.size() != values.size()) {
            throw new RuntimeException("keys and values must have the same number of elements");
        }

        int size = keys.size();
        Map<K, V> map;
        try {
            // Only a public constructor taking an int capacity is found, as HashMap and
            // LinkedHashMap have; TreeMap has none and ends in the RuntimeException below.
            map = mapType.getConstructor(new Class[]{int.class}).newInstance(size);

        } catch (Exception e) {
            throw new RuntimeException("Map constructor that accepts the initial capacity not found.");
        }

        for (int i = 0; i < size; ++i) {
            // If a key repeats, the later value overwrites the earlier one and the map ends up
            // smaller than the lists.
            map.put(keys.get(i), values.get(i));
        }

        return map;
    }

    public static <K extends Serializable, V extends Serializable> void saveMapToBundleAsArrays(@NonNull Map<K, V> map, @NonNull String key, @NonNull Bundle bundle) {
        Pair<ArrayList<K>, ArrayList<V>> pair = convertMapToArrays(map);

        // For key "filters" the entries are "filters_keys" and "filters_values"; loadMapFromBundle
        // derives the same two names.
        String keysKey = key + "_keys";
        String valuesKey = key + "_values";

        bundle.putSerializable(keysKey, pair.first);
        bundle.putSerializable(valuesKey, pair.second);
    }

    public static Map<Serializable, Serializable> loadMapFromBundle(@NonNull Bundle bundle, @NonNull String key, @NonNull Class<? extends Map<Serializable, Serializable>> mapType) {
        String keysKey = key + "_keys";
        String valuesKey = key + "_values";

        // Bundle.getSerializable returns null for an absent key, and a null list then fails at the
        // size check in convertArraysToMap.
        ArrayList<Serializable> keys = (ArrayList<Serializable>) bundle.getSerializable(keysKey);
        ArrayList<Serializable> values = (ArrayList<Serializable>) bundle.getSerializable(valuesKey);

        return convertArraysToMap(keys, values, mapType);
    }

    public static Serializable base64ToSerializable(String base64)
            throws IOException, ClassNotFoundException, ClassCastException {
        // Base64.DEFAULT matches the flag used by serializableToBase64, including the line breaks
        // it inserts.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        Object object = in.readObject();
        in.close();
        return (Serializable) object;
    }

    public static String serializableToBase64(Serializable obj) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // Closing flushes the stream's buffered block data into the byte array; reading
        // toByteArray before this could miss trailing bytes.
        objectOutputStream.close();
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * @return position of element in list or -1 if not found
     */
    public static <T> int getPositionInList(@Nullable List<T> list, @NonNull Predicate<T> predicate) {
        if (!isListValid(list)) {
            return -1;
        }

        int position = 0;
        for (T item : list) {
            // A predicate that throws counts as a non-match and the scan goes on; position still
            // advances, so the index stays aligned. For example, throwing on item 0 and matching
            // item 1 returns 1.
            try {
                if (predicate.test(item)) {
                    return position;
                }

            } catch (Exception e) {
            	/* NOP */
            }
            ++position;
        }

        return -1;
    }

    @Nullable
    public static <T> T getElementInList(@Nullable List<T> list, @NonNull Predicate<T> predicate) {
        // Null is returned for a null or empty list, for no match, and for a matching null element
        // alike.
        if (!isListValid(list)) {
            return null;
        }

        for (T item : list) {
            try {
                if (predicate.test(item)) {
                    return item;
                }

            } catch (Exception e) {
            	/* NOP */
            }
        }

        return null;
    }

    private ObjectUtils() {
    }

    /**
     * same as Objects.isNull(Object)
     *
     * @see Objects.isNull(Object)
     */
    public static boolean isNull(@Nullable Object object) {
        return object == null;
    }
}
