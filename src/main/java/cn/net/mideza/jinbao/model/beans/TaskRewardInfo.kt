package cn.net.mideza.jinbao.model.beans

import java.io.Serializable

/**
 * 任务奖励记录
 */
data class TaskRewardInfo(var task_reward: List<TaskRewardRecord> = emptyList()) : Serializable
