package unnamed

/**
 * 输入框参数类
 */
data class InputFieldConfig(
    val label: String,
    val hint: String,
    val initialValue: String = "",
    val isPassword: Boolean = false,
)
