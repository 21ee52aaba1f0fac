package cn.buding.gumpert.ecommerce

abstract class BaseECommerceHelper {

    /** Told whether the e-commerce app could open [url]. */
    interface ECommerceResultCallBack {
        fun onResult(success: Boolean, url: String)
    }
}
