/*
 * Maps ObviTro ad credentials and ad positions to string resource values, with every value read
 * from the application instance through BaseApplication.getInstance(). The three credential
 * getters and getPositionName choose between an online and a test resource by asking
 * ServerConfig.isOnlineMode() on each call. getAdPositionName instead chooses by the channel that
 * RewardHelper reports and never asks about online mode. Nothing is cached, so each call reads the
 * current mode or channel and does a fresh resource lookup.
 */
package app.obvitro

import cn.buding.gumpert.common.base.BaseApplication
import cn.net.mideza.jinbao.R
import cn.net.mideza.jinbao.kwconsts.obvitro.AdPosition
import cn.net.mideza.jinbao.kwconsts.obvitro.ObviTroPositions
import app.ad.reward.RewardHelper
import app.ServerConfig

/**
 * Resolves ObviTro credentials and ad position names from string resources. Every lookup picks
 * either the online or the test resource set.
 */
object ObviTroConfig {
    // SatelLink连接
    fun getAppKey(): String {
        // The mode is checked again on every call, so if ServerConfig's mode changes while the app
        // runs, the next call returns the other resource set.
        return if(ServerConfig.isOnlineMode()) {
            BaseApplication.getInstance().getString(R.string.obvitro_key)
        } else {
            BaseApplication.getInstance().getString(R.string.obvitro_test_key)
        }
    }
    /**
     * Because each getter checks the mode on its own, a key fetched before a mode change and a
     * secret fetched after it can come from different sets. Fetch the key, secret and media id
     * together when they must match.
     */
    fun getAppSecret(): String {
        return if(ServerConfig.isOnlineMode()) {
            BaseApplication.getInstance().getString(R.string.obvitro_secret)
        } else {
            BaseApplication.getInstance().getString(R.string.obvitro_test_secret)
        }
    }
    /**
     * Like the key and secret, this uses the test resource whenever isOnlineMode() returns false,
     * and no other state affects the result.
     */
    fun getMediaId(): String {
        return if(ServerConfig.isOnlineMode()) {
            BaseApplication.getInstance().getString(R.string.obvitro_media_id)
        } else {
            BaseApplication.getInstance().getString(R.string.obvitro_test_media_id)
        }
    }

    // 广告位映射
    fun getPositionName(position: ObviTroPositions): String {
        // This `when` is an expression over an enum with no else branch, so it must be exhaustive.
        // Adding a ObviTroPositions constant breaks compilation until it gets a branch here,
        // with both an online and a test resource.
        return when (position) {
            // Example: SPLASH in online mode returns obvitro_pos_splash, and in test mode it
            // returns obvitro_pos_test_splash. Every branch follows this pattern, with test placed
            // right after pos in the resource name.
            ObviTroPositions.SPLASH -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_splash)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_splash)
                }
            }

            ObviTroPositions.HOME_DIALOG -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_home_dialog)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_home_dialog)
                }
            }

            ObviTroPositions.MINE_DIALOG -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mine_dialog)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mine_dialog)
                }
            }
            ObviTroPositions.MINE_BANNER -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mine_banner)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mine_banner)
                }
            }
            // The constant is MINE_SERVICES, but the resources are obvitro_pos_mine_service and
            // obvitro_pos_test_mine_service, without the trailing s. Search by resource id, not by
            // constant name.
            ObviTroPositions.MINE_SERVICES -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mine_service)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mine_service)
                }
            }
            ObviTroPositions.HOME_GOODS -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_home_goods)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_home_goods)
                }
            }
            ObviTroPositions.HOME_BANNER -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_home_banner)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_home_banner)
                }
            }

            // HOME_TOP_BANNER has its own resources, separate from HOME_BANNER, so the two
            // positions can be configured independently.
            ObviTroPositions.HOME_TOP_BANNER -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_home_top_banner)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_home_top_banner)
                }
            }


            ObviTroPositions.MALL_GOODS -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mall_goods)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mall_goods)
                }
            }
            ObviTroPositions.MALL_BANNER -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mall_banner)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mall_banner)
                }
            }
            ObviTroPositions.MALL_DIALOG -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_mall_dialog)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_mall_dialog)
                }
            }


            // The PRIV positions follow the same online and test pairing as the others.
            ObviTroPositions.PRIV_BANNER -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_priv_banner)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_priv_banner)
                }
            }
            ObviTroPositions.PRIV_DIALOG -> {
                if(ServerConfig.isOnlineMode()) {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_priv_dialog)
                } else {
                    BaseApplication.getInstance().getString(R.string.obvitro_pos_test_priv_dialog)
                }
            }

        }
    }

    // 按渠道的广告位映射
    fun getAdPositionName(position: AdPosition): String {
        // The channel is read once, before the branch is chosen, so one call uses a single channel
        // value throughout. The comparisons use Kotlin ==, which is equals on String. Any value
        // other than exactly tiktok or kuaishou, including a different letter case, goes to the
        // final else.
        val channel = RewardHelper.getChannel()
        return when(position) {
            // Example: SPLASH with channel kuaishou skips the first test, matches the second, and
            // returns the ad_splash_c string. Online and test mode give the same result here,
            // because this method never calls ServerConfig.
            AdPosition.SPLASH -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_splash_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_splash_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_splash_c)
            }
            AdPosition.LOTTERY -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_lottery_Inter_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_lottery_Inter_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_lottery_Inter_c)
            }
            // CHAT_DIALOG resolves ad_home_dialog_c, the same resource that HOME_DIALOG uses
            // below. Editing that string changes the name returned for both positions.
            AdPosition.CHAT_DIALOG -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
            }
            // CHAT_DIALOG_5 has its own resource, ad_chat_dialog_5_c, so it stays independent of
            // the shared dialog resource used by CHAT_DIALOG and HOME_DIALOG.
            AdPosition.CHAT_DIALOG_5 -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_chat_dialog_5_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_chat_dialog_5_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_chat_dialog_5_c)
            }
            // HOME_DIALOG shares ad_home_dialog_c with CHAT_DIALOG, so the two cannot be given
            // different names without adding a new resource.
            AdPosition.HOME_DIALOG -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_home_dialog_c)
            }
            // BANNER resolves ad_home_banner_c. The channel checks run as in the other branches,
            // and the else branch covers any channel not named above.
            AdPosition.BANNER -> {
                if(channel == "tiktok") {
                    BaseApplication.getInstance().getString(R.string.ad_home_banner_c)
                }
                else if(channel == "kuaishou") {
                    BaseApplication.getInstance().getString(R.string.ad_home_banner_c)
                }
                else BaseApplication.getInstance().getString(R.string.ad_home_banner_c)
            }
        }
    }
}
