package app.ad.feed

import android.view.ViewGroup
import app.ad.feed.FeedAds.FeedEcpmCache
import com.bytedance.sdk.openadsdk.TTAdDislike

/** Removes a disliked banner from its container. */
internal class DislikeListener(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container.removeAllViews()
    }
}

/** Removes a disliked feed ad from its container and hands the cache entry to deleteAd. */
internal class FeedDislikeListener(
    private val container: ViewGroup,
    private val deleteAd: (FeedEcpmCache) -> Unit,
    private val cache: FeedEcpmCache
) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        container.removeAllViews()
        deleteAd(cache)
    }
}

/** Calls onDislike when the user dislikes a banner. */
internal class BannerDislikeListener(private val onDislike: () -> Unit) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        onDislike()
    }
}
