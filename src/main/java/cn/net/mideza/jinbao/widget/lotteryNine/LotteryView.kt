package cn.net.mideza.jinbao.widget.lotteryNine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.mideza.jinbao.model.beans.LotteryItem

/**
 * The 3x3 lucky-draw grid: eight prizes round a centre start cell. [startLottery] runs the
 * highlight round the ring, slowing down, until it stops on the prize at the given index.
 */
class LotteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var lotteryAdapter: LotteryRecyclerAdapter? = null
    private var listener: LotteryListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    init {
        layoutManager = GridLayoutManager(context, 3)
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setDataAndListener(data: ArrayList<LotteryItem>?, listener: LotteryListener) {
        this.listener = listener
        lotteryAdapter = LotteryRecyclerAdapter(listener, data ?: ArrayList())
        adapter = lotteryAdapter
    }

    /** Ends a run and clears the highlight. */
    fun resetLottery() {
        handler.removeCallbacksAndMessages(null)
        running = false
        lotteryAdapter?.clearSelection()
    }

    /**
     * Runs the highlight from the first cell for [ROUNDS] full rounds and on to ring index [index],
     * then tells the listener that the draw has finished. Ignored while a run is going.
     */
    fun startLottery(index: Int) {
        val adapter = lotteryAdapter ?: return
        if (running || index !in 0 until RING_SIZE) {
            return
        }
        running = true
        val steps = ROUNDS * RING_SIZE + index
        var step = 0
        val tick = object : Runnable {
            override fun run() {
                adapter.updateSelection(step % RING_SIZE)
                if (step == steps) {
                    running = false
                    listener?.onLotteryFinished()
                    return
                }
                step++
                handler.postDelayed(this, delayOf(step, steps))
            }
        }
        handler.post(tick)
    }

    /** Fast in the middle of the run, slower in the last round. */
    private fun delayOf(step: Int, steps: Int): Long {
        val left = steps - step
        return if (left < RING_SIZE) FAST_DELAY_MS + (RING_SIZE - left) * SLOW_DOWN_MS else FAST_DELAY_MS
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        running = false
    }

    interface LotteryListener {
        /** The centre cell was tapped. */
        fun onLotteryRequested()

        /** The highlight has stopped on the prize. */
        fun onLotteryFinished()
    }

    companion object {
        private const val RING_SIZE = 8
        private const val ROUNDS = 3
        private const val FAST_DELAY_MS = 60L
        private const val SLOW_DOWN_MS = 40L
    }
}
