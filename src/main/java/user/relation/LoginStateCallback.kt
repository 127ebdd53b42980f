package user.relation

/**
 * Told when the user logs in or out.
 */
interface LoginStateCallback {
    fun onLogin()

    fun onLogout()
}
