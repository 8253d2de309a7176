/*
 * A themed bottom sheet base for subclasses, with helpers for error responses, toasts and a
 * loading dialog. It keeps a cancelled flag that is reset when the sheet resumes and set again
 * when it is dismissed, cancelled, destroyed or detached. Destroy and detach also clear pending
 * messages from the handler, if one was set. The helpers parse a failed response's JSON into a
 * status code and message, and pick the list key out of a success body.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ProgressBarBinding
import com.calvodex.supportcenterplus.exception.ResponseFailureException
import com.calvodex.supportcenterplus.utils.SCP400ResponseModel

open class BaseBottomSheet: BottomSheetDialogFragment() {

    private var onLogoutCallback: ((String) -> Unit)? = null

    /**
     * False only from onResume until the next dismiss, cancel, destroy or detach.
     */
    private var isCancelled: Boolean = false

    private lateinit var handler: Handler
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    override fun dismiss() {
        super.dismiss()
        isCancelled = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isCancelled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
        // handler is lateinit, so reading it before assignment would throw. The isInitialized
        // check avoids that. Passing null removes every pending callback and message.
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onDetach() {
        super.onDetach()
        isCancelled = true
        if (::handler.isInitialized) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    protected fun checkErrorStatusCode(
        responseException: ResponseFailureException?,
        activity: BaseActivity
    ) {
        when (getErrorStatusCode(responseException)?.first) {
            401 -> {
            }

            else -> {

            }
        }
    }

    /**
     * Converts the exception's JSON to a string and parses it with Gson. The return inside forEach
     * exits on the first message and yields its status code and text. The result is null when the
     * exception, JSON, body or messages are missing or empty, or when parsing throws.
     */
    private fun getErrorStatusCode(responseFailureException: ResponseFailureException?): Pair<Int?, String?>? {
        try {
            responseFailureException?.let { exception ->
                exception.responseJson?.let { jsonObject ->
                    val responseBody =
                        Gson().fromJson(jsonObject.toString(), SCP400ResponseModel::class.java)

                    responseBody?.let {
                        it.responseStatus?.messages?.forEach {
                            return Pair(it.statusCode, it.message)
                        }
                    }
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Goes through the keys in the object's own order and returns the first one whose value is a
     * JSON array. The response_status and list_info keys are skipped. For example, a body with
     * response_status, list_info and requests:[...] gives "requests". A null response gives null,
     * and a non-object element throws from asJsonObject.
     */
    protected fun getResponseAttribute(response: JsonElement?): String? {
        response?.let {
            val keySet = it.asJsonObject.keySet()
            keySet.forEach { key ->
                if (key != "response_status" && key != "list_info" && it.asJsonObject.get(key).isJsonArray) {
                    return key
                }
            }
        }
        return null
    }

    /**
     * A null message shows nothing.
     */
    fun showToast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        message?.let {
            Toast.makeText(context, it, duration).show()
        }
    }

    /**
     * Each call builds a new dialog and overwrites progressDialog. dismissProgressDialog can then
     * reach only the most recent one.
     */
    fun showProgressDialog(progressMessage: String?) {
        val progressBarLayout = ProgressBarBinding.inflate(layoutInflater)
        progressDialog = DialogUtil.getDialog(requireContext())

        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setContentView(progressBarLayout.root)
        progressBarLayout.tvLoadingProgressTitle.text = progressMessage

        progressDialog?.show()
    }

    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }
}
