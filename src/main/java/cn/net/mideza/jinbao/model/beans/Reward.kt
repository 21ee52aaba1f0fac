package cn.net.mideza.jinbao.model.beans

/**
 * Use value, not ordinal: no entry has 5, so EVENT's ordinal is 4.
 */
enum class Reward(val value: Int) {
    RedEnvelope(1),         //推荐好友
    WITHDRAWALS(2),         //提现记录
    Fast(3),                //快速赚钱
    Lottery(4),             //节日奖
    EVENT(6),               //推荐好友规则说明
    POPU(7)                 //新人助力
}
