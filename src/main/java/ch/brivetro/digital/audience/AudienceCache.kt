/*
 * Keeps Audiences as JSON files in an app-private folder, one file per save, named from the save
 * time, the audience group and the client reference joined by underscores. Saving and reading both
 * run through AsyncManager.runAsync. Reading first deletes files older than one day or whose time
 * part cannot be parsed, then picks a matching file and hands the result to the listener on the
 * main thread. clearCache deletes every file directly on the calling thread.
 */
package ch.brivetro.digital.audience

import android.content.Context
import android.os.Handler
import android.os.Looper
import ch.brivetro.digital.managers.AsyncManager
import ch.brivetro.digital.utils.LogUtils
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Class to store Audiences object into file system cache
 */
class AudienceCache(private val context: Context) {

    companion object {
        private const val FILE_DATE_FORMAT = "yyyy.MM.dd HH:mm:ss"
        private const val CACHE_DIRECTORY = "beagle_native_sdk_audiences_cache"
        /**
         * 86,400,000 ms, well inside Int range; needDeleteFile compares it against a Long age.
         */
        private const val ONE_DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000

        private const val TAG = "AudienceCache"
    }

    interface ReadFromCacheListener {
        fun onRead(audiences: Audiences?)
    }

    private val asyncManager: AsyncManager = AsyncManager.getInstance()
    private val gson: Gson = Gson()

    /**
     * Locale.US keeps the written digits fixed, so names produced by saveToCache parse back in
     * needDeleteFile.
     */
    private val dateFormat by lazy {
        SimpleDateFormat(
            FILE_DATE_FORMAT,
            Locale.US
        )
    }

    private fun getCacheFolder(): String {
        return context.filesDir.toString() + "/" + CACHE_DIRECTORY
    }

    fun saveToCache(audienceGroup: String, clientRef: String, audiences: Audiences) {
        asyncManager.runAsync {
            runCatching {
                val currentDate = dateFormat.format(Date())
                // For group "sports" and client reference "c1" the name is "<time>_sports_c1"; a
                // later save in another second makes a new file instead of replacing this one.
                val cacheFileName = "${currentDate}_${audienceGroup}_${clientRef}"
                val cacheFolder = File(getCacheFolder())

                if (!cacheFolder.exists()) {
                    cacheFolder.mkdirs()
                }
                val cacheFile = File(getCacheFolder(), cacheFileName)
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile()
                }
                cacheFile.writeText(gson.toJson(audiences))
            }.onFailure { t -> LogUtils.log(TAG, "Error save to cache", t) }
        }
    }

    fun readFromCache(audienceGroup: String, clientRef: String, listener: ReadFromCacheListener) {
        asyncManager.runAsync {
            var audiences: Audiences? = null
            runCatching {
                var cachedAudiencesFile: File? = null
                // Expired files are removed while scanning; if several fresh files match, the last
                // one in listFiles order is kept.
                getCacheFiles().forEach { file ->
                    if (needDeleteFile(file)) {
                        file.delete()
                    } else {
                        val fileNameParams = file.name.split("_")
                        // Matches whole name parts: "<time>_sports_c1" splits into the time,
                        // "sports" and "c1".
                        if (fileNameParams.contains(audienceGroup) && fileNameParams.contains(
                                clientRef
                            )
                        ) {
                            cachedAudiencesFile = file
                        }
                    }
                }
                val fileValue = cachedAudiencesFile?.readText()
                fileValue?.let {
                    audiences = gson.fromJson(it, Audiences::class.java)
                }
            }.onFailure { t -> LogUtils.log(TAG, "Error read from cache", t) }
            // Called on the main thread in every case, with null when nothing matched or reading
            // failed.
            Handler(Looper.getMainLooper()).post {
                listener.onRead(audiences)
            }
        }
    }

    fun clearCache() {
        for (file in getCacheFiles()) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun needDeleteFile(file: File): Boolean {
        val stringFileTime = file.name.split("_").firstOrNull() ?: return true
        return runCatching {
            val fileTime =
                dateFormat.parse(stringFileTime)
            // This return leaves needDeleteFile directly; a name whose first part fails to parse
            // throws, is logged and yields true, so the file is deleted.
            return (System.currentTimeMillis() - fileTime.time) > ONE_DAY_IN_MILLISECONDS
        }.onFailure { t -> LogUtils.log(TAG, "Error check delete file condition", t) }
            .getOrDefault(true)
    }

    /**
     * Only regular files count; a missing folder or a null listFiles result gives an empty list.
     */
    private fun getCacheFiles(): List<File> {
        val files = mutableListOf<File>()
        val cacheFolder = File(getCacheFolder())
        if (cacheFolder.exists() && cacheFolder.isDirectory) {
            cacheFolder.listFiles()?.let {
                for (file in it) {
                    if (!file.isDirectory) {
                        files.add(file)
                    }
                }
            }
        }
        return files
    }
}
