package cn.net.mideza.jinbao.model.beans

/**
 * 首页Tab类型; [value] is the type string the server sends in [TabInfo.type].
 */
enum class MainPageTabType(val value: String) {
    HOME("home"),
    WEB("web"),
    MINE("mine"),
    TEST("test"),
    SHOP("shop"),
    MALL("mall"),
    PRIVILEGE("privilege");

    companion object {
        /**
         * An unknown type gives HOME.
         */
        fun fromType(type: String?): MainPageTabType {
            return values().firstOrNull { it.value == type } ?: HOME
        }
    }
}
