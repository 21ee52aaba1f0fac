/*
 * Loads the shop config, shows its title and selects the first showcase group, then pages that
 * group's goods into a two-column grid. Pull-to-refresh reloads page 1, load-more asks for page +
 * 1, and a SwitchGoodsEvent selects another group. The selected group and the page reached are
 * shared state across these paths, and a result is dropped if the group changed while it was in
 * flight.
 */
package cn.net.mideza.jinbao.ui.mall

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.dialog.GoodsTypeDialog
import app.net.api.RequestExecutorHolder
import app.network.ServiceLocator
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.SwitchGoodsEvent
import cn.net.mideza.jinbao.model.beans.HomeShowcaseGroup
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.shop.ShopAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * 商城: the goods of one showcase group at a time; the group is chosen in [GoodsTypeDialog].
 */
class MallFragment : BaseAppFragment() {

    private val mAdapter by lazy { ShopAdapter() }
    private val goodsTypeDialog by lazy { GoodsTypeDialog(requireContext()) }
    /**
     * Empty until the config loads, and the group button does nothing until then.
     */
    private var groups: List<HomeShowcaseGroup> = emptyList()
    private var group: HomeShowcaseGroup? = null
    /**
     * The last page loaded successfully; load-more asks for the page after it.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_mall

    override fun getPageName(): String = "商城"

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_goods)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = mAdapter
        val smart = requireView().findViewById<SmartRefreshLayout>(R.id.smart)
        smart.setOnRefreshListener { loadGoods(1) }
        smart.setOnLoadMoreListener { loadGoods(page + 1) }
        requireView().findViewById<View>(R.id.tv_goods_type).setOnClickListener {
            if (groups.isEmpty()) return@setOnClickListener
            goodsTypeDialog.showcaseGroups = groups
            // Passes the button's bottom edge, which is in its parent's coordinates, as the
            // dialog's top margin.
            goodsTypeDialog.showWithTopMargin(it.bottom)
        }
        loadShopConfig()
    }

    override fun bindData() {
        LiveEventBus.get(SwitchGoodsEvent::class.java).observe(viewLifecycleOwner) {
            selectGroup(it.bean)
        }
    }

    private fun loadShopConfig() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = with(RequestExecutorHolder.executor) {
                apiCall { handleResponse(ServiceLocator.homePageService().getShopConfig()) }
            }
            if (result is APIResult.Success) {
                requireView().findViewById<TextView>(R.id.tv_title).text = result.data.title
                groups = result.data.showcase_groups
                // If the config has no groups, nothing is selected and no goods load.
                groups.firstOrNull()?.let { selectGroup(it) }
            }
        }
    }

    private fun selectGroup(showcaseGroup: HomeShowcaseGroup) {
        group = showcaseGroup
        requireView().findViewById<TextView>(R.id.tv_goods_type).text = showcaseGroup.name
        loadGoods(1)
    }

    private fun loadGoods(nextPage: Int) {
        // Without a selected group there is nothing to request.
        val current = group ?: return
        val smart = requireView().findViewById<SmartRefreshLayout>(R.id.smart)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = with(RequestExecutorHolder.executor) {
                apiCall {
                    handleResponse(
                        ServiceLocator.homePageService().getHomeGoods(current.type, current.supplier_name, nextPage)
                    )
                }
            }
            // The group is captured before the request, so a stale answer is dropped. For example,
            // if group A's page 2 is in flight when B is picked, A's page 2 is not appended under
            // B.
            if (current != group) return@launch
            if (result is APIResult.Success) {
                // page moves only on success, so a failed load-more asks for the same page again.
                page = nextPage
                val goods = result.data.goods
                if (nextPage == 1) {
                    mAdapter.setList(goods)
                    smart.finishRefresh(true)
                } else if (goods.isEmpty()) {
                    smart.finishLoadMoreWithNoMoreData()
                } else {
                    mAdapter.addData(goods)
                    smart.finishLoadMore(true)
                }
            } else if (nextPage == 1) {
                smart.finishRefresh(false)
            } else {
                smart.finishLoadMore(false)
            }
        }
    }
}
