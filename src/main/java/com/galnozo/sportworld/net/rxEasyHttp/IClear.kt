/*
 * Declares a single clear() contract, leaving its meaning to implementers.
 */
package com.galnozo.sportworld.net.rxEasyHttp

interface IClear {
    fun clear()
}
