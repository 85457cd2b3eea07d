/*
 * A data holder pairing an optional label with an optional boolean-returning action.
 */
package unnamed

data class AccessibilityAction(val label: String?, val action: Function<Boolean>?)
