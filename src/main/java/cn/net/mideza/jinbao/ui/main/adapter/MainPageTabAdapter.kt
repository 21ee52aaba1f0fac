/*
 * Supplies ViewPager2 with fragments built from a list of TabInfo. updateTabs stores the list,
 * removes the old fragments through the FragmentManager, and builds one fragment for each
 * recognised tab type. createFragment and getFragment return those prebuilt instances, and
 * findTabIndex maps a tab type to its position in the stored TabInfo list.
 */
package cn.net.mideza.jinbao.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.net.mideza.jinbao.model.beans.MainPageTabType
import cn.net.mideza.jinbao.model.beans.TabInfo
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.ui.main.MainFragment
import cn.net.mideza.jinbao.ui.mall.MallFragment
import cn.net.mideza.jinbao.ui.mine.MineFragment
import cn.net.mideza.jinbao.ui.privilege.PrivilegeTabFragment
import cn.net.mideza.jinbao.ui.quiz.QuizFragment
import cn.net.mideza.jinbao.ui.shop.ShopFragment
import cn.net.mideza.jinbao.ui.web.WebTabFragment

class MainPageTabAdapter(
    val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val mFragments = ArrayList<BaseAppFragment>()
    private val tabInfoList = ArrayList<TabInfo>()
    /**
     * This returns the instance built in updateTabs rather than creating a new one. The position
     * must be below getItemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragments[position]
    }

    fun getFragment(position: Int): Fragment {
        return mFragments[position]
    }

    /**
     * Scans in order, so the first TabInfo whose type equals tabType.value wins, and -1 means no
     * match. Example: for types [HOME, WEB, MINE], looking up MINE gives 2.
     */
    fun findTabIndex(tabType: MainPageTabType): Int {
        for ((i, info) in tabInfoList.withIndex()) {
            if(info.type == tabType.value) {
                return i
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return mFragments.size
    }

    fun updateTabs(tabInfoList: List<TabInfo>) {
        // An empty input keeps the current tabs and fragments untouched.
        if(tabInfoList.isEmpty()) {
            return
        }
        this.tabInfoList.clear()
        this.tabInfoList.addAll(tabInfoList)
        // Clear all fragment
        mFragments.forEach {
            // Each old fragment is removed in its own transaction, and commit() runs it
            // asynchronously on the main thread later.
            fragmentManager.beginTransaction().remove(it).commit()
        }
        mFragments.clear()
        // add fragment
        this.tabInfoList.forEach {
            val type = MainPageTabType.fromType(it.type)
            when (type) {
                MainPageTabType.HOME -> {
                    mFragments.add(MainFragment())
                }
                MainPageTabType.WEB -> {
                    // A WEB tab gets the TabInfo target as its URL and the TabInfo tag before
                    // being added.
                    val fragment = WebTabFragment()
                    fragment.setUrl(it.target)
                    fragment.setTag(it.tag)
                    mFragments.add(fragment)
                }
                MainPageTabType.MINE -> {
                    mFragments.add(MineFragment())
                }
                MainPageTabType.TEST -> {
                    mFragments.add(QuizFragment())
                }
                MainPageTabType.SHOP -> {
                    mFragments.add(ShopFragment())
                }
                MainPageTabType.MALL -> {
                    mFragments.add(MallFragment())
                }
                MainPageTabType.PRIVILEGE -> {
                    mFragments.add(PrivilegeTabFragment())
                }
                else -> {
                }
            }
        }
    }
}
