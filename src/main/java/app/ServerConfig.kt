package app

/**
 * Where the app's backend lives and which credential set (online or test) the ad platforms use.
 */
object ServerConfig {

    /** This build runs against the test backend, so the test credentials apply. */
    fun isOnlineMode(): Boolean = false

    /** Base URL of the backend API, set with the system property `jinbao.api.base`. */
    val baseUrl: String
        get() = System.getProperty("jinbao.api.base", "http://127.0.0.1:8866/")
}
