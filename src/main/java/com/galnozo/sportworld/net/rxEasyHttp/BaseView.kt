/*
 * Declares BaseView, an empty interface with no members to implement.
 */
package com.galnozo.sportworld.net.rxEasyHttp

interface BaseView
