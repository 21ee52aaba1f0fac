/*
 * LiveEvent whose only payload is an integer position read by listeners.
 */
package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

class SelectEvent constructor(val position: Int) : LiveEvent
