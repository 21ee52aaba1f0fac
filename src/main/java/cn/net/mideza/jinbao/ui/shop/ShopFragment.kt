/*
 * Shows the shop page, a three-column grid of recommended goods inside a pull-to-refresh layout.
 * initView sets the title, hides the back button, loads a header image, wires up the list and
 * starts an automatic refresh. It hands refresh and load-more gestures to a listener that is given
 * this fragment. bindData observes the view model's goods list and replaces the adapter's whole
 * list with it. It also observes the refresh state and ends the refresh or load-more animation
 * with success or failure, or marks that no more data exists.
 */
package cn.net.mideza.jinbao.ui.shop

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopRefreshListener
import cn.buding.gumpert.common.base.BaseViewModel
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.mine.MineViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import modules.framework.base.support.utils.view.ViewVisibility
import app.base.lib.common.ui.view.image.ImageLoader
import com.bumptech.glide.request.RequestOptions

class ShopFragment : BaseAppFragment() {

    override fun bindData() {
        // Each emission replaces the whole list, so load-more must deliver the accumulated goods,
        // not only the new page.
        mMineViewModel.goodsList.observe(this) {
            mAdapter.setList(it)
        }

        mMineViewModel.refreshState.observe(this@ShopFragment) {
            // The lookup is lazy, so states that need no action never call requireView.
            val smart by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.smart) }
            when (it) {
                BaseViewModel.RefreshState.REFRESH_FAILED -> smart.finishRefresh(false)
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> smart.finishRefresh(true)
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> smart.finishLoadMore(false)
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> smart.finishLoadMore(true)
                BaseViewModel.RefreshState.NO_MORE_DATA -> smart.setNoMoreData(true)
                else -> {}
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop
    }

    override fun getPageName(): String {
        return "商品页"
    }

    /**
     * Scoped to this fragment, so the goods survive configuration changes but not removal of the
     * fragment.
     */
    val mMineViewModel by viewModels<MineViewModel>()
    /**
     * Created once per fragment instance and reused by every view it builds.
     */
    val mAdapter: ShopAdapter by lazy { ShopAdapter() }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).setText("生活小管家推荐")
        ViewVisibility.hide(requireView().findViewById<ImageView>(R.id.iv_back))
        ImageLoader.load(requireView().findViewById<ImageView>(R.id.image), R.drawable.shop_test, RequestOptions.centerCropTransform())
        requireView().findViewById<RecyclerView>(R.id.rv_shop).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_shop).layoutManager = GridLayoutManager(activity,3)

        // Triggers a refresh as soon as the view is set up, so the first page loads without a pull
        // gesture.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshLoadMoreListener(ShopRefreshListener(this))
    }
}
