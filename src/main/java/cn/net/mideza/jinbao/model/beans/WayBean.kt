package cn.net.mideza.jinbao.model.beans

/** 授权方式: the same way and auth_url as the withdrawal's ZfbWay. */
typealias WayBean = ZfbWay
