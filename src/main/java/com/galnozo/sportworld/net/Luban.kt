package com.galnozo.sportworld.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.galnozo.sportworld.base.BaseApplication
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks images before upload: the long side down to at most 1280 px, JPEG quality 60, written to
 * the cache dir. A file that does not decode as an image is passed on as it is.
 */
class Luban private constructor(context: Context?) {
    /**
     * A null context falls back to the application's, which must already be created.
     */
    private val cacheDir: File = (context ?: BaseApplication.context).cacheDir
    private var paths: List<String> = emptyList()

    fun loadList(list: List<String>): Luban {
        paths = list
        return this
    }

    /**
     * Runs on subscribe and keeps the input order; if any file fails, the whole list fails.
     */
    fun asObservableList(): Observable<List<File>> = Observable.fromCallable { paths.map { compress(File(it)) } }

    private fun compress(src: File): File {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(src.path, opts)
        var sample = 1
        // Only powers of two: a long side of 5000 px gives sample 4, so it decodes at 1250 px.
        while (maxOf(opts.outWidth, opts.outHeight) / sample > 1280) sample *= 2
        // A file that is not an image leaves outWidth at -1 and sample at 1; the null decode then
        // returns it unchanged.
        val bitmap = BitmapFactory.decodeFile(src.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return src
        // nanoTime keeps names distinct within a run; the files stay in the cache dir until it is
        // cleared.
        val out = File(cacheDir, "luban_${System.nanoTime()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        fun get(context: Context?) = Luban(context)
    }
}
