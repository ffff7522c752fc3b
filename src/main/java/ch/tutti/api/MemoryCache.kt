/*
 * Keeps Volley cache entries in an in-memory map keyed by cache key, with every operation
 * synchronized on the instance, so entries live only as long as this object.
 */
package ch.tutti.api

import androidx.collection.SimpleArrayMap
import com.android.volley.Cache

internal class MemoryCache : Cache {
    private var mCache = SimpleArrayMap<String, Cache.Entry>()
    @Synchronized
    override fun get(key: String): Cache.Entry? {
        return mCache[key]
    }

    @Synchronized
    override fun put(key: String, entry: Cache.Entry) {
        mCache.put(key, entry)
    }

    @Synchronized
    override fun initialize() {
        // Replaces the map with a new empty one, dropping anything put before initialize ran.
        mCache = SimpleArrayMap(4)
    }

    @Synchronized
    override fun invalidate(key: String, fullExpire: Boolean) {
        val entry = get(key)
        if (entry != null) {
            // Zeroing softTtl marks the entry as due for refresh, and fullExpire also zeroes ttl
            // so it counts as fully expired.
            entry.softTtl = 0
            if (fullExpire) {
                entry.ttl = 0
            }
        }
    }

    @Synchronized
    override fun remove(key: String) {
        mCache.remove(key)
    }

    @Synchronized
    override fun clear() {
        mCache.clear()
    }
}
