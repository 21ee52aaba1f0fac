/*
 * Loads the privilege tab config for the located city and hands its privileges_groups to
 * PrivilegeGroupsAdapter; pull-to-refresh repeats the same request. The fragment is the adapter's
 * PrivilegeClickListener, so a tap on a privilege comes back here to be reported under its group's
 * name and then opened. A separate card entry opens PrivilegeCardRemindDialog.
 */
package cn.net.mideza.jinbao.ui.privilege

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lib.core.location.CityLocation
import app.net.api.RequestExecutorHolder
import app.network.ServiceLocator
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.Privilege
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.privilege.adapter.PrivilegeGroupsAdapter
import cn.net.mideza.jinbao.ui.privilege.dialog.PrivilegeCardRemindDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import core.router.AppRouter
import kotlinx.coroutines.launch

/**
 * 超省: the privileges by group; a tapped privilege opens its page.
 */
class PrivilegeTabFragment : BaseAppFragment(), PrivilegeGroupsAdapter.PrivilegeClickListener {

    /**
     * The adapter is created lazily and is given this fragment as its click listener.
     */
    private val mAdapter by lazy { PrivilegeGroupsAdapter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_privilege_tab

    override fun getPageName(): String = "超省Tab页"

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_privilege_groups)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener { loadPrivileges() }
        requireView().findViewById<View>(R.id.tv_privilege_card).setOnClickListener {
            // Shown on childFragmentManager, so the dialog belongs to this fragment.
            PrivilegeCardRemindDialog().show(childFragmentManager, "PrivilegeCardRemindDialog")
        }
        // The first load uses the same path as a refresh.
        loadPrivileges()
    }

    override fun bindData() {
    }

    private fun loadPrivileges() {
        val smart = requireView().findViewById<SmartRefreshLayout>(R.id.smart)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = with(RequestExecutorHolder.executor) {
                apiCall {
                    // City id 0 is sent when no city is located.
                    handleResponse(ServiceLocator.privilegeService().getPrivilegeTabConfig(CityLocation.city?.id ?: 0))
                }
            }
            if (result is APIResult.Success) {
                // The groups are replaced only on success, so a failure keeps the ones already
                // shown.
                mAdapter.setData(result.data.privileges_groups)
            }
            // The indicator finishes after every attempt and reports whether it succeeded.
            smart.finishRefresh(result is APIResult.Success)
        }
    }

    override fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int) {
        // Reported with the group's name as the module and the privilege's name as the element.
        reportCommonClickEvent(groupName, privilege.name)
        AppRouter.openUrl(activity, privilege.target)
    }
}
