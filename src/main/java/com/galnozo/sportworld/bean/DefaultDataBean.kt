/*
 * Serializable holder for a single string value, empty by default.
 */
package com.galnozo.sportworld.bean

import java.io.Serializable

class DefaultDataBean : Serializable {
    var value = ""
}
