package cn.net.mideza.jinbao.buriedpoint

/**
 * @description:埋点事件key参数枚举
 */

enum class BuriedPointEventKeys {
    //页面名称
    pageName,

    //模块
    pageModule,

    //事件名称
    elementName,

    //分区位置，
    elementGroup,
    /**
     * Names are camelCase, so name gives e.g. "pageName", not upper case.
     */
    elementPosition,

    //事件页面链接
    clickLink,

    //事件备注；如按钮点击还是文字点击
    remarks,

    //所属应用
    ownedApplication,

    //渠道
    channel,
}
