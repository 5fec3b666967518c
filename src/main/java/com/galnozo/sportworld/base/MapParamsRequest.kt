package com.galnozo.sportworld.base

/**
 * A request whose fields are copied by putParams into params, the map that PatchRequest sends.
 */
abstract class MapParamsRequest {
    /**
     * putParams overwrites only its own keys and nothing clears the map.
     */
    val params = HashMap<String, Any?>()

    abstract fun putParams()
}
