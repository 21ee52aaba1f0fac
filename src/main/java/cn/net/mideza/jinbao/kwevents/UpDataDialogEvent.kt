/*
 * Payload-free LiveEvent; receivers react only to its arrival, not to data.
 */
package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

class UpDataDialogEvent : LiveEvent
