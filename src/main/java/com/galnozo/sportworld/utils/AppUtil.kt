/*
 * The app's versionName, or an empty string when the package declares none.
 */
package com.galnozo.sportworld.utils

import android.content.Context

object AppUtil {
    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
