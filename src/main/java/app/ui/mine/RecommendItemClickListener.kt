/*
 * Routes item clicks from a list of wrapped RecommendGood entries to
 * MineFragment.onRecommendGoodClick.
 */
package app.ui.mine

import cn.buding.gumpert.advertisment.model.bean.DataType
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.net.mideza.jinbao.model.beans.RecommendGood
import cn.net.mideza.jinbao.ui.BaseRecyclerViewAdapter
import cn.net.mideza.jinbao.ui.mine.MineFragment

class RecommendItemClickListener(private val mineFragment: MineFragment) :
    BaseRecyclerViewAdapter.OnItemClickListener<ObviTroDataWrapper<RecommendGood>> {
    override fun onItemClick(item: ObviTroDataWrapper<RecommendGood>, position: Int) {
        // Clicks are dropped while the fragment has no activity, for non-DATA items, and for DATA
        // items whose data is null.
        mineFragment.activity?.let {
            when (item.type) {
                DataType.DATA -> item.data?.let { data -> mineFragment.onRecommendGoodClick(data, it, position) }
                else -> {}
            }
        }
    }
}
