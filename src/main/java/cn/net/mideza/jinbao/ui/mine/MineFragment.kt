/*
 * Builds the mine tab from MineViewModel: the user header, the card text and link from
 * minePageConfig, and a two-column grid of recommended goods whose refreshState finishes the
 * SmartRefreshLayout. A TaskPanelView backed by TaskViewModel is built in initView. Its tasks
 * reload on pull-to-refresh and on every onResume. A login event reloads the page config, and a
 * tap on the header opens WxLoginActivity only while the user is signed out.
 */
package cn.net.mideza.jinbao.ui.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.lib.common.ui.view.image.loadImage
import app.promo.UserSession
import app.ui.mine.RecommendItemClickListener
import cn.buding.gumpert.advertisment.model.bean.DataType
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.buding.gumpert.common.base.BaseViewModel
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.UserLoginEvent
import cn.net.mideza.jinbao.model.beans.RecommendGood
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.account.login.WxLoginActivity
import cn.net.mideza.jinbao.ui.account.task.TaskViewModel
import cn.net.mideza.jinbao.ui.account.task.widget.TaskPanelView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import core.router.AppRouter

/**
 * 我的: the user, the card link and the recommended goods. Signed out, the user header opens the
 * tab host's sign-in screen.
 */
class MineFragment : BaseAppFragment() {

    private val mViewModel by viewModels<MineViewModel>()
    private val mAdapter by lazy { MineRecommendAdapter() }
    private val taskViewModel by viewModels<TaskViewModel>()
    /**
     * Null until initView builds it, and the safe calls skip it before then.
     */
    private var taskPanel: TaskPanelView? = null

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun getPageName(): String = "我的"

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_recommend)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = mAdapter
        mAdapter.setOnItemClickListener(RecommendItemClickListener(this))
        requireView().findViewById<View>(R.id.ll_user_header).setOnClickListener {
            if (!UserSession.isLoggedIn()) startActivity(Intent(requireContext(), WxLoginActivity::class.java))
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            // Refresh reloads the config, the first recommend page and the tasks. Only the
            // recommends post refreshState, so they alone finish the indicator.
            mViewModel.loadMinePageConfig()
            mViewModel.loadRecommends(true)
            taskPanel?.refreshTasks()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener {
            // Load-more asks the view model for the page after the last one it loaded
            // successfully.
            mViewModel.loadRecommends(false)
        }
        mViewModel.loadMinePageConfig()
        mViewModel.loadRecommends(true)
        // The panel receives viewLifecycleOwner, the host activity and this page's name, and setup
        // runs once right after it is built.
        taskPanel = TaskPanelView(requireView().findViewById(R.id.task_panel), taskViewModel, viewLifecycleOwner, activity, getPageName())
            .also { it.setup() }
    }

    /** The tasks are asked for again on every return, as videos watched elsewhere move them on. */
    override fun onResume() {
        super.onResume()
        // The refresh runs on every resume, including the first one after initView.
        taskPanel?.refreshTasks()
    }

    override fun bindData() {
        mViewModel.minePageConfig.observe(viewLifecycleOwner) { config ->
            config.user_info?.let {
                requireView().findViewById<ImageView>(R.id.iv_avatar).loadImage(it.head_img)
                requireView().findViewById<TextView>(R.id.tv_name).text = it.nickname
            }
            requireView().findViewById<TextView>(R.id.tv_card_title).text = config.card_title
            requireView().findViewById<TextView>(R.id.tv_card_desc).text = config.card_desc
            // The listener is replaced on each config so the tap opens the latest card_target.
            requireView().findViewById<TextView>(R.id.tv_card_desc).setOnClickListener {
                AppRouter.openUrl(activity, config.card_target)
            }
        }
        LiveEventBus.get(UserLoginEvent::class.java).observe(viewLifecycleOwner) { mViewModel.loadMinePageConfig() }
        mViewModel.goodsList.observe(viewLifecycleOwner) { goods ->
            mAdapter.setData(goods.map { ObviTroDataWrapper(DataType.DATA, it) })
        }
        mViewModel.refreshState.observe(viewLifecycleOwner) {
            val smart = requireView().findViewById<SmartRefreshLayout>(R.id.smart)
            // REFRESHING and LOADING_MORE, which are posted when a load starts, fall to else and
            // leave the indicator running.
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> smart.finishRefresh(true)
                BaseViewModel.RefreshState.REFRESH_FAILED -> smart.finishRefresh(false)
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> smart.finishLoadMore(true)
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> smart.finishLoadMore(false)
                BaseViewModel.RefreshState.NO_MORE_DATA -> smart.finishLoadMoreWithNoMoreData()
                else -> {}
            }
        }
    }

    /** Opens the tapped good's page. */
    fun onRecommendGoodClick(good: RecommendGood, activity: FragmentActivity, position: Int) {
        // The click is reported under the recommend module with the good's title before the good's
        // target opens.
        reportCommonClickEvent("推荐模块", good.title)
        AppRouter.openUrl(activity, good.target)
    }
}
