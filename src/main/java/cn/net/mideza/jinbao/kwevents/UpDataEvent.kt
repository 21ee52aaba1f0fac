/*
 * LiveEvent with no fields, so posting it signals occurrence without data.
 */
package cn.net.mideza.jinbao.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

class UpDataEvent : LiveEvent
