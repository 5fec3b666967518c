/*
 * One shared GlideEngine is created once and returned by createGlideEngine, and loadImage lets
 * Glide load url into the given view.
 */
package com.galnozo.sportworld.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/** The picker's image loader, through Glide. */
class GlideEngine private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    companion object {
        private val instance = GlideEngine()
        @JvmStatic
        fun createGlideEngine() = instance
    }
}
