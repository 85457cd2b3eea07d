/*
 * Decides, each time it runs, whether onboarding is finished. invoke creates a fresh copy carrying
 * the same flags, callback and two state holders, then runs its body at once. The body either
 * calls onSetupComplete or writes the next step into currentStep.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// 检查引导各步骤的完成状态：全部完成时回调，否则切换到对应步骤
internal class SetupStateLambda(private val isPermissionsCompleted: Boolean, private val isApiKeyCompleted: Boolean, private val isInstallCompleted: Boolean, private val onSetupComplete: () -> Unit, private val currentStep: DismissCallback, private val isLoggedIn: ReadableState, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as SetupStateLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    private var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = SetupStateLambda(
        this.isPermissionsCompleted,
        this.isApiKeyCompleted,
        this.isInstallCompleted,
        this.onSetupComplete,
        this.currentStep,
        this.isLoggedIn,
        completion as Continuation<Any?>
    ) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()

                val currentStepName = currentStep.value.toString()
                isLoggedIn.value as Boolean

                // 安装、API Key、登录均已完成 → 回调完成
                if (isInstallCompleted && isApiKeyCompleted && (isLoggedIn.value as Boolean)) {
                    onSetupComplete.invoke()
                } else {
                    // 权限未完成 → 权限步骤；API Key 与登录均完成 → 安装步骤；否则 → API Key 步骤
                    currentStep.value = when {
                        !isPermissionsCompleted -> SetupStep.PERMISSIONS
                        isApiKeyCompleted && (isLoggedIn.value as Boolean) -> SetupStep.INSTALL
                        else -> SetupStep.API_KEY
                    }
                }
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
