package unnamed

/** One text field of an input dialog: its label and its placeholder hint. */
data class InputField(val label: String, val hint: String)
