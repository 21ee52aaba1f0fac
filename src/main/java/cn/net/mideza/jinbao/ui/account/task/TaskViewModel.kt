package cn.net.mideza.jinbao.ui.account.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.ApiErrorHandler
import app.network.ServiceLocator
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.model.APIResult
import cn.net.mideza.jinbao.model.beans.GlobalTaskInfo

/**
 * The member tasks: their list, progress and rules, as `POST api/merkava/task` answers them.
 */
class TaskViewModel : BaseViewModel() {

    private val requestHelper = ApiErrorHandler()

    private val mutableGlobalTaskInfo = MutableLiveData<GlobalTaskInfo>()
    val globalTaskInfo: LiveData<GlobalTaskInfo> = mutableGlobalTaskInfo

    /** Asks for the tasks again; a failure keeps the last ones shown. */
    fun refresh() {
        launchRequest("refreshTasks") {
            val result = requestHelper.request {
                requestHelper.processResponse(ServiceLocator.taskService().createTask())
            }
            if (result is APIResult.Success) {
                mutableGlobalTaskInfo.value = result.data
            }
        }
    }
}
