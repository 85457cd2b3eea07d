// Stand-in for the APMPlus SDK's R8-named class com.apm.insight.c, which no registry serves; it holds only
// what IdentifierProvider calls: j(), the name of the SDK's global log, which has none here.
package com.apm.insight

object c {
    @JvmStatic
    fun j(): String? = null
}
