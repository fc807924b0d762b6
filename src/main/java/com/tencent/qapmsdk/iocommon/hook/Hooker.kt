/*
 * Contract for one native hook that can be installed and later removed.
 */
package com.tencent.qapmsdk.iocommon.hook

interface Hooker {

    fun hook(): Boolean

    fun unHook()
}
