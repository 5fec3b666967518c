/*
 * Stores the Application in context at startup, for code without an Activity at hand, and
 * initialises Utils with it.
 */
package com.galnozo.sportworld.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils

class BaseApplication : Application() {
    companion object {
        @JvmStatic
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        Utils.init(this)
    }
}
