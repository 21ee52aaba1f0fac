package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * money (string, optional): 推荐好友奖励 ,
 * cash (string, optional): 可提现佣金 ,
 */

data class RewardBean(
        var money: String = "",
        var cash: String = "",
        var log: LogBean? = null
) : Serializable
