/* Stand-in for the client of the ObviTro ("SatelLink") ad server, an ad service that can't be had here: it has no ads. */
package app.common.core.data.remote.repository

import cn.buding.gumpert.advertisment.model.bean.ObviTroAdGroup
import cn.buding.gumpert.common.model.APIException
import cn.buding.gumpert.common.model.APIResult

object SatelLinkRepository {

    /** The ads of [position]: always an error, as no ad server answers. */
    suspend fun fetchAds(position: String): APIResult<ObviTroAdGroup> =
        APIResult.Error(APIException(-1, "no ads for $position"))
}
