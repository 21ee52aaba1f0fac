/*
 * Stand-in for the ShanYan one-key login SDK's login-page UI config and its builder
 * (ShanYanUIConfig.Builder). The stand-in shows no page, so the settings are taken and dropped.
 */
package sdk.shanyan.auth.config

import android.graphics.drawable.Drawable

class ShanYanUIConfig private constructor() {

    class Builder {
        fun setLogoImage(drawable: Drawable?) = this
        fun setLogoOffsetY(dp: Int) = this
        fun setLogoSize(dp: Int) = this
        fun setNumberOffsetY(dp: Int) = this
        fun setSloganOffsetY(dp: Int) = this
        fun setLoginButtonOffsetY(dp: Int) = this
        fun setNavigationHidden(hidden: Boolean) = this
        fun setNavigationBackground(drawable: Drawable?) = this
        fun setLoginButtonBackground(drawable: Drawable?) = this
        fun setFirstAgreement(name: String, url: String) = this
        fun setSecondAgreement(name: String, url: String) = this
        fun setAgreementColors(baseColor: Int, linkColor: Int) = this
        fun setCheckBoxSize(width: Int, height: Int) = this
        fun setAgreementChecked(checked: Boolean) = this
        fun setCheckedImage(drawable: Drawable?) = this
        fun setUncheckedImage(drawable: Drawable?) = this

        fun build(): ShanYanUIConfig = ShanYanUIConfig()
    }
}
