/*
 * Names four pages, each paired with a lowercase string value.
 */
package cn.net.mideza.jinbao.model.beans

enum class AppPopupWindowPage(val value: String) {
    PEOPLE("people"),
    EQUITY("equity"),
    HOME("home"),
    SHOP("shop")
}
