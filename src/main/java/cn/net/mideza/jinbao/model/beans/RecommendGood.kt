package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * id (integer, optional): None,
 * show_sales_count (integer, optional): None,
 * price_str (string, optional): None,
 * del_price_str (string, optional): None,
 * title (string, optional): None,
 * pic_url (string, optional): None,
 * supplier_logo (string, optional): None,
 * supplier_name (string, optional): None,
 * shop_name (string, optional): None,
 * ticket_text (string, optional): None,
 * rc_text (string, optional): None,
 * target (string, optional): None,
 * del_price_desc (string, optional): None,
 * save_money (string, optional): None,
 * sales_txt (string, optional): None,
 * price_desc (string, optional): None
 */

data class RecommendGood(
        var id: Int = 0,
        var show_sales_count: Int = 0,
        var price_str: String = "",
        var del_price_str: String = "",
        var title: String = "",
        var pic_url: String = "",
        var supplier_logo: String = "",
        var supplier_name: String = "",
        var shop_name: String = "",
        var ticket_text: String = "",
        var rc_text: String = "",
        var target: String = "",
        var del_price_desc: String = "",
        var save_money: String = "",
        var sales_txt: String = "",
        var price_desc: String = ""
) : Serializable
