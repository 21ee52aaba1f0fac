/*
 * Shared contract for wallet records: each one exposes its WalletRecordType.
 */
package cn.net.mideza.jinbao.model.beans

interface BaseWalletRecord {
    val type: WalletRecordType
}
