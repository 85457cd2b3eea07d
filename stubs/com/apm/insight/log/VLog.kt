// Stand-in for the APMPlus SDK's VLog (com.apm.insight.log), the SDK's file logger, which no registry
// serves; it holds only what IdentifierProvider calls. No log instance is kept here, so there is nothing
// to flush.
package com.apm.insight.log

class VLog private constructor() {
    fun asyncFlush() {}

    companion object {
        @JvmStatic
        fun getInstance(name: String): VLog? = null

        @JvmStatic
        fun flush() {}
    }
}
