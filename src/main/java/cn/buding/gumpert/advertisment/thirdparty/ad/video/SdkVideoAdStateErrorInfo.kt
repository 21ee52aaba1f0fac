/*
 * Sent to the page as the JSON of SdkVideoAdStateInfo.error.
 */
package cn.buding.gumpert.advertisment.thirdparty.ad.video

class SdkVideoAdStateErrorInfo(val code: Int, val msg: String)
