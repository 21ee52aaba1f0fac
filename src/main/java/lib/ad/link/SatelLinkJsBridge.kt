package lib.ad.link

/**
 * Exposed to pages as `SatelLinkJsBridge`, the hook of the SatelLink ad platform's pages.
 */
class SatelLinkJsBridge
