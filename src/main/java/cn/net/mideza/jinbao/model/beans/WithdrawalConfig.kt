/*
 * Groups the withdrawal page settings into one data class: tip and explanation text, links,
 * verification switches, withdrawal options and account details.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * Every property has a default, so an empty instance has blank strings, empty option lists, null
 * nested objects, is_verify false and is_view_inspire true.
 */
data class WithdrawalConfig(
    var withdrawal_tips: String = "",
    //蓝币
    var balance: String = "",
    //红包榜链接
    var withdrawal_link: String = "",
    //芝麻认证参数
    var pid1: String = "",
    var pid2: String = "",
    //活动规则
    var rule_link: String = "",
    var detail_link: String = "",
    //是否开启芝麻认证
    var is_verify: Boolean = false,
    //是否开启看激励
    var is_view_inspire: Boolean = true,

    //支付宝提现方式
    var zfb_way: ZfbWay? = null,
    //支付宝提现说明
    var withdrawal_explain: String = "",
    //支付宝提现任务
    var withdrawal_task: WithdrawalTask? = null,
    //支付宝每日金额
    var withdrawal_amount_option: ArrayList<WithdrawalOption> = arrayListOf(),
    var amount_conf: ArrayList<WithdrawalOption> = arrayListOf(),
    //微信提现账号
    var rc_account: WithdrawalAccountInfo? = null,
    //快速提现金额
    var fast_withdrawal_amount_option: AmountOption? = null

) : Serializable
