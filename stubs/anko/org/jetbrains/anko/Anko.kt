// Stand-in for Anko (org.jetbrains.anko): the startActivity and background helpers the app imports.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

fun View.setBackgroundDrawable(drawable: Drawable?) {
    background = drawable
}
