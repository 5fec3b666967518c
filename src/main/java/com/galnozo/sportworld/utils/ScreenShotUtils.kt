package com.galnozo.sportworld.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.view.View
import java.io.File
import java.io.FileOutputStream

object ScreenShotUtils {
    /** The view as it is drawn now; null for no view or an unmeasured one. */
    fun shotView(v: View?): Bitmap? {
        // createBitmap throws on a zero size, hence the early null.
        if (v == null || v.width <= 0 || v.height <= 0) return null
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        // The view draws into an offscreen canvas, so it must already be laid out.
        v.draw(Canvas(bitmap))
        return bitmap
    }

    /** Saves the bitmap as a PNG under the app's pictures dir, tells the media scanner, returns its path or "". */
    fun savePicture2Path(context: Context?, bitmap: Bitmap?): String {
        if (context == null || bitmap == null) return ""
        return try {
            // Falls back to internal storage when external storage is unavailable.
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            val file = File(dir, "SportWorld_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            file.absolutePath
        } catch (e: Exception) {
            // Any failure, such as a full disk, gives an empty path instead of an exception.
            e.printStackTrace()
            ""
        }
    }
}
