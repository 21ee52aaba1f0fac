/*
 * Deprecated enum giving each flavor constant a lowercase string in value.
 */
package cn.net.mideza.jinbao.kwconsts

@Deprecated("历史遗留，马甲包使用")
enum class Flavors(val value: String) {

    BLACKLORD("kilowatt"),
    POCKET("pocket"),
    DUODUO("duoduo"),
    YUANBAO("yuanbao"),
    JIOJIO("jiojio"),
    YOUWA("youwa")
}
