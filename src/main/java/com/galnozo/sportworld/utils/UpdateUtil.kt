/*
 * Compares a version string from the server with the installed app's versionName segment by
 * segment, reading each dot-separated part as an integer. A caller can use the result to decide
 * whether to offer an update.
 */
package com.galnozo.sportworld.utils

import android.app.Activity

class UpdateUtil{

    /**
     * 版本号大小对比
     * @param serverVersion 服务器版本号
     * @param activity 用于读取当前安装版本号
     */
    fun compareVersion(serverVersion: String, activity: Activity): Int {
        // Reads the installed versionName. The result is 1 when serverVersion is higher, -1 when
        // lower and 0 when equal.
        val currentVersion = getVersionName(activity)
        if (serverVersion == currentVersion) {
            return 0
        } else {
            // Splitting on a literal dot and dropping trailing empty parts turns "1.10.2" into [1,
            // 10, 2]. Every part must parse as an integer, or toInt throws.
            val versionArr1 = serverVersion.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
            val versionArr2 = currentVersion.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Only the shared prefix is compared as numbers. For example, "1.10" against "1.9"
            // gives diff 1 at index 1, so the result is 1.
            val idx = Math.min(versionArr1.size, versionArr2.size)

            var diff = 0
            for (i in 0 until idx) {
                diff = versionArr1[i].toInt() - versionArr2[i].toInt()//如果位数不一致，比较到最短一个版本后跳出循环
                if (diff != 0) {
                    break
                }
            }
            if (diff != 0) //比较已出结果直接返回结果
            {
                return if (diff > 0) 1 else -1
            } else //循环结束，版本号相同，则需要比较数组长度
            {
                // Extra segments count only when they are non-zero, so "1.2.0" equals "1.2" but
                // "1.2.1" is higher. An empty installed version splits to no segments, so any
                // non-zero server part makes it lower.
                var i = idx
                while (i < versionArr1.size) {
                    if (versionArr1[i].toInt() > 0) {
                        return 1
                    }
                    i++
                }
                for (i in idx until versionArr2.size) {
                    if (versionArr2[i].toInt() > 0) {
                        return -1
                    }
                }
                return 0
            }
        }
    }

    /**
     * Returns an empty string when the activity, its package manager or the package name is
     * missing.
     */
    private fun getVersionName(activity: Activity?): String {
        if (activity == null) {
            return ""
        }
        val pm = activity.packageManager
        if (pm == null) {
            return ""
        }
        val pi = activity.packageName?.let { pm.getPackageInfo(it, 0) } ?: return ""

        return pi.versionName
    }
}
