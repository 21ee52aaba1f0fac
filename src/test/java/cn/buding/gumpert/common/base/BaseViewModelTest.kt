package cn.buding.gumpert.common.base

import android.os.Looper
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import cn.buding.gumpert.common.base.BaseViewModel.UiState
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    /** Loads a page the way the wallet's lists do: states are posted before and inside the request. */
    private class PageViewModel(private val failure: Exception?) : BaseViewModel() {
        fun load(page: Int) {
            _refreshState.postValue(if (page <= 1) RefreshState.REFRESHING else RefreshState.LOADING_MORE)
            _uiState.postValue(UiState.IS_LOADING)
            launchRequest("load") {
                failure?.let { throw it }
                _refreshState.postValue(RefreshState.successOf(page))
                _uiState.postValue(UiState.IS_SUCCESS)
            }
        }
    }

    private fun PageViewModel.loaded(page: Int): Pair<RefreshState?, UiState?> {
        load(page)
        shadowOf(Looper.getMainLooper()).idle()
        return refreshState.value to uiState().value
    }

    @Test
    fun successfulRequestsPostTheOutcomeOfTheirPage() {
        val viewModel = PageViewModel(null)
        assertEquals(RefreshState.REFRESH_SUCCESS to UiState.IS_SUCCESS, viewModel.loaded(1))
        assertEquals(RefreshState.LOAD_MORE_SUCCESS to UiState.IS_SUCCESS, viewModel.loaded(2))
    }

    @Test
    fun aFailingRequestEndsThePendingStatesInsteadOfCrashing() {
        val viewModel = PageViewModel(IOException("offline"))
        assertEquals(RefreshState.REFRESH_FAILED to UiState.IS_ERROR, viewModel.loaded(1))
        assertEquals(RefreshState.LOAD_MORE_FAILED to UiState.IS_ERROR, viewModel.loaded(3))
    }
}
