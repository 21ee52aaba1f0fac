/*
 * Typed getters on any Activity for views of login_activity. Each read looks the view up again,
 * and the result is cast to the declared type. Most ids come back as plain View, TextView,
 * EditText or ImageView.
 */
package kotlinx.android.synthetic.main.login_activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.widget.TimeCountTextView

/** Views of layout login_activity, in place of the Kotlin Android Extensions plugin. */
val Activity.tv_agreement: CheckBox get() = findViewById(R.id.tv_agreement)
val Activity.sms_login: TextView get() = findViewById(R.id.sms_login)
val Activity.tv_one_key_login: View get() = findViewById(R.id.tv_one_key_login)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.btn_login_weixin: View get() = findViewById(R.id.btn_login_weixin)
/**
 * Typed as TimeCountTextView, so callers reach startCount and reset directly; the view at this id
 * must be of that class.
 */
val Activity.btn_sms_captcha: TimeCountTextView get() = findViewById(R.id.btn_sms_captcha)
val Activity.img_pic_verification_code: ImageView get() = findViewById(R.id.img_pic_verification_code)
val Activity.sms_phone: EditText get() = findViewById(R.id.sms_phone)
val Activity.edit_img_verification_code: EditText get() = findViewById(R.id.edit_img_verification_code)
val Activity.edit_msg_verification_code: EditText get() = findViewById(R.id.edit_msg_verification_code)
val Activity.wx_container: View get() = findViewById(R.id.wx_container)
val Activity.iv_login_logo: View get() = findViewById(R.id.iv_login_logo)
val Activity.phone_bind_title: View get() = findViewById(R.id.phone_bind_title)
/**
 * The property keeps the id's spelling; renaming only the property leaves the id as it is.
 */
val Activity.container_img_cerification_code: View get() = findViewById(R.id.container_img_cerification_code)
val Activity.img_captcha_divider: View get() = findViewById(R.id.img_captcha_divider)
