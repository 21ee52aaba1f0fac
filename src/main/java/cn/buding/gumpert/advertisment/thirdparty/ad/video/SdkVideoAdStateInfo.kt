package cn.buding.gumpert.advertisment.thirdparty.ad.video

/**
 * The state of a video ad, sent to the web page as JSON, with the [error] when it failed.
 */
class SdkVideoAdStateInfo(val code: Int, val state: Int) {
    var error: SdkVideoAdStateErrorInfo? = null
}
