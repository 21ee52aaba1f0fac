package cn.net.mideza.jinbao.kwconsts.obvitro

/**
 * Separate from ObviTroPositions, though SPLASH and HOME_DIALOG appear in both.
 */
enum class AdPosition {
    SPLASH,//启动页
    LOTTERY,//抽奖页
    HOME_DIALOG,//首页插屏
    CHAT_DIALOG,//首页咨询插屏
    CHAT_DIALOG_5,//进入咨询第五次插屏
    BANNER,//Banner广告
}
