/*
 * Binds chat rows of five view types: incoming text, sent text, two kinds of red envelope, and
 * feed ads. Envelope rows start a countdown through changeStatus that expires them, and a tap
 * opens them through inspire. inspire either plays a reward ad and then a reward dialog, or
 * requests the reward directly. On success it posts RewardSuccessEvent and marks the message
 * received. Feed ad rows remove themselves through removeItem when the ad loader calls back.
 * chatId and groupId come from the setters and feed reward requests and tracking.
 */
package cn.net.mideza.jinbao.ui.chat.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwevents.RewardSuccessEvent
import cn.net.mideza.jinbao.model.beans.Reward
import cn.net.mideza.jinbao.model.beans.RewardBean
import cn.net.mideza.jinbao.ui.BaseMultiAdapter
import cn.net.mideza.jinbao.ui.chat.RedEnvelopeActivity

import app.chat.info.ChatInfo
import app.ad.feed.AdLoader
import app.ad.feed.FeedAds
import app.ad.reward.RewardHelper
import app.net.api.WalletRepository
import app.promo.UserSession
import base.coroutine.AppScope
import app.lib.common.base.util.ext.hide
import app.lib.common.base.util.ext.show

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapter casts its context to Activity or AppCompatActivity when opening envelopes, showing
 * ads and expiring envelopes, so it must be created with an activity context.
 */
class ChatAdapter() : BaseMultiAdapter<ChatInfo, BaseViewHolder>() {
    /**
     * Passed to RewardHelper.showReward when a reward-ad envelope pays out; it stays empty until
     * setChatId is called.
     */
    private var chatId: String = ""
    /**
     * Only used to build the tracking label in trackRedEnvelope, which becomes "群" plus this id.
     */
    private var groupId: String = ""

    companion object {
        // 普通聊天文本
        const val TYPE_TEXT = 1

        // 普通红包
        const val TYPE_RED_ENVELOPE_COMMON = 2

        // 计数红包
        const val TYPE_RED_ENVELOPE_COUNT = 3

        // 发送的文本
        const val TYPE_SEND_TEXT = 4

        // 信息流广告
        const val TYPE_FLOW = 5
    }

    /**
     * Registers one layout per type constant; each row's view type picks which layout is inflated
     * and which branch of convert binds it.
     */
    init {
        addItemType(TYPE_TEXT, R.layout.item_chat_info_text)
        addItemType(TYPE_FLOW, R.layout.item_chat_info_flow)
        addItemType(TYPE_RED_ENVELOPE_COMMON, R.layout.item_chat_info_red_envelope_common)
        addItemType(TYPE_RED_ENVELOPE_COUNT, R.layout.item_chat_info_red_envelope_count)
        addItemType(TYPE_SEND_TEXT, R.layout.item_chat_info_send_text)
    }

    fun setGroupId(id: String) {
        groupId = id
    }

    fun setChatId(id: String) {
        chatId = id
    }

