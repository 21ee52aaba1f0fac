/*
 * Binds recommended goods to grid cells and opens a tapped good's target through the app router.
 * The image and title views use ids from the SDK's resource class, and the price view uses an app
 * id.
 */
package cn.net.mideza.jinbao.ui.shop

import android.view.View
import android.widget.ImageView
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.RecommendGood
import cn.net.mideza.jinbao.ui.BaseAdapter
import com.bytedance.pangrowthsdk.R as PangrowthSdkR
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import core.router.AppRouter
import app.base.lib.common.ui.view.image.ImageLoader

/**
 * Description : 商城
 */
class ShopAdapter : BaseAdapter<RecommendGood, BaseViewHolder>(R.layout.item_shop_temporary) {
    init {
        setOnItemClickListener { adapter, view, position ->
            openItem(adapter, view, position)
        }
    }

    private fun openItem(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped position indexes the adapter's current data, so the list must not be replaced
        // between binding and the tap.
        val good = data[position]
        AppRouter.openUrl(context, good.target)
    }

    override fun convert(holder: BaseViewHolder, item: RecommendGood) {
        super.convert(holder, item)

        // The image is loaded from pic_url into the recycled cell on each bind.
        ImageLoader.load(holder.getView<ImageView>(PangrowthSdkR.id.iv_image), item.pic_url)
        holder.setText(PangrowthSdkR.id.tv_title, item.title)
        holder.setText(R.id.tv_price, item.price_str)
    }
}
