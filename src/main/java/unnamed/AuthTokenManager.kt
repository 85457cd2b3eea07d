/*
 * Holds two token functions: loadTokens is wrapped in an Nd. refreshAndRun returns early when
 * tokenLoader.a() gives null. Otherwise it passes u.c to i2 built from the Rf.
 */
package unnamed

class AuthTokenManager(
    val refreshTokens: suspend (xU) -> Rf?,
    loadTokens: suspend () -> Rf?,
    val sendWithoutRequestCallback: Y0
) {
    val tokenLoader = Nd(loadTokens)

    suspend fun refreshAndRun(u: qU) {
        val rf = tokenLoader.a() as Rf? ?: return
        i2(rf, 4).invoke(u.c)
    }

    // True when the refresh produced a token
    suspend fun isAuthorized(u: xU): Boolean {
        return tokenLoader.b { refreshTokens(u) } != null
    }
}
