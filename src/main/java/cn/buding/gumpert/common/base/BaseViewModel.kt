package cn.buding.gumpert.common.base

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Base of the screens' view models: requests run in [viewModelScope] through [launchRequest], and
 * report their progress through [refreshState] (pull to refresh, load more) and [uiState].
 */
abstract class BaseViewModel : ViewModel() {

    protected val _refreshState = StateLiveData<RefreshState>()
    val refreshState: LiveData<RefreshState> = _refreshState

    protected val _uiState = StateLiveData<UiState>()

    fun uiState(): LiveData<UiState> = _uiState

    /**
     * Runs [block] in [viewModelScope]. A failure in it is logged under [tag] and ends the states
     * it left pending: REFRESHING becomes REFRESH_FAILED, LOADING_MORE becomes LOAD_MORE_FAILED and
     * IS_LOADING becomes IS_ERROR.
     */
    fun launchRequest(tag: String, block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("BaseViewModel", "request $tag failed", e)
                when (_refreshState.latest) {
                    RefreshState.REFRESHING -> _refreshState.postValue(RefreshState.REFRESH_FAILED)
                    RefreshState.LOADING_MORE -> _refreshState.postValue(RefreshState.LOAD_MORE_FAILED)
                    else -> {}
                }
                if (_uiState.latest == UiState.IS_LOADING) {
                    _uiState.postValue(UiState.IS_ERROR)
                }
            }
        }
    }

    /**
     * A MutableLiveData that also knows the last value given to it, posted or set, before the
     * main thread delivers it.
     */
    protected class StateLiveData<T> : MutableLiveData<T>() {
        @Volatile
        var latest: T? = null
            private set

        override fun postValue(value: T) {
            latest = value
            super.postValue(value)
        }

        override fun setValue(value: T) {
            latest = value
            super.setValue(value)
        }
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