    /**
     * Every type except TYPE_SEND_TEXT shows the sender's nickname and avatar from the message.
     * Sent rows use the logged-in user instead. The placeholder image covers both loading and load
     * failure.
     */
    override fun convert(holder: BaseViewHolder, item: ChatInfo) {
        super.convert(holder, item)
        if (holder.itemViewType != TYPE_SEND_TEXT) {
            val headView = holder.itemView.findViewById<CircleImageView>(R.id.layout_head)
            val nameView = holder.itemView.findViewById<TextView>(R.id.tv_name)
            nameView.text = item.chatMessage?.nickname
            Glide.with(context).asDrawable()
                .load(item.chatMessage?.headimg)
                .placeholder(R.drawable.ic_user_head_placeholder)
                .error(R.drawable.ic_user_head_placeholder)
                .into(headView)
        }
        when (holder.itemViewType) {
            TYPE_TEXT -> {
                val contentView = holder.itemView.findViewById<TextView>(R.id.tv_content)
                contentView.text = item.chatMessage?.content
            }

            TYPE_RED_ENVELOPE_COMMON -> {
                // Action "1" is tracked on every bind, so it fires again each time a row is
                // rebound while scrolling; action "2" is tracked on tap.
                trackRedEnvelope(TYPE_RED_ENVELOPE_COMMON, item.chatMessage?.is_inspire == true, "1")
                // A missing countdown becomes 0, which makes changeStatus show the finished look
                // at once without marking the message received.
                val second = item.chatMessage?.second ?: 0
                val titleView = holder.itemView.findViewById<TextView>(R.id.tv_title)
                titleView.text = item.chatMessage?.title
                val subTitleView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
                subTitleView.text = item.chatMessage?.sub_title

                // Recycled rows may still carry the finished look from an earlier item, so the
                // open animations are shown again and the finished label hidden before
                // changeStatus decides the state.
                holder.itemView.findViewById<View>(R.id.lottie_open).show()
                holder.itemView.findViewById<View>(R.id.lottie_hand).show()
                holder.itemView.findViewById<View>(R.id.tv_finish).hide()

                // The listener is reattached on each bind; a received envelope is disabled, by
                // changeStatus's finished look, so it ignores taps.
                holder.itemView.findViewById<LinearLayout>(R.id.red_envelope).setOnClickListener {
                    trackRedEnvelope(TYPE_RED_ENVELOPE_COMMON, item.chatMessage?.is_inspire == true, "2")
                    item.chatMessage?.let { message ->
                        inspire(message.is_inspire, TYPE_RED_ENVELOPE_COMMON) {
                            item.chatMessage?.is_receive = true
                            holder.itemView.findViewById<TextView>(R.id.tv_finish).text = "已领完"
                            changeStatus(holder.itemView, 0, item)
                        }
                    }
                }
                // A received message is disabled and drawn finished. Otherwise the countdown
                // starts from second, and each bind starts a fresh countdown from the stored
                // value.
                val isreceive = item.chatMessage?.is_receive == true
                holder.itemView.findViewById<LinearLayout>(R.id.red_envelope).isEnabled = !isreceive
                if (isreceive) changeStatus(
                    holder.itemView,
                    0,
                    item
                ) else changeStatus(holder.itemView, second, item)
            }

            TYPE_RED_ENVELOPE_COUNT -> {
                trackRedEnvelope(TYPE_RED_ENVELOPE_COUNT, item.chatMessage?.is_inspire == true, "1")
                val second = item.chatMessage?.second ?: 0
                val titleView = holder.itemView.findViewById<TextView>(R.id.tv_title)
                // The remaining count is prefixed to the title, and changeStatus rewrites this
                // prefix on every tick.
                titleView.text = item.chatMessage?.second.toString() + item.chatMessage?.title
                val subTitleView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
                subTitleView.text = item.chatMessage?.sub_title

                holder.itemView.findViewById<View>(R.id.lottie_open).show()
                holder.itemView.findViewById<View>(R.id.lottie_hand).show()
                holder.itemView.findViewById<View>(R.id.tv_finish).hide()

                holder.itemView.findViewById<LinearLayout>(R.id.red_envelope).setOnClickListener {
                    trackRedEnvelope(TYPE_RED_ENVELOPE_COUNT, item.chatMessage?.is_inspire == true, "2")
                    item.chatMessage?.let { message ->
                        inspire(message.is_inspire, TYPE_RED_ENVELOPE_COUNT) {
                            item.chatMessage?.is_receive = true
                            holder.itemView.findViewById<TextView>(R.id.tv_finish).text = "已抢光"
                            changeStatus(holder.itemView, 0, item)
                        }
                    }
                }
                val isreceive = item.chatMessage?.is_receive == true
                holder.itemView.findViewById<LinearLayout>(R.id.red_envelope).isEnabled = !isreceive
                if (isreceive) changeStatus(
                    holder.itemView,
                    0,
                    item
                ) else changeStatus(holder.itemView, second, item)
            }

            TYPE_SEND_TEXT -> {
                val headView = holder.itemView.findViewById<CircleImageView>(R.id.layout_head)
                // If there is no user info, the nickname is cleared and the avatar falls back to
                // the placeholder.
                val userInfo = UserSession.getUserInfo()
                Glide.with(context).asDrawable()
                    .load(userInfo?.head_img)
                    .placeholder(R.drawable.ic_user_head_placeholder)
                    .error(R.drawable.ic_user_head_placeholder)
                    .into(headView)
                val nameView = holder.itemView.findViewById<TextView>(R.id.tv_name)
                nameView.text = userInfo?.nickname

                val contentView = holder.itemView.findViewById<TextView>(R.id.tv_content)
                contentView.text = item.chatMessage?.content
            }

            TYPE_FLOW -> {
                val adContainer = holder.itemView.findViewById<FrameLayout>(R.id.ad_container)
                // The callback hands back the cached ad, and removeItem deletes the row holding
                // it.
                AdLoader.showFeedAd(
                    "聊天",
                    context as Activity,
                    adContainer,
                    item.nativeAd
                ) {
                    removeItem(it)
                }
            }
        }
    }

