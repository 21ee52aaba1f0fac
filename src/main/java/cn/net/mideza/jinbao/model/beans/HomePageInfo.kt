package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 首页配置: nothing reads its fields yet.
 */
class HomePageInfo : Serializable
