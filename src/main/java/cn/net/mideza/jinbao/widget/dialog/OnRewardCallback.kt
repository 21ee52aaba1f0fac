package cn.net.mideza.jinbao.widget.dialog

/**
 * Both the track id and the coin amount arrive as strings.
 */
interface OnRewardCallback {
    /**
     * @param trackid 标记
     * @param coins 金币
     */
    fun onReward(trackid: String, coins: String)
}
