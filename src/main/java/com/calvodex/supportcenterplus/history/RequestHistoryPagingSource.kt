package com.calvodex.supportcenterplus.history

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ApiService
import com.calvodex.supportcenterplus.base.BaseViewModel
import com.calvodex.supportcenterplus.utils.PagingFailureException
import kotlinx.coroutines.rx2.await

/**
 * Loads a request's history. The history endpoint returns every entry in one reply, so there is
 * a single page; failures reach the list as PagingFailureException.
 */
class RequestHistoryPagingSource(
    private val apiService: ApiService,
    private val viewModel: BaseViewModel,
    private val requestId: String
) : PagingSource<Int, HistoryResponse.History>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HistoryResponse.History> {
        // Without a network, no call is made and the page fails with the no-network message.
        if (!viewModel.isNetworkAvailable()) {
            return LoadResult.Error(
                PagingFailureException.noNetworkException(viewModel.getString(R.string.scp_mobile_general_no_network_available))
            )
        }
        return try {
            val response = apiService.getRequestHistory(requestId).await()
            // With both keys null, the list is a single page and no further loads happen.
            LoadResult.Page(data = response.history, prevKey = null, nextKey = null)
        } catch (e: Exception) {
            val error = viewModel.getError(e)
            // An empty message stands in when getError gives none. Its second value marks failures
            // that require logout.
            LoadResult.Error(PagingFailureException(error.first ?: "", haveToLogout = error.second, throwable = e))
        }
    }

    /**
     * A refresh always reloads from the start.
     */
    override fun getRefreshKey(state: PagingState<Int, HistoryResponse.History>): Int? = null
}
