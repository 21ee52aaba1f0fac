/*
 * Exposes the splash ad group as LiveData. The liveData builder runs the fetch coroutine when the
 * LiveData is first observed and emits only on APIResult.Success. Any other result emits nothing,
 * so observers receive no value.
 */
package cn.net.mideza.jinbao.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.obvitro.ObviTroConfig
import app.common.core.data.remote.repository.SatelLinkRepository
import cn.buding.gumpert.advertisment.model.bean.ObviTroAdGroup
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.kwconsts.obvitro.ObviTroPositions

class SplashAdViewModel : BaseViewModel() {


    val adLiveData: LiveData<ObviTroAdGroup> = liveData {
        when (val result = SatelLinkRepository.fetchAds(ObviTroConfig.getPositionName(ObviTroPositions.SPLASH))) {
            is APIResult.Success -> emit(result.data)
            else -> Unit
        }
    }

}
