/*
 * Stand-in for the ShanYan one-key login SDK's login-page UI config and its builder
 * (FeedAds.FeedAdWrapper). The stand-in shows no page, so the settings are only kept.
 */
package sdk.shanyan.auth.config

import android.graphics.drawable.Drawable

class FeedAds private constructor(val settings: Map<String, Any?>) {

    class FeedAdWrapper {
        private val settings = LinkedHashMap<String, Any?>()

        private fun set(name: String, value: Any?): FeedAdWrapper = apply { settings[name] = value }

        fun setLogoImage(drawable: Drawable?) = set("logoImage", drawable)
        fun setLogoOffsetY(dp: Int) = set("logoOffsetY", dp)
        fun setLogoSize(dp: Int) = set("logoSize", dp)
        fun setNumberOffsetY(dp: Int) = set("numberOffsetY", dp)
        fun setSloganOffsetY(dp: Int) = set("sloganOffsetY", dp)
        fun setLoginButtonOffsetY(dp: Int) = set("loginButtonOffsetY", dp)
        fun setNavigationHidden(hidden: Boolean) = set("navigationHidden", hidden)
        fun setNavigationBackground(drawable: Drawable?) = set("navigationBackground", drawable)
        fun setLoginButtonBackground(drawable: Drawable?) = set("loginButtonBackground", drawable)
        fun setFirstAgreement(name: String, url: String) = set("firstAgreement", name to url)
        fun setSecondAgreement(name: String, url: String) = set("secondAgreement", name to url)
        fun setAgreementColors(baseColor: Int, linkColor: Int) = set("agreementColors", baseColor to linkColor)
        fun setCheckBoxSize(width: Int, height: Int) = set("checkBoxSize", width to height)
        fun setAgreementChecked(checked: Boolean) = set("agreementChecked", checked)
        fun setCheckedImage(drawable: Drawable?) = set("checkedImage", drawable)
        fun setUncheckedImage(drawable: Drawable?) = set("uncheckedImage", drawable)

        fun build(): FeedAds = FeedAds(LinkedHashMap(settings))
    }
}
