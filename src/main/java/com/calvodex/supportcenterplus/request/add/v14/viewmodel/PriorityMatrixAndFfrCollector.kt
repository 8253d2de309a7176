/*
 * Takes a pair of responses, priority matrices first and rules second, and appends their contents
 * to the view model's lists. It then posts requestFormData as a form-load success. Rules are kept
 * only if enabled and not marked for the other mode, then split by event into three lists. A
 * response whose data has another type is skipped, and the success is still posted.
 */
package com.calvodex.supportcenterplus.request.add.v14.viewmodel

import com.calvodex.supportcenterplus.network.NetWorkResponseResource
import com.calvodex.supportcenterplus.network.postSuccess
import com.calvodex.supportcenterplus.request.add.v14.model.FafrModel
import com.calvodex.supportcenterplus.request.add.v14.model.FafrResponse
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatricesResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PriorityMatrixAndFfrCollector<T> constructor(
    private val viewModel: AddRequestViewModel
) : FlowCollector<Pair<NetWorkResponseResource, NetWorkResponseResource>> {
    override suspend fun emit(value: Pair<NetWorkResponseResource, NetWorkResponseResource>) {

        val (priorityMatricesResponse, fafrResponse) = value

        if (priorityMatricesResponse.data is PriorityMatricesResponse) {
            viewModel.priorityMatrices.addAll((priorityMatricesResponse.data as PriorityMatricesResponse).priorityMatrices ?: emptyList())
        }

        if (fafrResponse.data is FafrResponse) {
            // When editing, rules whose executeOn is "create" are dropped. When adding, rules
            // marked "edit" are dropped. Every other executeOn value is kept.
            val eventToExclude = if (viewModel.isEdit()) "create" else "edit"
            val fafrResponseData = (fafrResponse.data as FafrResponse).ffr?.filter {
                it.isEnabled && it.executeOn != eventToExclude
            }
            // Kept rules whose event matches none of the three names are discarded.
            viewModel.onFormLoadRules.addAll(fafrResponseData?.filter { it.event == "onform_load" } ?:  emptyList())
            viewModel.onFieldChangeRules.addAll(fafrResponseData?.filter { it.event == "onfield_change" } ?: emptyList())
            viewModel.onFormSubmitRules.addAll(fafrResponseData?.filter { it.event == "onform_submit" } ?: emptyList())
        }
        viewModel.getFormLoadLiveData().postSuccess(
            viewModel.requestFormData
        )
    }
}
