/*
 * A two-argument coroutine body that collects flow f of the activity's D value with an E80
 * collector built from the activity. create makes a fresh instance for each start, and invoke runs
 * that instance at once. Label 0 starts collecting and moves to label 1. Resuming at label 1
 * passes the result through Mt0.N and then throws np. Any other label is rejected.
 */
package unnamed

import com.garnolio.kimiclaw.MainActivity

class MainActivityCoroutine(
    val activity: MainActivity,
    completion: St?
) : sM0(2, completion), wP {

    var label: Int = 0

    override fun create(value: Any?, completion: St): St {
        return MainActivityCoroutine(activity, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1 as Wu, p2 as St) as MainActivityCoroutine).invokeSuspend(fV0.a)
        return Xu.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Xu.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            Mt0.N(result)
            throw np()
        }
        Mt0.N(result)
        val flow = (activity.D.value as Pd).f
        val collector = E80(activity, 8)
        label = 1
        // Collecting never completes normally, so this always suspends.
        EventChannel.k(flow, collector, this)
        return suspended
    }
}
