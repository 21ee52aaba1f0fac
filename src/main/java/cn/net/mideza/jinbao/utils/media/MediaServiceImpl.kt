package cn.net.mideza.jinbao.utils.media

import com.bytedance.sdk.dp.DPSdk

/**
 * State of the content SDK that the media pages wait for.
 */
class MediaServiceImpl private constructor() {

    /** True once the content SDK has started. */
    fun dpIsInit(): Boolean = DPSdk.isStartSuccess()

    companion object {
        private val sInstance by lazy { MediaServiceImpl() }

        @JvmStatic
        fun getInstance(): MediaServiceImpl = sInstance
    }
}
