package unnamed

import com.garnolio.kimiclaw.KimiClawService

/**
 * Runs a [ServiceAction] for [service] through [ServiceLauncher] and returns its result.
 */
internal suspend fun serviceCoroutine(service: KimiClawService): Any? {
    // The result of ServiceLauncher.execute is returned without inspection.
    return ServiceLauncher.execute(service, ServiceAction(10), false, null)
}
