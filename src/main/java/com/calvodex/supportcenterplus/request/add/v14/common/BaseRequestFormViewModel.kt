package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.network.postLoading
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsUIModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormData
import com.calvodex.supportcenterplus.request.add.v14.model.RequestFormLoadData
import com.calvodex.supportcenterplus.utils.SCPUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn

abstract class BaseRequestFormViewModel(application: Application) : SCPBaseViewModel(application) {
    var isServiceTemplate: Boolean = false
    var requestId: String? = ""
    var templateId: String = ""
    var templateName: String? = null
    var isCostEnabled: Boolean = false
    val requestDetailsUtil by lazy {
        RequestDetailsUtil(application)
    }
    val requestFormData = arrayListOf<RequestDetailsUIModel>()
    var initialRequestDetail: HashMap<String, JsonElement>? = null
    fun getInitialFormData(): Job = viewModelScope.launch {
        if (!isNetworkAvailable()) {
            return@launch
        }
        getFormLoadLiveData().postLoading()
        requestFormData.clear()
        repository.getInitialFormData(
            requestId, templateId, approvalKey = approvalKey
        ).flowOn(Dispatchers.IO + exceptionHandler).collect {
            if (it.state == NetworkStatus.SUCCESS && it.data is RequestFormLoadData) {
                val resultData = it.data
                initialRequestDetail = if(requestId.isNullOrBlank().not()) {
                    val type = object : TypeToken<HashMap<String, JsonElement>>() {}.type
                    Gson().fromJson(resultData.requestDetailsResult, type)
                } else resultData.templateResult?.request
                isServiceTemplate = resultData.templateResult?.isServiceTemplate ?: false
                getFieldsTobeShown(resultData)
                onInitialFormDataCollected(resultData)
            } else {
                getFormLoadLiveData().postValue(it)
            }
        }
    }

    private fun getFieldsTobeShown(resultData: RequestFormLoadData) {
        val layoutName =if (SCPUtil.isRequesterLogin) "requester_layout" else "technician_layout"
        requestDetailsUtil.getRequestProperties(
            requestId = requestId,
            requestDetails = initialRequestDetail,
                templateLayoutInfo = resultData.templateResult?.layouts?.find { layout -> layout.name == layoutName },
            metaInfo = resultData.metaInfoResult
        ).filter {
            it.fieldMetaInfo != null || it.isHeaderItem
        }.forEach {
            addToRequestFormData(it)
        }
        requestDetailsUtil.getRequestProperties(
            requestId = requestId,
            isResource = true,
            requestDetails = initialRequestDetail,
            templateLayoutInfo = resultData.templateResult?.layouts?.find { layout -> layout.name == "resource_layout" },
            metaInfo = resultData.metaInfoResult
        ).filter {
            it.fieldMetaInfo != null || it.isHeaderItem
        }.forEach {
            addToRequestFormData(it)
        }

        val updateReason = requestDetailsUtil.getRequestFieldMetaData(
            fieldName = "update_reason", requestMetainfoData = resultData.metaInfoResult
        )
        if (updateReason != null) {
            initiateValueInForm(
                RequestDetailsUIModel(
                    propertyKey = "update_reason",
                    fieldMetaInfo = updateReason
                )
            )
        }

        val requestFormData = if (resultData.requestDetailsResult?.has("resolution") == true) {
            val resolution = getStringFromContentObject(
                resultData.requestDetailsResult?.get("resolution")
            )
            if (resolution != null) {
                RequestFormData(
                    string = resolution
                )
            } else RequestFormData()
        }
        else {
            RequestFormData()
        }
        val resolution = requestDetailsUtil.getRequestFieldMetaData(
            fieldName = "resolution", requestMetainfoData = resultData.metaInfoResult
        )
        initiateValueInForm(
            RequestDetailsUIModel(
                propertyKey = "resolution",
                fieldMetaInfo = resolution,
                formValue = requestFormData
            )
        )
    }

    private fun getStringFromContentObject(jsonElement: JsonElement?): String? {
        return if (jsonElement != null && jsonElement.isJsonObject && jsonElement.asJsonObject.has("content")) {
            val contentElement = jsonElement.asJsonObject.get("content")
            if (contentElement.isJsonPrimitive) {
                contentElement.asString
            } else {
                null
            }
        } else {
            null
        }
    }

    private fun addToRequestFormData(requestDetailsModel: RequestDetailsUIModel) {
        if (getFieldsToBeRemoved().contains(
                requestDetailsModel.propertyKey
            ).not()
        ) {
            requestFormData.add(requestDetailsModel)
            if (!requestDetailsModel.isHeaderItem) initiateValueInForm(requestDetailsModel)
        }
    }

    abstract fun getFieldsToBeRemoved(): Set<String?>
    abstract fun initiateValueInForm(requestDetailsUIModel: RequestDetailsUIModel)
    abstract suspend fun onInitialFormDataCollected(resultData: RequestFormLoadData)

}
