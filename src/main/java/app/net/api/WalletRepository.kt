/*
 * Wraps the wallet endpoints of the service returned by ServiceLocator.walletService() in suspend
 * functions that each return a nullable APIResult. Every method follows one path: it hands a
 * lambda to request, the lambda calls one service method and passes that call's response to
 * processResponse, and whatever request produces is returned unchanged. The object holds no fields
 * of its own, so callers need no set-up and no particular call order. The service is looked up
 * again inside each lambda rather than kept.
 */
package app.net.api

import app.network.ApiErrorHandler
import app.network.ServiceLocator
import cn.buding.gumpert.common.model.APIResult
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

/**
 * A single shared instance; it extends ApiErrorHandler and adds only these request wrappers.
 */
object WalletRepository : ApiErrorHandler() {
    /**
     * 获取钱包信息
     * @return 钱包
     */
    suspend fun getWalletInfo(): APIResult<WalletInfo>? {
        return request({
            // The service lookup sits inside the lambda, so it runs only if and when request
            // invokes the block, not before request is entered.
            val response = ServiceLocator.walletService().getWallet()
            processResponse(response)
        })
    }

    /**
     * 获取钱包财务明细记录
     */
    suspend fun getPaymentDetails(): APIResult<PaymentDetailsBean>? {
        return request({
            val response = ServiceLocator.walletService().getWalletList()
            processResponse(response)
        })
    }

    /**
     * 获取提现记录
     */
    suspend fun getWithdrawalInfo(page: Int): APIResult<WithdrawalInfo>? {
        return request({
            // The page number goes to the service untouched, with no range check here, so zero or
            // negative values reach the endpoint as they are.
            val response = ServiceLocator.walletService().getWithdrawalList(page)
            processResponse(response)
        })
    }

    /**
     * 红包雨信息
     */
    suspend fun getRewardDetail(inspire_id: Int): APIResult<RewardBean>? {
        return request({
            // The same inspire_id goes to redReward here and to speedUpReward in getRewardInfo, so
            // the two methods differ only in the endpoint they call.
            val response = ServiceLocator.walletService().redReward(inspire_id)
            processResponse(response)
        })
    }

    /**
     * 加赠奖励信息
     */
    suspend fun getRewardInfo(inspire_id: Int): APIResult<RewardBean>? {
        return request({
            val response = ServiceLocator.walletService().speedUpReward(inspire_id)
            processResponse(response)
        })
    }

    /**
     * 申请提现
     *
     * @param type 提现类型
     * @param amount 提现金额
     * @param account_way 提现方式
     * @param accountId 提现账户
     */
    suspend fun submitWithdrawal(type: Int, amount: Float, account_way: String,accountId: Int): APIResult<Any>? {
        return request({
            // The amount is sent as a Float, while requestPayment sends its amount as a String;
            // account_way and accountId pass through without checks.
            val response = ServiceLocator.walletService()
                .createWithdrawal(type, amount, account_way,accountId)
            processResponse(response)
        })
    }
    /**
     * 获取收款信息
     */
    suspend fun getReceiptInfo(page: Int): APIResult<ReceiptInfo>? {
        return request({
            val response = ServiceLocator.walletService().getReceiptList(page)
            processResponse(response)
        })
    }

    /**
     * 任务奖励记录
     */
    suspend fun getTaskReward(page: Int): APIResult<TaskRewardInfo>? {
        return request({
            val response = ServiceLocator.walletService().getTaskRewardList(page)
            processResponse(response)
        })
    }

    suspend fun getWithdrawalConfig(): APIResult<WithdrawalConfig>? {
        return request({
            val response = ServiceLocator.walletService().getWithdrawalConfig()
            processResponse(response)
        })
    }

    /**
     * Sends type, amount, way and code to applyWithdrawal in that order; unlike submitWithdrawal,
     * the amount stays a String and the result payload is typed as nullable.
     */
    suspend fun requestPayment(type: Int, amount: String, way: String, code: String): APIResult<Any?>? {
        return request({
            val response = ServiceLocator.walletService().applyWithdrawal(type, amount, way, code)
            processResponse(response)
        })
    }

    /**
     * 编辑账户
     */
    suspend fun editWithdrawalAccount(name: String,
                                     accountNumber: String): APIResult<WithdrawalAccountEditResponse>? {
        return request({
            // Editing calls addReceiptAccount, while updateWithdrawalAccount calls
            // updateReceiptAccount; both send only the name and account number.
            val response = ServiceLocator.walletService().addReceiptAccount(name, accountNumber)
            processResponse(response)
        })
    }

    /**
     * 更新账户
     */
    suspend fun updateWithdrawalAccount(name: String, accountNumber: String
    ): APIResult<WithdrawalAccountEditResponse>? {
        return request({
            val response = ServiceLocator.walletService().updateReceiptAccount(name,accountNumber)
            processResponse(response)
        })
    }

    /**
     * 预存款列表
     */
    suspend fun getWalletMoneySaved(page: Int):
            APIResult<WalletMoneySavedInfo>? {
        return request({
            val response = ServiceLocator.walletService().getSavedMoneyList(page)
            processResponse(response)
        })
    }

    /**
     * 赠送余额
     */
    suspend fun getRewardByCode(code: String): APIResult<RewardBean>? {
        return request({
            // The code string is forwarded unchanged to extraReward, and the reward comes back
            // typed as a RewardBean.
            val response = ServiceLocator.walletService().extraReward(code)
            processResponse(response)
        })
    }

    /**
     * 根据code获取用户信息
     */
    suspend fun bindWechat(code: String): APIResult<UserInfoResponse>? {
        return request({
            // The code goes to the service's bindWechat endpoint, and the result is typed as a
            // UserInfoResponse rather than a wallet type.
            val response = ServiceLocator.walletService().bindWechat(code)
            processResponse(response)
        })
    }

    /**
     * 获取转盘信息
     */
    suspend fun getBoxConf(): APIResult<BoxConf>? {
        return request({
            // The box configuration is read from the turntable endpoint, getTurntableConfig.
            val response = ServiceLocator.walletService().getTurntableConfig()
            processResponse(response)
        })
    }

    /**
     * 获取激励信息
     */
    suspend fun getInspireInfo(chatId: String, type: Int): APIResult<InspireBean>? {
        return request({
            // The arguments reach reportInspire as type, then chatId, which is the reverse of this
            // method's own parameter order.
            val response = ServiceLocator.walletService().reportInspire(type, chatId)
            processResponse(response)
        })
    }

    /**
     * 转盘领取奖励
     */
    suspend fun claimInspireReward(from: String, inspire_id: Int, code: String): APIResult<RewardBean>? {
        return request({
            // from, inspire_id and code are passed by position, in the same order this method
            // receives them.
            val response = ServiceLocator.walletService().spinTurntableReward(
                from, inspire_id, code
            )
            processResponse(response)
        })
    }
}
