/*
 * Routes pairs of field key and event name, collected from a flow, to matching update methods on
 * the add-request activity. The second element picks the branch, and the first is passed on as the
 * target field or status ID. Any event name that matches no branch is ignored without error.
 */
package com.calvodex.supportcenterplus.request.add.v14.view

import com.calvodex.supportcenterplus.R
import kotlinx.coroutines.flow.FlowCollector

internal class ActionEventCollector(private val activity: AddRequestActivity) : FlowCollector<Pair<String, String>> {

    /**
     * Called for each pair the flow emits, one value at a time and in emission order.
     */
    override suspend fun emit(value: Pair<String, String>) {
        // For most events this is a form field key. For the status-comment events it is passed as
        // a status ID instead.
        val field = value.first
        val event = value.second

        // Paired events such as show/hide and enable/disable share one activity method, which
        // receives the event name to tell them apart. Mandate and non-mandate both pass only the
        // field.
        when (event) {
            "set_field_action" -> activity.populateDataInForm(field)
            "stop_loading" -> activity.hideProgress()
            "hide_action" -> activity.updateVisibilityStatus(field, event)
            "show_action" -> activity.updateVisibilityStatus(field, event)
            "enable_action" -> activity.updateEnabledStatus(field, event)
            "disable_action" -> activity.updateEnabledStatus(field, event)
            "mandate_action" -> activity.updateMandatoryStateInUi(field)
            "non_mandate_action" -> activity.updateMandatoryStateInUi(field)
            "fill_mandatory_fields" -> activity.scrollAndDisplayError(
                field,
                R.string.fill_mandatory_fields_message
            )

            "invalid_input" -> activity.scrollAndDisplayError(
                errorField = field,
                errorFieldMessage = R.string.enter_valid_input
            )

            "invalid_email_id" -> activity.scrollAndDisplayError(
                errorField = field,
                errorFieldMessage = R.string.valid_mail_id_error
            )

            "date_validation_failed" -> {
                // Only these three date fields have error messages. A failed date check on any
                // other field shows nothing.
                when (field) {
                    "due_by_time" -> {
                        activity.scrollAndDisplayError(
                            errorField = field,
                            errorFieldMessage = R.string.scp_mobile_request_add_request_dueby_date_validation_error_message
                        )
                    }

                    "first_response_due_by_time" -> {
                        activity.scrollAndDisplayError(
                            errorField = field,
                            errorFieldMessage = R.string.scp_mobile_request_add_request_response_dueby_date_validation_error_message
                        )
                    }

                    "scheduled_end_time" -> {
                        activity.scrollAndDisplayError(
                            errorField = field,
                            errorFieldMessage = R.string.scp_mobile_general_date_validation_error_message
                        )
                    }
                }
            }

            "show_resource_action" -> activity.updateVisibilityStatusOfResource(field, event)
            "hide_resource_action" -> activity.updateVisibilityStatusOfResource(field, event)
            "show_status_comment_popup" -> activity.showStatusCommentAlertDialog(field)
            "show_status_comment_popup_on_form_submit" -> activity.showStatusCommentAlertDialog(
                referenceStatusID = field,
                onFormSubmit = true
            )

            "show_status_comment_popup_on_field_update" -> activity.showStatusCommentAlertDialog(
                referenceStatusID = field,
                isVisit = true
            )

            "update_attachments" -> activity.updateAttachmentsInForm()
            "consent_to_autofill_site" -> {
                // Consent is asked only for the requester field. Any other field sent with this
                // event is dropped.
                if (field == "requester") {
                    activity.showFillRequesterAccountConsentAlert()
                }
            }
        }
    }
}
