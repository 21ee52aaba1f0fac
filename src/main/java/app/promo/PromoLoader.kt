/*
 * Fetches promotional data off the main thread and hands each result to a caller-supplied callback
 * on the main thread. Each loader launches on AppScope with the IO dispatcher, calls one
 * repository method, switches to Main, then passes the data on success or null for any other
 * result.
 */
package app.promo

import app.net.api.ApiRepository
import app.net.api.WalletRepository
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.BoxConf
import cn.net.mideza.jinbao.model.beans.FloatDialogInfo
import cn.net.mideza.jinbao.model.beans.RewardEvent
import base.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PromoLoader {

    /**
     * The callback gets null for every non-Success result, so callers cannot tell which failure
     * occurred.
     */
    fun loadBoxConf(callback: (BoxConf?) -> Unit) {
        AppScope.launch(Dispatchers.IO) {
            val result = WalletRepository.getBoxConf()
            // Invoking the callback on Main lets it update UI directly.
            withContext(Dispatchers.Main) {
                if (result is APIResult.Success) {
                    callback(result.data)
                } else {
                    callback(null)
                }
            }
        }
    }

    /**
     * Same pattern as loadBoxConf, but backed by ApiRepository.
     */
    fun loadFloatDialog(callback: (FloatDialogInfo?) -> Unit) {
        AppScope.launch(Dispatchers.IO) {
            val result = ApiRepository.fetchFloatDialog()
            withContext(Dispatchers.Main) {
                if (result is APIResult.Success) {
                    callback(result.data)
                } else {
                    callback(null)
                }
            }
        }
    }

    /**
     * Same pattern again, delivering a RewardEvent or null.
     */
    fun loadReward(callback: (RewardEvent?) -> Unit) {
        AppScope.launch(Dispatchers.IO) {
            val result = ApiRepository.fetchRewardEvent()
            withContext(Dispatchers.Main) {
                if (result is APIResult.Success) {
                    callback(result.data)
                } else {
                    callback(null)
                }
            }
        }
    }
}
