/*
 * Hosts a draw-style quiz widget from the content SDK inside this fragment's frame. initView waits
 * until the fragment is resumed and then builds the widget. initDrawWidget retries every 100 ms
 * until the media service reports the SDK ready. It then creates the widget in quiz mode with ad
 * and quiz listeners and puts the widget's fragment in the frame as a child. Hidden and visibility
 * changes are passed on to that child, and the widget is destroyed along with this fragment.
 */
package cn.net.mideza.jinbao.ui.quiz

import androidx.lifecycle.lifecycleScope
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.ui.BaseAppFragment
import cn.net.mideza.jinbao.utils.media.MediaServiceImpl
import app.draw.DrawAdListener
import app.draw.DrawQuizListener
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.gyf.immersionbar.ImmersionBar

class QuizFragment : BaseAppFragment() {

    override fun bindData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quiz
    }

    override fun getPageName(): String {
        return "答题"
    }

    /**
     * Null until initDrawWidget gets past its readiness check, so hidden and visibility changes
     * before that reach nothing.
     */
    var mIDPWidget: IDPWidget? = null

    private fun initDrawWidget() {
        //如果SDK还未完成初始化完成，延时初始化
        if (!MediaServiceImpl.getInstance().dpIsInit()) {
            // view is null after the view is destroyed, which ends the retry chain; otherwise this
            // reschedules itself every 100 ms while the SDK is not ready.
            view?.postDelayed({ initDrawWidget() }, 100)
            return
        }

        mIDPWidget =
            DPSdk.factory().createDraw(

                DPWidgetDrawParams.obtain()

                    .liveAdCodeId("LIVE_AD_CODE_ID")
                    .liveNativeAdCodeId("LIVE_NATIVE_AD_CODE_ID")
                    .adOffset(0)
                    .quizMode(1)
                    .hideClose(false, null)
                    .listener(DrawQuizListener())
                    .adListener(DrawAdListener())
            )

        val fragment = mIDPWidget?.fragment
        // Starts the child with the same visibility hint the host has now, since later changes
        // arrive only through setUserVisibleHint.
        fragment?.userVisibleHint = userVisibleHint
        mIDPWidget?.let {
            // A delayed retry can fire after the fragment has left its activity; the widget is
            // then kept but not attached, because childFragmentManager would not be usable.
            if (!isAdded) {
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.draw_style1_frame, it.fragment)
            // Attaches the child at once and does not throw if state was already saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    /**
     * Set only by a build made while the SDK reports a successful start, and never reset, so it
     * carries over to later views of this fragment.
     */
    var isInited = false

    override fun initView() {
        // The block is suspended whenever the fragment drops below RESUMED. The widget is built
        // once per view: by the branch below on the first view with the SDK started, else here.
        lifecycleScope.launchWhenResumed {
            if (isInited || !DPSdk.isStartSuccess()) initDrawWidget()

            if (DPSdk.isStartSuccess()) {
                if (isInited) return@launchWhenResumed
                initDrawWidget()
                isInited = true
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mIDPWidget?.destroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val fragment = mIDPWidget?.fragment
        fragment?.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The dark status bar font is applied on every hint change, including a change to hidden.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val fragment = mIDPWidget?.fragment
        fragment?.setUserVisibleHint(isVisibleToUser)
    }
}
