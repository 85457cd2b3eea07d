/*
 * Creates a model chosen by kind; every kind other than 0 and 1 gets the fallback model.
 */
package unnamed

class ViewModelFactory(@JvmField val kind: Int) : ModelFactory {

    override fun create(modelClass: Class<*>): BaseModel = when (kind) {
        0 -> FlaggedModel(true)
        1 -> BasicModel()
        else -> FallbackModel()
    }
}
