/*
 * Builds one custom view per TabInfo for a TabLayout paired with a ViewPager2. bindTabs attaches a
 * TabLayoutMediator whose callback inflates a tab view and returns it at once, while a coroutine
 * fills in the icon and title later. The icon combines two remote bitmaps into a selected/default
 * StateListDrawable, and a bundled drawable chosen by tab type is used if loading fails.
 */
package app.main.tab

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.coroutine.AppScope
import cn.buding.gumpert.common.base.BaseApplication
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.model.beans.MainPageTabType
import cn.net.mideza.jinbao.model.beans.TabInfo
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TabBinder {
    const val stateSelected = android.R.attr.state_selected
    
    /**
     * autoRefresh is true so tabs are rebuilt when the pager adapter changes, and smoothScroll is
     * false so a tab click jumps to its page without animation.
     */
    fun bindTabs(tabInfoList: List<TabInfo>, viewPager: ViewPager2, tabLayout: TabLayout) {
        TabLayoutMediator(tabLayout, viewPager, true, false) { tab, position ->
            configureTab(tabLayout, tabInfoList, tab, position)
        }.attach()
    }
    
    private fun configureTab(
        tabLayout: TabLayout,
        tabInfoList: List<TabInfo>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Looks up the entry by position, so tabInfoList needs an entry for every adapter position
        // or this throws.
        tab.setCustomView(createTabView(tabLayout, tabInfoList[position]))
    }
    
    private fun createTabView(tabLayout: TabLayout, tabInfo: TabInfo): View {
        val tabView = LayoutInflater.from(tabLayout.context)
            .inflate(R.layout.item_view_tab, null, false)
        
        val tabType = MainPageTabType.fromType(tabInfo.type)
        
        // The view is returned before this coroutine finishes, so the tab first appears without an
        // icon or title. Glide's submit().get() blocks, which is why the loads run on IO and
        // switch to Main for view updates.
        AppScope.launch(Dispatchers.IO) {
            try {
                // 加载正常状态图标
                val normalBitmap = Glide.with(BaseApplication.getInstance())
                    .asBitmap().load(tabInfo.icon_url)
                    .centerCrop()
                    .submit(90, 90)
                    .get()
                
                // 加载选中状态图标
                val selectedBitmap = Glide.with(BaseApplication.getInstance())
                    .asBitmap().load(tabInfo.onfocus_icon_url)
                    .centerCrop()
                    .submit(90, 90)
                    .get()
                
                // 在主线程更新 UI
                withContext(Dispatchers.Main) {
                    // 创建状态列表（StateListDrawable）
                    setIconStates(
                        tabView.findViewById<ImageView>(R.id.iv_icon),
                        normalBitmap,
                        selectedBitmap
                    )
                }
                
            } catch (e: Exception) {
                // A failure in either load, including the second after the first succeeded, falls
                // back to the bundled drawable for the tab type.
                withContext(Dispatchers.Main) {
                    tabView.findViewById<ImageView>(R.id.iv_icon)
                        .setImageResource(tabIconRes(tabType))
                }
            }
            
            // This runs after either branch, so the title appears only once both loads have
            // finished or failed.
            withContext(Dispatchers.Main) {
                tabView.findViewById<TextView>(R.id.tv_title).text = tabInfo.title
            }
        }
        
        return tabView
    }
    
    private fun setIconStates(
        iconView: ImageView,
        normalBitmap: Bitmap,
        selectedBitmap: Bitmap
    ) {
        // StateListDrawable uses the first entry whose states match, and an empty state set
        // matches anything, so the selected entry has to be added first.
        val stateListDrawable = StateListDrawable().apply {
            // 选中状态
            addState(
                intArrayOf(android.R.attr.state_selected),
                BitmapDrawable(iconView.resources, selectedBitmap)
            )
            // 默认状态
            addState(
                intArrayOf(),
                BitmapDrawable(iconView.resources, normalBitmap)
            )
        }
        
        iconView.setImageDrawable(stateListDrawable)
    }
    
    private fun tabIconRes(type: MainPageTabType): Int {
        // The when covers every MainPageTabType value, and MALL, SHOP, TEST and WEB share the mall
        // drawable.
        return when (type) {
            MainPageTabType.MALL -> R.drawable.btn_tab_mall
            MainPageTabType.SHOP -> R.drawable.btn_tab_mall
            MainPageTabType.HOME -> R.drawable.btn_tab_main
            MainPageTabType.PRIVILEGE -> R.drawable.btn_tab_privilege
            MainPageTabType.MINE -> R.drawable.btn_tab_mine
            MainPageTabType.TEST -> R.drawable.btn_tab_mall
            MainPageTabType.WEB -> R.drawable.btn_tab_mall
        }
    }
}
