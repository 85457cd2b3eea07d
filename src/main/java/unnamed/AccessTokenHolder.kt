/*
 * Holds a single access token string, fixed at construction.
 */
package unnamed

class AccessTokenHolder(val accessToken: String)
