package cn.net.mideza.jinbao.kwconsts.obvitro

/**
 * 记得确保枚举名和后台配置的名称一致
 */
enum class ObviTroPositions {
    //打开App时
    SPLASH,

    // 首页弹窗
    HOME_DIALOG,

    //首页商品区域
    HOME_GOODS,

    //首页BANNER
    HOME_BANNER,

    /**
     * Names must match backend config exactly, including entries without comments.
     */
    HOME_TOP_BANNER,

    //商城列表
    MALL_GOODS,

    //商城底部BANNER
    MALL_BANNER,

    MALL_DIALOG,

    PRIV_BANNER,//特权会员
    PRIV_DIALOG,

    MINE_BANNER,//我的
    MINE_SERVICES,//我的服务

    MINE_DIALOG,//我的弹窗

}
