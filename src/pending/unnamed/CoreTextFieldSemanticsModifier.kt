/*
 * Describes the semantics setup of a core text field as a modifier element. create builds a
 * CoreTextFieldSemanticsModifierNode from the eight held values, and update copies them onto an
 * existing node. Both hook the TextFieldManager's listener to the node, and update also asks for
 * semantics to be rebuilt when relevant inputs change. equals and hashCode cover the same eight
 * values, so elements with equal inputs compare equal and hash alike.
 */
package unnamed

class CoreTextFieldSemanticsModifier(
    val transformedText: TransformedText,
    val value: TextFieldValue,
    val state: CoreTextFieldState,
    val enabled: Boolean,
    val offsetMapping: OffsetMapping,
    val manager: TextFieldManager,
    val imeOptions: ImeOptions,
    val focusRequester: FocusRequester,
) : ModifierNodeElement<CoreTextFieldSemanticsModifierNode>() {
    override fun create(): CoreTextFieldSemanticsModifierNode {
        val node = CoreTextFieldSemanticsModifierNode()
        node.transformedText = transformedText
        node.value = value
        node.state = state
        node.enabled = enabled
        node.offsetMapping = offsetMapping
        node.manager = manager
        node.imeOptions = imeOptions
        node.focusRequester = focusRequester
        // The manager's listener is pointed at the new node so the manager can reach it.
        manager.listener = ManagerCallback(node, 4)
        return node
    }

    override fun update(node: CoreTextFieldSemanticsModifierNode) {
        // The old enabled flag, IME options and manager are captured before the assignments below
        // overwrite them, because the checks after those assignments compare old against new.
        val wasEnabled = node.enabled
        val previousImeOptions = node.imeOptions
        val previousManager = node.manager
        node.transformedText = transformedText
        node.value = value
        node.state = state
        node.enabled = enabled
        node.offsetMapping = offsetMapping
        node.manager = manager
        node.imeOptions = imeOptions
        node.focusRequester = focusRequester
        // Semantics are rebuilt when flags or IME options change, or while a range is selected.
        if (enabled != wasEnabled || enabled != wasEnabled || imeOptions != previousImeOptions ||
            !isCollapsed(value.selection)
        ) {
            invalidateSemantics(node)
        }
        // The listener is replaced only when the manager differs by equals; an equal manager keeps
        // the callback it already has.
        if (manager != previousManager) {
            manager.listener = ManagerCallback(node, 0)
        }
    }

    /**
     * Compares the same eight properties that hashCode combines, keeping equal elements
     * hash-equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreTextFieldSemanticsModifier) return false

        if (transformedText != other.transformedText) return false
        if (value != other.value) return false
        if (state != other.state) return false
        if (enabled != other.enabled) return false
        if (offsetMapping != other.offsetMapping) return false
        if (manager != other.manager) return false
        if (imeOptions != other.imeOptions) return false
        if (focusRequester != other.focusRequester) return false

        return true
    }

    override fun hashCode(): Int {
        var result = transformedText.hashCode() * 31
        result = (value.hashCode() + result) * 31
        // The two false arguments sit where toString reports readOnly and isPassword, both fixed
        // to false in this element.
        result = combineHash(combineHash(combineHash((state.hashCode() + result) * 31, 31, false), 31, enabled), 31, false)
        result = (offsetMapping.hashCode() + result) * 31
        result = (manager.hashCode() + result) * 31
        result = (imeOptions.hashCode() + result) * 31
        return focusRequester.hashCode() + result
    }

    /**
     * readOnly and isPassword are printed as constant false because this element holds no such
     * properties.
     */
    override fun toString(): String =
        "CoreTextFieldSemanticsModifier(" +
            "transformedText=$transformedText, " +
            "value=$value, " +
            "state=$state, " +
            "readOnly=${false}, " +
            "enabled=$enabled, " +
            "isPassword=${false}, " +
            "offsetMapping=$offsetMapping, " +
            "manager=$manager, " +
            "imeOptions=$imeOptions, " +
            "focusRequester=$focusRequester" +
            ")"
}
