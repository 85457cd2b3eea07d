package unnamed

// IdentifierProvider joins.

// The APMPlus SDK's debug-log switch, which IdentifierProvider reads as AppLog.isDebug.
object AppLog { val isDebug: Boolean get() = com.apm.insight.ApmEnvironment.debug }
