/*
 * Holds one selectable money amount, kept as text and Java-serializable.
 */
package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

data class AmountOption(var money: String) : Serializable
