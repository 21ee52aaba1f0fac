package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 收款记录
 */
data class ReceiptInfo(var receipts: ArrayList<ReceiptRecord> = arrayListOf()) : Serializable
