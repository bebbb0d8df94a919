/*
 * Keeps the signed-in user in memory; null means signed out.
 */
package com.ellenia.direto.repositories

/**
 * Holds the signed-in user, in memory.
 */
object UserRepository {
    var signedInUser: String? = null

    fun isLoggedIn(): Boolean = signedInUser != null
}
