/*
 * A small builder for EditText listeners in which only afterTextChanged can be set; the other two
 * callbacks do nothing.
 */
package cn.buding.gumpert.common.utils.ext.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Adds a [TextWatcher] built with [init], e.g. `textWatcher { afterTextChanged { s -> } }`.
 */
fun EditText.textWatcher(init: TextWatcherBuilder.() -> Unit) {
    // Each call registers another watcher, and earlier ones stay attached.
    addTextChangedListener(TextWatcherBuilder().apply(init))
}

class TextWatcherBuilder : TextWatcher {
    private var onAfterTextChanged: ((Editable?) -> Unit)? = null

    /**
     * A second call replaces the earlier block.
     */
    fun afterTextChanged(block: (Editable?) -> Unit) {
        onAfterTextChanged = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Does nothing if no block was set.
     */
    override fun afterTextChanged(s: Editable?) {
        onAfterTextChanged?.invoke(s)
    }
}
