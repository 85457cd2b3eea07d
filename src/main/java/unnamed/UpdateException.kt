package unnamed

/** An OpenClaw update that could not finish; [code] tells which step failed (3: it timed out). */
class UpdateException(message: String, val code: Int) : Exception(message)
