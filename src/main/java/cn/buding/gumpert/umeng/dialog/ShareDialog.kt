/*
 * The caller builds the ShareAction and may attach a listener through setShareCallBack.
 * onViewCreated wires the three platform buttons and the cancel button, and onStart pins the
 * window to the bottom at full width. A tap sets the platform and listener on the action, starts
 * the share and dismisses the sheet.
 */
package cn.buding.gumpert.umeng.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cn.net.mideza.jinbao.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * A bottom sheet of share platforms; a tap shares [shareAction] to that platform and closes, the
 * result going to the callback set by [setShareCallBack].
 */
class ShareDialog(private val shareAction: ShareAction) : DialogFragment() {

    /**
     * Stays null when no callback was set, and is then handed to setCallback as null.
     */
    private var shareCallBack: UMShareListener? = null

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setShareCallBack(callBack: UMShareListener): ShareDialog {
        shareCallBack = callBack
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_share_wechat).setOnClickListener { share(SHARE_MEDIA.WEIXIN) }
        view.findViewById<View>(R.id.tv_share_moments).setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
        view.findViewById<View>(R.id.tv_share_qq).setOnClickListener { share(SHARE_MEDIA.QQ) }
        view.findViewById<View>(R.id.tv_share_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Runs on each start, after the dialog has its window, so the gravity and size are applied
     * again every time.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun share(platform: SHARE_MEDIA) {
        // The callback is read at tap time, so one set after the dialog is shown still applies.
        shareAction.setPlatform(platform).setCallback(shareCallBack).share()
        dismiss()
    }
}
