/*
 * Shortcut that shows a toast from an Activity through ToastUtils.
 */
package cn.buding.gumpert.common.utils.ext

import android.app.Activity
import app.common.base.core.ext.view.ToastUtils

fun Activity.toast(text: String) = ToastUtils.toast(this, text)
