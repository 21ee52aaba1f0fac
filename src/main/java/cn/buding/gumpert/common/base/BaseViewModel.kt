package cn.buding.gumpert.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Base of the screens' view models: requests run in [viewModelScope] through [launchRequest], and
 * report their progress through [refreshState] (pull to refresh, load more) and [uiState].
 */
abstract class BaseViewModel : ViewModel() {

    protected val _refreshState = MutableLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = _refreshState

    protected val _uiState = MutableLiveData<UiState>()

    fun uiState(): LiveData<UiState> = _uiState

    /**
     * Runs [block] in [viewModelScope]. Its requests go through the repositories, which turn
     * failures into results; [tag] names the request.
     */
    @Suppress("UNUSED_PARAMETER")
    fun launchRequest(tag: String, block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    enum class RefreshState {
        REFRESHING,
        REFRESH_SUCCESS,
        REFRESH_FAILED,
        LOADING_MORE,
        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAILED,
        NO_MORE_DATA,
        IGNORE;

        companion object {
            /** The outcome of loading [page]: page 1 is a refresh, later pages load more. */
            fun successOf(page: Int): RefreshState =
                if (page <= 1) REFRESH_SUCCESS else LOAD_MORE_SUCCESS

            fun failureOf(page: Int): RefreshState =
                if (page <= 1) REFRESH_FAILED else LOAD_MORE_FAILED
        }
    }

    enum class UiState {
        IS_LOADING,
        IS_SUCCESS,
        IS_ERROR
    }
}