    /**
     * A non-zero second runs a one-second countdown, then expires the envelope; zero shows the
     * finished look right away. The row remembers its latest call, so a countdown stops writing to
     * a row that was bound again or finished since; it still expires its own item.
     */
    private fun changeStatus(
        itemView: View,
        second: Int,
        item: ChatInfo
    ) {
        // A fresh object per call is compared by identity, so only the most recent changeStatus on
        // this row matches the tag.
        val call = Any()
        itemView.setTag(R.id.red_envelope, call)
        var secondWrite = second
        if (secondWrite != 0) {
            itemView.findViewById<LinearLayout>(R.id.red_envelope)
                .setBackgroundResource(R.drawable.bg_chat_red_envelope)

            // 每秒倒计时一次，结束后红包失效
            AppScope.launch(Dispatchers.Default) {
                if (secondWrite != 0) {
                    delay(1000)
                    while (true) {
                        // For second 3: wait one second, write 2, wait, write 1, wait, write 0 and
                        // break. That gives three title updates about one second apart before the
                        // expiry block runs.
                        secondWrite--

                        withContext(Dispatchers.Main) {
                            if (itemView.getTag(R.id.red_envelope) !== call) return@withContext
                            // Only count envelopes show the number; common envelopes count down
                            // silently.
                            if (item.chatMessage?.type == TYPE_RED_ENVELOPE_COUNT) {
                                itemView.findViewById<TextView>(R.id.tv_title).text =
                                    secondWrite.toString() + item.chatMessage?.title
                            }
                        }

                        if (secondWrite == 0) {
                            break
                        } else {
                            delay(1000)
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    // The received flag is set before the tag check, so the item expires even when
                    // its row now shows another item. Nothing is marked if the activity is
                    // destroyed.
                    if (!(context as AppCompatActivity).isDestroyed) {
                        item.chatMessage?.is_receive = true
                        if (itemView.getTag(R.id.red_envelope) !== call) return@withContext
                        if (item.chatMessage?.type == TYPE_RED_ENVELOPE_COUNT) {
                            itemView.findViewById<TextView>(R.id.tv_title).text =
                                "已失效"
                        }
                        itemView.findViewById<LinearLayout>(R.id.red_envelope).isEnabled = false
                        itemView.findViewById<LinearLayout>(R.id.red_envelope)
                            .setBackgroundResource(R.drawable.bg_chat_red_envelope_false)
                        itemView.findViewById<View>(R.id.tv_finish).show()
                        itemView.findViewById<View>(R.id.lottie_open).hide()
                        itemView.findViewById<View>(R.id.lottie_hand).hide()
                    }
                }
            }
        } else {
            // Zero path: only the look changes here, and is_receive is left as it was.
            itemView.findViewById<LinearLayout>(R.id.red_envelope).isEnabled = false
            itemView.findViewById<LinearLayout>(R.id.red_envelope)
                .setBackgroundResource(R.drawable.bg_chat_red_envelope_false)
            itemView.findViewById<View>(R.id.tv_finish).show()
            itemView.findViewById<View>(R.id.lottie_open).hide()
            itemView.findViewById<View>(R.id.lottie_hand).hide()
        }
    }

    // 激励、抢红包
    private fun inspire(isInspire: Boolean, type: Int, succeed: () -> Unit) {
        trackClick("红包开按钮")
        if (isInspire) {
            showLoading()
            // The second argument is "1" for count envelopes and "3" otherwise.
            RewardHelper.showRewardAd("聊天界面", if (type == TYPE_RED_ENVELOPE_COUNT) "1" else "3",
                context as AppCompatActivity,
                {
                    hideLoading()
                    // A false result from the first callback is reported as the envelope being
                    // gone.
                    if (!it) {
                        ToastUtils.showShort("红包已抢光")
                    }
                }, {
                    hideLoading()
                    // An empty result from the second callback ends the flow with the same toast;
                    // anything else goes on to the reward dialog.
                    if (it.isEmpty()) {
                        ToastUtils.showShort("红包已抢光")
                    } else {
                        RewardHelper.showReward(
                            context as AppCompatActivity,
                            Reward.RedEnvelope,
                            chatId = chatId
                        ) {
                            // A null reward ends the flow silently, without calling succeed.
                            if (it != null) {
                                // Money is compared as the string "0", so a payout of zero is
                                // treated as a miss.
                                if (it.money == "0") {
                                    ToastUtils.showShort("手速慢了,没抢着,快去抢下一个吧！")
                                } else {
                                    // This branch posts the event with false as its second
                                    // argument, while the direct branch below leaves it at the
                                    // default.
                                    LiveEventBus.get(RewardSuccessEvent::class.java)
                                        .post(
                                            RewardSuccessEvent(
                                                it.money,
                                                false
                                            )
                                        )
                                    val bundle = Bundle()
                                    // The whole reward bean is passed to RedEnvelopeActivity as a
                                    // serializable extra under "data".
                                    bundle.putSerializable("data", it)
                                    val intent = Intent(
                                        context as Activity,
                                        RedEnvelopeActivity::class.java
                                    )
                                    intent.putExtras(bundle)
                                    (context as Activity).startActivity(intent)
                                    succeed()
                                }
                            }
                        }
                    }
                })
        } else {
            AppScope.launch {
                // The direct branch asks the wallet repository for reward detail 0; a null or any
                // other result type does nothing.
                when (val result: APIResult<RewardBean>? = WalletRepository.getRewardDetail(0)) {
                    is APIResult.Success -> {
                        if (result.data.money == "0") {
                            ToastUtils.showShort("手速慢了,没抢着,快去抢下一个吧！")
                            return@launch
                        }
                        LiveEventBus.get(RewardSuccessEvent::class.java)
                            .post(
                                RewardSuccessEvent(
                                    result.data.money
                                )
                            )
                        succeed()
                    }

                    is APIResult.Error -> {
                        // The error's own message is shown, and succeed is not called.
                        ToastUtils.showShort(result.exception.msg)
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Finds the first row whose nativeAd equals the given ad. If none matches, indexOf(null)
     * returns -1 and nothing changes.
     */
    private fun removeItem(ad: FeedAds.FeedEcpmCache) {
        val info = data.firstOrNull {
            it.nativeAd == ad
        }
        val position = data.indexOf(info)
        if (position >= 0) {
            // The row is taken out of data before notifyItemRemoved, and updateCount is given the
            // size minus one, so the adapter's count matches the removal it reports.
            data.removeAt(position)
            updateCount(getCount() - 1)
            notifyItemRemoved(position)
        }
    }

    private fun trackRedEnvelope(type: Int, isInspire: Boolean, actionType: String) {
        // Four codes: count with ad "1", count without ad "2", common with ad "3", and every other
        // case "4". For example, a common envelope without an ad gives "4".
        val eventChatType = if (type == TYPE_RED_ENVELOPE_COUNT && isInspire) {
            "1"
        } else if (type == TYPE_RED_ENVELOPE_COUNT && !isInspire) {
            "2"
        } else if (type == TYPE_RED_ENVELOPE_COMMON && isInspire) {
            "3"
        } else {
            "4"
        }
        // An empty groupId still sends the event, labelled just "群".
        UserSession.trackEvent("群$groupId", eventChatType, actionType)
    }
}
