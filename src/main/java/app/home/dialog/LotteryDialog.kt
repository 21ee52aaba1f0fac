/*
 * Shows a centred lottery dialog for a BoxConf, finds which wheel item the server chose as the
 * winner, and pays the reward after the spin. setBoxConf must be called before show, which fills
 * the hint and hands the config items to the LotteryView. It also hands over a
 * LotteryDialogListener that holds the winning index. When the spin ends, the listener calls
 * startAuthentication, which pays directly or first obtains an Alipay or WeChat auth code.
 * payReward sends the win string and auth code through RewardHelper and posts a RewardSuccessEvent
 * for each non-null result.
 */
package app.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ad.reward.RewardHelper
import app.lib.common.base.util.ext.show
import app.promo.AppConfig2
import app.ui.util.GrayscaleHelper
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.model.beans.BoxConf
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.ui.account.login.LoginViewModel
import cn.net.mideza.jinbao.widget.dialog.BaseMyDialog
import cn.net.mideza.jinbao.widget.lotteryNine.LotteryView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.jvm.internal.Ref
import util.codec.EncodeUtil

class LotteryDialog(context: AppCompatActivity) :
    BaseMyDialog(context) {

    /**
     * Used as lifecycle owner for the login observer, as host for both auth flows and for the
     * reward ad the listener starts.
     */
    var activity: AppCompatActivity

    init {
        this.activity = context
    }

    private var boxConf: BoxConf? = null

    /**
     * Created in onCreate; every authCode its WeChat login result emits goes straight to
     * payReward.
     */
    private var loginViewModel: LoginViewModel? = null

    fun setBoxConf(data: BoxConf): LotteryDialog {
        this.boxConf = data
        return this
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lottery)

        setupWindow()

        loginViewModel = LoginViewModel()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        loginViewModel?.wxLoginResult?.observe(activity) {
            payReward(it.authCode)
        }
        findViewById<ImageView>(R.id.iv_gif).setImageResource(R.drawable.bg_lottery)
    }

    override fun show() {
        super.show()

        val consLottery = findViewById<LinearLayout>(R.id.cons_lottery)
        consLottery.show()

        findViewById<TextView>(R.id.tv_ldv_hint).text = boxConf?.tip

        // A fresh IntRef on each show, shared with the new listener so it sees the index found
        // below; it stays -1 when win is null or empty, when decoding or parsing fails, or when no
        // conf item matches.
        var luckyIndex = Ref.IntRef()
        luckyIndex.element = -1
        if (!boxConf?.win.isNullOrEmpty()) {
            try {
                // win carries the encoded id of the winning item
                val decode = EncodeUtil.decode(boxConf?.win)
                // The decoded bytes must read as a decimal integer; for example, if they read 7
                // and the conf item at index 2 has id 7, luckyIndex becomes 2.
                val winId = String(decode).toInt()

                // indexOfFirst gives -1 when no item has the id, and a null conf also yields -1
                // through the elvis.
                luckyIndex.element =
                    boxConf?.conf?.indexOfFirst { it.id == winId } ?: -1


                LogUtils.d(winId, luckyIndex.element)


            } catch (e: java.lang.Exception) {
                // A decode or number-format failure lands here with luckyIndex still -1, which the
                // listener later refuses to spin to.
                ToastUtils.showShort("服务器错误，转盘暂不可使用")
            }
        }
        val lotteryView = findViewById<LotteryView>(R.id.ldv_top)
        lotteryView?.setDataAndListener(
            boxConf?.conf, LotteryDialogListener(this, luckyIndex)
        )
    }

    private fun setupWindow() {
        val window = window
        val decorView = window?.decorView
        if (AppConfig2.isGrayscaleEnabled() == true) {
            GrayscaleHelper.getInstance().setSaturation(decorView, 0f)
        } else {
            GrayscaleHelper.getInstance().setSaturation(decorView, 1f)
        }

        window!!.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    fun startAuthentication() {
        authenticate()
    }

    private fun authenticate() {
        // When need_auth is 1, way "zfb" pays through Alipay auth and any other way through the
        // WeChat login, whose result the observer in onCreate pays with.
        if (null != boxConf && boxConf!!.need_auth == 1) {


            if (boxConf?.way?.way.equals("zfb")) {
                RewardHelper.startAlipayAuth(
                    boxConf?.way?.auth_url ?: "", activity
                ) {
                    payReward(it)
                }
            } else {
                loginViewModel?.loginByWeixin(activity)
            }
        } else {
            // With no config, or need_auth other than 1, the reward is paid with an empty auth
            // code.
            payReward("")
        }
    }

    private fun payReward(authCode: String?) {
        RewardHelper.showReward(
            activity,
            Reward.Lottery,
            boxConf?.win ?: "", authCode ?: ""
        ) {
            // A null result does nothing; otherwise the dialog closes when either cash or money
            // differs from the string "0", and only a non-zero cash also shows a toast.
            if (it != null) {
                LiveEventBus.get(RewardSuccessEvent::class.java)
                    .post(RewardSuccessEvent(it.money))

                if (it.cash != "0") {
                    ToastUtils.showShort("打款成功")
                    dismiss()
                }

                if (it.money != "0") {
                    dismiss()
                }
            }
        }
    }
}
