/*
 * Collects properties for one named analytics event and reports them through the Umeng
 * MobclickAgent. Each put overload stores the raw value in values and a readable form in
 * displayValues, keyed by the enum constant's name. Each put then returns the same builder so
 * calls chain, and send comes last and passes only values.
 */
package app.analytics

import android.util.ArrayMap
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.utils.StringUtils
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray
import java.util.Date

/**
 * The init block rejects an empty event name with IllegalArgumentException, so no builder exists
 * without a name.
 */
class EventBuilder(val eventName: String) {

    /**
     * A second put with the same enum key replaces the earlier entry in both maps.
     */
    val values: ArrayMap<String, Any> = ArrayMap()
    val displayValues: ArrayMap<String, Any> = ArrayMap() // 可读的展示值

    init {
        if (StringUtils.isEmpty(eventName)) {
            throw IllegalArgumentException("EventName can not be empty")
        }
    }

    companion object Factory {

        fun create(eventName: String) = EventBuilder(eventName)
    }

    fun put(key: Enum<*>, value: String): EventBuilder {
        values[key.name] = value
        // An empty string is still stored raw in values and appears as "空" only in displayValues.
        displayValues[key.name] = if (StringUtils.isEmpty(value)) "空" else value
        return this
    }

    fun put(key: Enum<*>, value: Number): EventBuilder {
        values[key.name] = value
        displayValues[key.name] = value.toString()
        return this
    }

    fun put(key: Enum<*>, value: Boolean): EventBuilder {
        values[key.name] = value
        // Booleans read as "1" or "0" in displayValues; values keeps the real Boolean.
        displayValues[key.name] = if (value) "1" else "0"
        return this
    }

    fun put(key: Enum<*>, value: JSONArray): EventBuilder {
        values[key.name] = value
        // The array is still sent through values, but its readable form is a fixed placeholder
        // string.
        displayValues[key.name] = "暂不支持"
        return this
    }

    fun put(key: Enum<*>, value: Date): EventBuilder {
        values[key.name] = value
        displayValues[key.name] = value.toString()
        return this
    }

    fun put(key: Enum<*>, value: List<String>): EventBuilder {
        values[key.name] = value
        // Unlike the other overloads, the list goes into displayValues as-is, not turned into
        // text.
        displayValues[key.name] = value
        return this
    }

    fun send() {
        MobclickAgent.onEventObject(BaseApplication.getInstance(), eventName, values)
    }
}
