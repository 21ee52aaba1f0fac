package app.ad.feed

/**
 * What a cached-video event carries besides the ad. The SDK's cached event without an ad carries
 * nothing, so listeners receive null.
 */
class AdValue
