/*
 * Converts JSON to and from objects through one shared Gson instance.
 */
package core.base.util

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun toJson(obj: Any?): String = gson.toJson(obj)
}
