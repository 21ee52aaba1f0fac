/*
 * Kinds of wallet record; a ReceiptRecord reports RECEIPT.
 */
package cn.net.mideza.jinbao.model.beans

/**
 * 钱包记录类型
 */
enum class WalletRecordType {
    TASK,
    WITHDRAWAL,
    RECEIPT
}
