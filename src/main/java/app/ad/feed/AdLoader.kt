/*
 * Starts the ad SDK with mediation, then loads and shows reward video, full-screen, splash,
 * banner, native express and feed ads. Each loader builds a MediationAdSlot and an AdSlot, gets a
 * loader from createAdNative for the activity and hands the result to a listener class. Each show
 * method takes an ad from a cache (RewardAdCache, InterstitialCache, BannerManager or a
 * FeedEcpmCache entry), reports the display through reportEvent, attaches interaction listeners
 * and puts the ad on screen. The Ref.BooleanRef flags are made fresh on each call and passed to
 * the listeners, which share show, click and reward state through them. init must run first,
 * because several methods check TTAdSdk.isInitSuccess and return early if it fails.
 */
package app.ad.feed

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.view.ViewParent
import app.ad.reward.RewardHelper
import app.ad.feed.FeedAds.FeedEcpmCache
import base.coroutine.AppScope
import app.net.api.ApiRepository
import app.promo.UserSession
import app.obvitro.ObviTroConfig
import app.lib.core.base.util.ScreenInfo
import cn.net.mideza.jinbao.ad.callback.IAdBannerCallBack
import cn.net.mideza.jinbao.ad.callback.IAdFeedCallBack
import cn.net.mideza.jinbao.ad.callback.IAdInterCallBack
import cn.net.mideza.jinbao.ad.callback.IAdSplashCallBack
import cn.net.mideza.jinbao.ad.callback.IRewardAdEventCallback
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import com.blankj.utilcode.util.SizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdLoader {


    /**
     * These codes are the trigger_type and type strings sent to reportEvent and
     * UserSession.trackAdEvent. Every reportEvent call here uses CODE_FOUR as trigger_type. The
     * type tells the ad kind: CODE_TWO for full-screen, CODE_THREE for banner and native express,
     * CODE_FOUR for feed and CODE_FIVE for reward video.
     */
    const val CODE_ONE : String="1"
    const val CODE_TWO : String="2"
    const val CODE_THREE : String="3"
    const val CODE_FOUR : String="4"
    const val CODE_FIVE : String="5"


    /**
     * 初始化sdk
     * */
    fun init(application: Application) {
        // The segment info carries the channel from RewardHelper, so the mediation config can
        // segment users by it.
        val mediationConfigUserInfoForSegment =
            MediationConfigUserInfoForSegment()
        mediationConfigUserInfoForSegment.setChannel(
            RewardHelper.getChannel()
        )
        // Configures the SDK for multi-process use with mediation enabled. The isInitSuccess
        // checks elsewhere in this object depend on this call.
        TTAdSdk.init(
            application, TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("天天进宝")
                .supportMultiProcess(true) //适配穿山甲的多进程 需要传入true
                .debug(false)
                .useMediation(true) //如果您是聚合SDK获取者，需要配置为true;如果是仅接入穿山甲，则下行可不配，修改为false
                .setMediationConfig(
                    MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(
                            mediationConfigUserInfoForSegment
                        )
                        .build()
                )
                .build()
        )
        // The start result goes to SdkStartCallback, which is built with the application.
        TTAdSdk.start(SdkStartCallback(application))
    }

    /**
     * Has no init check. The load result and the caller's callback go to RewardVideoLoadListener.
     */
    fun loadRewardVideo(
        activity: Activity,
        adUnitId: String,
        callback: IRewardAdEventCallback? = null
    ) {
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val mediationAdSlot = MediationAdSlot.Builder()
            .setExtraObject(
                "gdt",
                "gdt reward custom data"
            ) //for advanced(optional) custom setting，can be null
            .setExtraObject(
                "ks",
                "ks reward custom data"
            ) //for advanced(optional) custom setting，can be null
            .setMuted(true) //set whether app is silent
            .setVolume(0.7f) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .build()
        // Requests one vertical ad for the given unit, using a fixed user ID string.
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setAdCount(1)
            .setUserID("123")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(mediationAdSlot)
            .build()
        adNativeLoader.loadRewardVideoAd(adSlot, RewardVideoLoadListener(callback))
    }

    /**
     * maxCount counts the retries that are left. The first call uses 2, and each retry passes
     * maxCount - 1. Trace with the ad never ready: the call with 2 waits 1s and calls with 1,
     * which waits 1s and calls with 0, which then reports onVideoError. So there are at most two
     * retries, about 2s. If the ad becomes ready at any step, it is shown as usual.
     */
    fun showRewardVideo(
        name: String,
        type: String,
        activity: Activity,
        callback: IRewardAdEventCallback? = null,
        maxCount: Int = 2
    ) {
        // The listener flips these boxes across its callbacks, so show, click and reward state
        // outlives this call.
        var hasShowSuccess = Ref.BooleanRef()
        var isEarnedReward = Ref.BooleanRef()
        var hasClicked = Ref.BooleanRef()
        val cacheObject = RewardAdCache.getCachedAd()
        // Codes "4" and "5" mark the first attempt. "6" and "7" mark a retry.
        if (maxCount == 2) {
            UserSession.trackAdEvent(name, type, CODE_FOUR)
        } else {
            UserSession.trackAdEvent(name, type, "6")
        }
        // The ad counts as usable only when a cache entry exists and its mediation manager reports
        // isReady.
        if (cacheObject == null || !cacheObject.ad.mediationManager.isReady) {
            // 广告未就绪，1秒后在主线程重试，次数用完则回调失败
            var job = AppScope.launch {
                delay(1000)
                withContext(Dispatchers.Main) {
                    showRewardVideo(name, type, activity, callback, maxCount - 1)
                }
            }
            // The retry job has already been launched at this point. With maxCount 0 it is
            // cancelled during its 1s delay, so the count never goes below 0.
            if (maxCount == 0) {
                callback?.onVideoError()
                job.cancel()
            }
            return
        } else {
            if (maxCount == 2) {
                UserSession.trackAdEvent(name, type, CODE_FIVE)
            } else {
                UserSession.trackAdEvent(name, type, "7")
            }
            // onAdLoad fires before the ad is shown, once a ready ad has been found.
            callback?.onAdLoad()
            var ttRewardVideoAd = cacheObject.ad
            // hasReported is false, so this display is always reported. The cache entry's type is
            // passed as the from value.
            reportEvent(
                false,
                name,
                CODE_FOUR,
                CODE_FIVE,
                cacheObject.adId,
                ttRewardVideoAd.mediationManager.showEcpm.ecpm,
                ttRewardVideoAd.mediationManager.showEcpm.sdkName,
                cacheObject.type
            )
            // The listener gets the caller's callback, the shared flags, the cache entry and the
            // name, so it can handle show, click and reward events for this display.
            ttRewardVideoAd.setRewardAdInteractionListener(
                RewardVideoListener(
                    callback,
                    hasShowSuccess,
                    cacheObject,
                    ttRewardVideoAd,
                    hasClicked,
                    isEarnedReward,
                    name
                )
            )
            ttRewardVideoAd.showRewardVideoAd(activity)
        }
    }


    /**
     * 展示缓存的全屏视频
     * */
    fun showFullScreenVideo(
        name: String,
        activity: Activity,
        callback: IAdInterCallBack? = null
    ) {
        // If the SDK is not initialized, the callback gets onAdError(null) and no ad is shown.
        if (!TTAdSdk.isInitSuccess()) {
            callback?.onAdError(null)
            return
        }
        // With no cached ad, the method returns without any callback.
        val cacheObject = InterstitialCache.getCachedAd()
        val ttFullScreenVideoAd = cacheObject?.ad
        if (ttFullScreenVideoAd != null) {
            var hasShowSuccess = Ref.BooleanRef()
            var hasClicked = Ref.BooleanRef()
            // cacheObject is non-null here because ttFullScreenVideoAd was read from it.
            reportEvent(
                false,
                name,
                CODE_FOUR,
                CODE_TWO,
                cacheObject!!.id,
                ttFullScreenVideoAd.mediationManager.showEcpm.ecpm,
                ttFullScreenVideoAd.mediationManager.showEcpm.sdkName
            )
            ttFullScreenVideoAd.showFullScreenVideoAd(activity)
            // The listener gets the same flags, the cache entry and the callback for this display.
            ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                InterstitialVideoListener(
                    hasShowSuccess,
                    name,
                    cacheObject,
                    ttFullScreenVideoAd,
                    hasClicked,
                    callback
                )
            )
        }
    }

    /**
     * 全屏视频 指定名称加载全屏视频
     * */
    fun loadFullScreenVideoByName(
        name: String,
        activity: Activity,
        adUnitId: String,
        callBack: IAdInterCallBack,
    ) {
        // Same init check as showFullScreenVideo, but the callback is required here.
        if (!TTAdSdk.isInitSuccess()) {
            callBack.onAdError(null)
            return
        }
        // hasStartLoad joins the show and click flags. All three are handed to
        // FullScreenVideoLoadListener along with the name, unit ID and activity.
        val hasShowSuccess = Ref.BooleanRef()
        val hasStartLoad = Ref.BooleanRef()
        val hasClicked = Ref.BooleanRef()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        // 构造广告body参数
        val mediationAdSlot = MediationAdSlot.Builder()
            // for advanced(optional) custom setting，can be null
            .setMuted(true) // set whether app is silent
            .setVolume(0.7f) // set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .build()

        // 开始加载
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setAdCount(1)
            .setUserID("123")
            // for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()

        adNativeLoader.loadFullScreenVideoAd(
            adSlot,
            FullScreenVideoLoadListener(
                callBack,
                hasStartLoad,
                name,
                adUnitId,
                activity,
                hasShowSuccess,
                hasClicked
            )
        )
    }

    /**
     * 全屏视频加载
     * */
    fun loadFullScreenVideo(activity: Activity, adUnitId: String, callBack: IAdInterCallBack) {
        // Has no init check. Unlike loadFullScreenVideoByName, its listener gets only the
        // callback.
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val mediationAdSlot = MediationAdSlot.Builder() //  for advanced(optional) custom setting，can be null
            .setMuted(true) //set whether app is silent
            .setVolume(0.7f) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .build()
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setAdCount(1)
            .setUserID("123")
            //for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()
        adNativeLoader.loadFullScreenVideoAd(adSlot, FullScreenLoadListener(callBack))
    }


    /**
     * 开屏广告加载
     * */
    fun loadSplashAd(
        name: String,
        activity: Activity,
        userId: String,
        adUnitId: String,
        viewGroup: ViewGroup,
        callback: IAdSplashCallBack
    ) {
        // A failed init is reported through onSplashError(null).
        if (!TTAdSdk.isInitSuccess()) {
            callback.onSplashError(null)
            return
        }
        val hasShowSuccess = Ref.BooleanRef()
        val hasStartLoad = Ref.BooleanRef()
        val hasClicked = Ref.BooleanRef()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val mediationAdSlot = MediationAdSlot.Builder()
            // for advanced(optional) custom setting，can be null
            .setMuted(true) //set whether app is silent
            .setVolume(0.7f) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .build()
        // Asks for an image the size of the screen in pixels. The user ID comes from the caller.
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setImageAcceptedSize(ScreenInfo.getScreenWidth(), ScreenInfo.getScreenHeight())
            .setUserID(userId)
            //for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()
        // Passed to loadSplashAd as its third argument, the splash load timeout.
        val timeOut = 4000
        adNativeLoader.loadSplashAd(
            adSlot,
            SplashLoadListener(
                viewGroup,
                hasStartLoad,
                name,
                adUnitId,
                callback,
                hasShowSuccess,
                hasClicked
            ),
            timeOut
        )
    }

    /**
     * addView and remove are handed to BannerLoadListener. The express width is the dp value
     * passed in, and the height is 0.
     */
    fun loadBannerExpressAd(
        activity: Activity,
        userId: String,
        adUnitId: String,
        dp: Int,
        callBack: IAdBannerCallBack? = null,
        addView: (TTNativeExpressAd) -> Unit,
        remove: () -> Unit
    ) {
        if (!TTAdSdk.isInitSuccess()) {
            callBack?.onAdError(null)
            return
        }
        val hasClicked = Ref.BooleanRef()
        val hasShowSuccess = Ref.BooleanRef()
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        // Banner video starts muted with volume 0.1, lower than the 0.7 used by the other loaders.
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(true) //set whether app is silent
            .setVolume(0.1f) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .setAllowShowCloseBtn(true) //支持自定义关闭交互，true:交互shake/creative/bkg，false:无关闭按钮
            .build()
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setExpressViewAcceptedSize(dp.toFloat(), 0f)
            .setUserID(userId)
            //for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()
        adNativeLoader.loadBannerExpressAd(
            adSlot,
            BannerLoadListener(
                callBack,
                addView,
                activity,
                hasClicked,
                adUnitId,
                hasShowSuccess,
                remove
            )
        )
    }

    /**
     * 展示横幅广告
     * */
    fun renderBannerAd(ad: TTNativeExpressAd?, container: ViewGroup) {
        // A null ad does nothing. Otherwise the view is added and the display is reported, with
        // the banner position name as the ID and "弹窗" as the name.
        ad?.also { bannerAd ->
            container.addView(bannerAd.expressAdView)
            val mediationManager = bannerAd.mediationManager
            reportEvent(
                false, "弹窗",
                CODE_FOUR,
                CODE_THREE,
                ObviTroConfig.getAdPositionName(AdPosition.BANNER),
                mediationManager.showEcpm.ecpm,
                mediationManager.showEcpm.sdkName
            )
        }
    }


    /**
     * Loads a banner with no show hooks. The listener gets no-op lambdas and fresh flags that this
     * method does not keep.
     */
    fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        callBack: IAdBannerCallBack? = null
    ) {
        if (!TTAdSdk.isInitSuccess()) {
            callBack?.onAdError(null)
            return
        }
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(true) //set whether app is silent
            .setVolume(0.7f) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .setAllowShowCloseBtn(true) //支持自定义关闭交互，true:交互shake/creative/bkg，false:无关闭按钮
            .build()
        // Example for a 1080px screen at density 3: the image width is 1080 - 120 = 960px, and the
        // express width is 360 - 60 = 300dp.
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setImageAcceptedSize(ScreenInfo.getScreenWidth()-120, 0)
            .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenInfo.getScreenWidth().toFloat()).toFloat()-60, 0f)
            .setUserID("123")
            //for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()
        adNativeLoader.loadBannerExpressAd(adSlot, BannerLoadListener(callBack, {}, activity, Ref.BooleanRef(), adUnitId, Ref.BooleanRef(), {}))
    }

    /**
     * 展示缓存的模板广告，没有缓存时去加载
     * */
    fun showNativeExpressAd(name: String, activity: Activity, container: ViewGroup) {
        // With no active banner, this only asks BannerManager to load one and shows nothing. An
        // active banner that is not ready is also skipped.
        val ad = BannerManager.getActiveBanner()
        if (ad == null) {
            BannerManager.loadBanners(activity)
        } else if (ad.ad.mediationManager.isReady) {
            container.removeAllViews() //先移除所有的view，然后添加
            val mediationManager =
                ad.ad.mediationManager
            // the cached banner may still sit in the container of a screen that has gone
            (ad.ad.expressAdView.parent as? ViewGroup)?.removeView(ad.ad.expressAdView)
            container.addView(ad.ad.expressAdView)
            reportEvent(
                false, name,
                CODE_FOUR,
                CODE_THREE,
                ad.id,
                mediationManager.showEcpm.ecpm,
                mediationManager.showEcpm.sdkName
            )
            // The interaction listener is bound to this cache entry and its mediation manager. The
            // dislike callback gets the container the ad was placed in.
            ad.ad.setExpressInteractionListener(
                NativeInteractionListener(name, ad, mediationManager, activity)
            )
            ad.ad.setDislikeCallback(activity, DislikeListener(container))
        }
    }

    /**
     * 信息流广告API加载
     * */
    fun loadFeedAd(activity: Activity, adUnitId: String, callback: IAdFeedCallBack) {
        if (!TTAdSdk.isInitSuccess()) {// 未初始化 不算错误
            return
        }
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity)
        val mediationAdSlot = MediationAdSlot.Builder()
            .setMuted(true) //set whether app is silent
            .setVolume(0.7F) //set initial volume, 0 is silent, 1.0 is full volume, 0.5 is half volume
            .build()
        // Both sizes are 5/8 of the screen width. For example, a 1080px screen at density 3 gives
        // 675px and 225dp.
        val adSlot = AdSlot.Builder()
            .setCodeId(adUnitId)
            .setImageAcceptedSize((ScreenInfo.getScreenWidth().toFloat() / 8 * 5).toInt(), 0)
            .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenInfo.getScreenWidth().toFloat()) / 8 * 5f, 0f)
            .setUserID("123")
            //for gromore
            .setMediationAdSlot(mediationAdSlot)
            .build()
        // The feed load result goes to FeedLoadListener with the caller's callback.
        adNativeLoader.loadFeedAd(adSlot, FeedLoadListener(callback))
    }

    /**
     * 展示缓存的信息流广告
     * */
    fun showFeedAd(
        name: String,
        activity: Activity, container: ViewGroup,
        cacheEcpm: FeedEcpmCache?,
        deleteAd: (FeedEcpmCache) -> Unit
    ) {
        // Shows only when the cache entry, its ad and the ad's readiness are all present.
        // Otherwise the container is left untouched.
        val ad = cacheEcpm?.ad
        if (cacheEcpm != null && ad != null && ad.getMediationManager().isReady()) {
            container.removeAllViews()
            val hasClicked = Ref.BooleanRef()
            // render is called before the view is attached. The express render listener is set
            // afterwards.
            ad.render()
            // cacheEcpm.show suppresses the report when this cached ad was shown before.
            reportEvent(
                cacheEcpm.show,
                name,
                CODE_FOUR,
                CODE_FOUR,
                cacheEcpm.id,
                ad.getMediationManager().getShowEcpm().ecpm,
                ad.getMediationManager().getShowEcpm().sdkName
            )
            // Set after reportEvent so the first display is still reported.
            cacheEcpm.show = true
            ad.setExpressRenderListener(
                FeedInteractionListener(
                    hasClicked,
                    name,
                    cacheEcpm,
                    ad,
                    activity
                )
            )
            // A dislike callback is attached only when the mediation manager offers dislike.
            // deleteAd and the cache entry are handed to FeedDislikeListener along with the
            // container.
            if (ad.getMediationManager() != null && ad.getMediationManager()!!.hasDislike()) {
                ad.setDislikeCallback(
                    activity,
                    FeedDislikeListener(container, deleteAd, cacheEcpm)
                )
            }
            // A view can have only one parent, and addView on a view that already has one throws
            // IllegalStateException. Here the previous parent is emptied of all its children, not
            // just the ad view.
            val vParent: ViewParent? = ad.getAdView().parent
            if (vParent != null) {
                (vParent as ViewGroup).removeAllViews()
            }
            container.addView(ad.getAdView())
        }
    }

    // 上报广告
    fun reportEvent(
        hasReported: Boolean, name: String, trigger_type: String, type: String,
        id: String, ecpm: String?,
        adn: String?, from: String = ""
    ) {
        // A true hasReported skips the report entirely.
        if (hasReported) {
            return
        }
        // The report runs on AppScope and the caller does not wait for it. A null ecpm is sent as
        // "0" and a null adn as an empty string.
        AppScope.launch {
            ApiRepository.reportAdEvent(
                name, trigger_type,
                type, id, ecpm ?: "0", adn ?: "",from
            )
        }
    }
}
