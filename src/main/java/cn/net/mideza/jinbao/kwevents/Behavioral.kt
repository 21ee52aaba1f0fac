/*
 * LiveEvent carrying a single success flag, which listeners read through isSuccess.
 */
package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

class Behavioral constructor(val isSuccess: Boolean) : LiveEvent
