/*
 * Collects the wallet calls as a Retrofit interface: WeChat binding, withdrawal listing, creation
 * and application, receipt-account management, reward claims keyed by an inspire id, turntable
 * config, and the wallet, task-reward and saved-money records. Each suspend method makes one
 * request and returns the parsed body wrapped in APIResponse. Every argument is sent as a URL
 * query parameter, including on POST and PUT. The paths mix the api/chat and api/merkava prefixes,
 * and both are resolved against the Retrofit base URL. The paged lists take an Int page, while
 * getWalletList takes none.
 */
package cn.net.mideza.jinbao.net.services

import cn.buding.gumpert.common.net.APIResponse
import cn.net.mideza.jinbao.model.beans.BoxConf
import cn.net.mideza.jinbao.model.beans.InspireBean
import cn.net.mideza.jinbao.model.beans.PaymentDetailsBean
import cn.net.mideza.jinbao.model.beans.ReceiptInfo
import cn.net.mideza.jinbao.model.beans.RewardBean
import cn.net.mideza.jinbao.model.beans.TaskRewardInfo
import cn.net.mideza.jinbao.model.beans.UserInfoResponse
import cn.net.mideza.jinbao.model.beans.WalletInfo
import cn.net.mideza.jinbao.model.beans.WalletMoneySavedInfo
import cn.net.mideza.jinbao.model.beans.WithdrawalAccountEditResponse
import cn.net.mideza.jinbao.model.beans.WithdrawalConfig
import cn.net.mideza.jinbao.model.beans.WithdrawalInfo
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Two pairs share a path and differ only by HTTP method. GET api/merkava/withdrawals lists
 * withdrawals and POST creates one; POST api/merkava/rc_account adds an account and PUT updates
 * it, both with the same two fields. The two withdrawal calls encode the amount differently:
 * applyWithdrawal takes a String and sends it as written, while createWithdrawal takes a Float
 * that Retrofit converts with toString, so 10f goes out as amount=10.0 and 0.1f as amount=0.1.
 * Wire names also differ from Kotlin names: tabType is "way" in one call and "type" in the other,
 * packageId is "type", and rewardType is "from".
 */
interface WalletApiService {


    /**
     * 微信绑定
     * */
    @POST("api/merkava/wechat/bind")
    suspend fun bindWechat(
        @Query("code")
        wechatCode: String,
    ): APIResponse<UserInfoResponse>

    /**
     * 提现申请
     * */
    @POST("api/chat/withdrawal/apply")
    suspend fun applyWithdrawal(
        @Query("type")
        type: Int,
        @Query("amount")
        amount: String,
        @Query("way")
        tabType: String,
        @Query("code")
        amountInfoCode: String
    ): APIResponse<Any>

    /**
     * 获取用户钱包信息
     * */
    @GET("api/merkava/wallet")
    suspend fun getWallet(): APIResponse<WalletInfo>


    /**
     * 获取提现列表
     * [page] ：页码
     * */
    @GET("api/merkava/withdrawals")
    suspend fun getWithdrawalList(
        @Query("page")
        page: Int,
    ): APIResponse<WithdrawalInfo>


    /**
     * 新增提现账号
     * [receiptUserName]：用户名
     * [number]：用户账号
     * */
    @POST("api/merkava/rc_account")
    suspend fun addReceiptAccount(
        @Query("real_name")
        receiptUserName: String,
        @Query("account_number")
        number: String
    ): APIResponse<WithdrawalAccountEditResponse>

    /**
     * 更新用户提现账号
     * [receiptUserName]：用户名称
     * [accountNumber]：用户账号
     * */
    @PUT("api/merkava/rc_account")
    suspend fun updateReceiptAccount(
        @Query("real_name")
        receiptUserName: String,
        @Query("account_number")
        accountNumber: String
    ): APIResponse<WithdrawalAccountEditResponse>


    /**
     * 获取提现账户列表
     * [page] ： 页码
     * */
    @GET("api/merkava/rclist")
    suspend fun getReceiptList(
        @Query("page")
        page: Int
    ): APIResponse<ReceiptInfo>


    /**
     * 创建提现
     * [accountId]：提现账号id
     * */
    @POST("api/merkava/withdrawals")
    suspend fun createWithdrawal(
        @Query("type")
        tabType: Int,
        @Query("amount")
        amount: Float,
        @Query("account_way")
        way: String,
        @Query("account_id")
        accountId: Int
    ): APIResponse<Any>


    /**
     * 跳转安装时上报
     * */
    @POST("api/chat/stats/inspire")
    suspend fun reportInspire(
        @Query("type")
        packageId: Int,
        @Query("chat_id")
        chatId: String
    ): APIResponse<InspireBean>


    /**
     * 领取奖励接口
     * [rewardType]：from 字段
     * [inspireId] ：
     * 安装包的id
     * */
    @POST("api/chat/reward/turntable")
    suspend fun spinTurntableReward(
        @Query("from")
        rewardType: String,
        @Query("inspire_id")
        inspireId: Int,
        @Query("code")
        code: String
    ): APIResponse<RewardBean>


    /**
     * 获取转盘配置
     * */
    @GET("api/chat/turntable_conf")
    suspend fun getTurntableConfig(): APIResponse<BoxConf>


    /**
     * 提速领取
     * [inspireId]：安装包ID
     * */
    @POST("api/chat/reward/speed")
    suspend fun speedUpReward(
        @Query("inspire_id")
        inspireId: Int,
    ): APIResponse<RewardBean>


    /**
     * 获取任务奖励记录
     * [page] ： 页码
     * */
    @GET("api/merkava/task_reward")
    suspend fun getTaskRewardList(
        @Query("page")
        page: Int
    ): APIResponse<TaskRewardInfo>


    /**
     * 翻倍领取任务
     * [inspireId]：安装包信息
     * */
    @POST("api/chat/reward/red")
    suspend fun redReward(
        @Query("inspire_id")
        inspireId: Int,
    ): APIResponse<RewardBean>


    /**
     * 领取免审奖励
     * [code]：任务码
     * */
    @POST("api/chat/reward/extra")
    suspend fun extraReward(
        @Query("code")
        code: String,
    ): APIResponse<RewardBean>


    /**
     * 获取账户明细
     * */
    @GET("api/merkava/wallet_list")
    suspend fun getWalletList(
    ): APIResponse<PaymentDetailsBean>


    /**
     * 获取省钱记录
     * [page]
     * */
    @GET("api/merkava/save_money")
    suspend fun getSavedMoneyList(
        @Query("page")
        page: Int
    ): APIResponse<WalletMoneySavedInfo>


    /**
     * 获取用户提现配置
     * */
    @GET("api/chat/withdrawal/conf")
    suspend fun getWithdrawalConfig(): APIResponse<WithdrawalConfig>
}
