/*
 * Serializable help entry with an id, a title and an answer, all strings.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class HelpBean : Serializable {
    var id = ""
    var answer = ""
    var title = ""
}
