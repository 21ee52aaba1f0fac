/*
 * Shows a full-screen, top-anchored dialog with a four-column grid of HomeShowcaseGroup entries
 * and broadcasts the entry the user taps. The caller assigns showcaseGroups and then calls
 * showWithTopMargin, which shows the dialog, places the grid below the given offset and loads the
 * list into the adapter. Tapping the surrounding container only dismisses the dialog. Tapping an
 * item also marks it selected and posts a SwitchGoodsEvent on LiveEventBus.
 */
package app.home.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.promo.AppConfig2
import app.ui.util.GrayscaleHelper
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.SwitchGoodsEvent
import cn.net.mideza.jinbao.model.beans.HomeShowcaseGroup
import cn.net.mideza.jinbao.ui.home.adapter.GoodsTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

class GoodsTypeDialog(
    context: Context,
) : Dialog(context, R.style.DialogNoTranslucent) {

    /**
     * Read only in showWithTopMargin, so it must be assigned before that call; later changes
     * appear only on the next call.
     */
    var showcaseGroups: List<HomeShowcaseGroup> = listOf()

    private val adapter: GoodsTypeAdapter by lazy {
        GoodsTypeAdapter()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_goods_type)
        setCanceledOnTouchOutside(true)
        setupWindow()

        // 点击灰色区域隐藏浮框
        findViewById<ConstraintLayout>(R.id.cons_goods_type).setOnClickListener {
            dismiss()
        }
        // The position indexes the list last passed to setNewData, and the dialog is dismissed
        // before the selection is stored and the event posted.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            dismiss()
            selectGoodsType(position)
            val showcaseGroup = quickAdapter.data[position] as HomeShowcaseGroup

            LiveEventBus
                .get(SwitchGoodsEvent::class.java)
                .post(
                    SwitchGoodsEvent(showcaseGroup)
                )


        }
    }

    fun showWithTopMargin(topMargin: Int) {
        // Showing first runs onCreate on the first call, which sets the content view; before that
        // the findViewById below would find no view.
        super.show()

        val goodsTypeRecyclerView = findViewById<RecyclerView>(R.id.rv_goods_type)
        // Margins are in pixels: 50 on the left and right, the caller's topMargin above, none
        // below.
        val params = goodsTypeRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
        // 左上右下
        params.setMargins(50, topMargin, 50, 0)
        // 设置布局管理器
        goodsTypeRecyclerView.layoutManager = GridLayoutManager(context, 4)
        // 设置适配器
        goodsTypeRecyclerView.adapter = adapter
        // Each call replaces the adapter data with the current showcaseGroups; for example, 10
        // groups fill three rows of four.
        adapter.setNewData(showcaseGroups as MutableList<HomeShowcaseGroup>)
    }

    fun selectGoodsType(position: Int) {
        adapter.selectedPosition = position
    }

    private fun setupWindow() {
        val window = window
        val decorView = window?.decorView
        // A saturation of 0 draws the window in grayscale and 1 keeps normal colours; any result
        // other than true counts as disabled.
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1f)
        }

        // Full width and height make the window cover the screen, so taps outside the grid land on
        // the container that dismisses it.
        window!!.setGravity(Gravity.TOP)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }
}
