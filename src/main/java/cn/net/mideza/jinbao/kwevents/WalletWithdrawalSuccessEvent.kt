package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 拉新钱包满足提现金额
 */
class WalletWithdrawalSuccessEvent : LiveEvent{}
