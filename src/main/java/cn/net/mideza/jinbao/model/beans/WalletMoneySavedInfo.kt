package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 省钱记录
 */
data class WalletMoneySavedInfo(var save_money: String = "") : Serializable
