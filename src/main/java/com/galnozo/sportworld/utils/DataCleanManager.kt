/*
 * getTotalCacheSize and clearAllCache both go through dirs, so they cover the same folders; the
 * external cache is left out when it is unavailable.
 */
package com.galnozo.sportworld.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and removal of the app's cache dir and external cache dir.
 */
object DataCleanManager {
    fun getTotalCacheSize(context: Context): String {
        val size = dirs(context).sumOf { size(it) }
        val units = arrayOf("B", "KB", "MB", "GB")
        var v = size.toDouble()
        var i = 0
        // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 1536000
        // bytes gives 1.5MB after two steps, and 512 bytes stays "512B".
        while (v >= 1024 && i < units.size - 1) { v /= 1024; i++ }
        return if (i == 0) "${size}B" else String.format(Locale.US, "%.1f%s", v, units[i])
    }

    fun clearAllCache(context: Context) {
        // Deletes each dir's contents but keeps the dirs themselves.
        dirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun dirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun size(f: File): Long = if (f.isDirectory) f.listFiles()?.sumOf { size(it) } ?: 0L else f.length()
}
