/*
 * Holds update info; forceUpdating defaults to false and the strings to empty.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class VersionBean : Serializable {

    var apkUrl: String = ""
    var versionDesc: String = ""
    var forceUpdating: Boolean = false

    var version: String = ""

}
