/*
 * Handles a LotteryView's two callbacks for a LotteryDialog: a request to spin and the end of a
 * spin. A request shows a reward ad, and the wheel spins to the shared lucky index only after the
 * ad yields a non-empty result. The end of a spin restores the static image and, one second later,
 * resets the wheel and starts the dialog's authentication and payout.
 */
package app.home.dialog

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.ad.reward.RewardHelper
import app.obvitro.ObviTroConfig
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.widget.lotteryNine.LotteryView
import com.blankj.utilcode.util.ToastUtils
import kotlin.jvm.internal.Ref

class LotteryDialogListener(private val dialog: LotteryDialog, private val luckyIndex: Ref.IntRef) :
    LotteryView.LotteryListener {

    override fun onLotteryFinished() {

        dialog.findViewById<ImageView>(R.id.iv_gif).setImageResource(R.drawable.bg_lottery)
        val handler = Handler(Looper.getMainLooper())
        // Resetting and authenticating run 1000 ms after the spin ends, on the main thread.
        handler.postDelayed({
            val lotteryView = dialog.findViewById<LotteryView>(R.id.ldv_top)
            lotteryView?.resetLottery()
            dialog.startAuthentication()
        }, 1000)
    }

    override fun onLotteryRequested() {
        // Both ad callbacks below call dismissDialog, pairing with this showDialog.
        dialog.showDialog()
        dialog.trackClick("转盘-点击领取按钮")
        ObviTroConfig.getAdPositionName(
            AdPosition.LOTTERY
        )
        RewardHelper.showRewardAd("转盘", "", dialog.activity, { success ->
            dialog.dismissDialog()
            // A failed ad only shows a toast; the wheel does not spin.
            if (!success) {
                ToastUtils.showShort("红包已抢光")
            }
        }, {
            dialog.dismissDialog()

            if (it.isEmpty()) return@showRewardAd
            // -1 means show could not resolve a winning item, so the wheel is not started.
            if (luckyIndex.element != -1) {
                val lotteryView = dialog.findViewById<LotteryView>(R.id.ldv_top)
                lotteryView?.startLottery(luckyIndex.element)
                dialog.findViewById<ImageView>(R.id.iv_gif)
                    .setImageResource(R.drawable.bg_lottery_gif)
            } else {
                ToastUtils.showShort("服务器错误，转盘暂不可使用")
            }
        })
    }
}
