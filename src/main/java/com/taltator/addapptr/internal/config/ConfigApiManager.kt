/*
 * Picks which of three config server URLs to request from, and takes a failing server out of
 * rotation for a number of later requests. availableServers is a queue of ready URLs, shuffled
 * once at start-up. chooseRequestURL takes one off the queue, onDownloadingFinished puts it back,
 * and canDownloadFromAnotherServer puts the current one on hold. servers maps each URL to how many
 * more updateRetryCounters calls must pass before it is queued again.
 */
package com.taltator.addapptr.internal.config

import android.util.Log

import com.taltator.addapptr.internal.module.Logger

import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

internal object ConfigApiManager {
    private const val REQUEST_URL = "https://rules.config.example/cgi-bin/kitty.cgi"
    private const val REQUEST_URL2 = "https://rules2.config.example/cgi-bin/kitty.cgi"
    private const val REQUEST_URL3 = "https://rules3.config.example/cgi-bin/kitty.cgi"
    /**
     * A server put on hold is queued again after this many updateRetryCounters calls; a counter of
     * 4 reaches 0 on the fourth call.
     */
    private const val REQUESTS_TO_WAIT_BEFORE_RETRY = 4

    private var chosenUrl: String? = null
    private var servers: MutableMap<String, Int> = HashMap()
    private var availableServers: BlockingQueue<String> = LinkedBlockingQueue()

    init {
        val urls = arrayListOf<String>()
        urls.addAll(listOf(REQUEST_URL, REQUEST_URL2, REQUEST_URL3))
        urls.forEach {
            servers[it] = 0
        }

        // The map is filled before shuffling, so only the queue order is random, and the first
        // choice varies between processes.
        Collections.shuffle(urls)
        availableServers.addAll(urls)
    }

    fun chooseRequestURL(): String {
        // poll removes the URL from the queue, so it is not offered again until
        // onDownloadingFinished or updateRetryCounters adds it back.
        chosenUrl = availableServers.poll()
        if (chosenUrl == null) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(
                        this,
                        "No request urls in available servers list, falling back to default url.")
            }
            // An empty queue falls back to the first URL, even if that server is on hold.
            chosenUrl = REQUEST_URL
        }

        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.v(this, "Chosen $chosenUrl as config server.")
        }
        // tutti.sdk.url (when set) points the servers at a local stand-in server, each under its host name
        return System.getProperty("tutti.sdk.url")?.let { it.trimEnd('/') + "/" + chosenUrl!!.substringAfter("://") } ?: chosenUrl!!
    }

    fun updateRetryCounters() {
        // Each call lowers every positive counter by one and queues a server as soon as its
        // counter reaches zero. Counters already at zero are left unchanged.
        for (entry in servers.entries) {
            if (entry.value > 0) {
                entry.setValue(entry.value - 1)
                if (entry.value == 0) {
                    availableServers.add(entry.key)
                }
            }
        }
    }

    fun onDownloadingFinished() {
        // Requires chooseRequestURL to have run; it returns the current server to the queue.
        availableServers.add(chosenUrl!!)
    }

    fun canDownloadFromAnotherServer(): String? {
        // Puts the current server on hold. The return value is that same URL, non-null only while
        // some other URL is still queued.
        chosenUrl?.let { markServerUrlUnreachable(it) }

        return if (availableServers.isNotEmpty()) {
            chosenUrl
        } else {
            null
        }
    }

    private fun markServerUrlUnreachable(requestUrl: String) {
        // Removing any queued copy too means the URL cannot be chosen until its counter runs out.
        availableServers.remove(requestUrl)
        servers[requestUrl] = REQUESTS_TO_WAIT_BEFORE_RETRY
    }
}
