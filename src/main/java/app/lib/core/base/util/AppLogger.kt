package app.lib.core.base.util

import android.util.Log

object AppLogger {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /**
     * Records [data] under [key] in the log at info level.
     */
    fun save(key: String, data: String) {
        Log.i(key, data)
    }
}
