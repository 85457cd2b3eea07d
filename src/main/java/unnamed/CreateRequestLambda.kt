/*
 * Each invoke ignores its argument and returns a new RequestCall with a fresh ResponseHandler over
 * the repository.
 */
package unnamed

class CreateRequestLambda(
  request: RequestSpec,
  private val outer: RequestRepository
) : UnaryFunction {
  private val request: RequestModel = request

  override fun invoke(p1: Any?): Any? {
    return RequestCall(request, ResponseHandler(outer))
  }
}
