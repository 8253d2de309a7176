/*
 * Gson data model for a paged list of support requests returned by the server, mapped to JSON keys
 * through SerializedName. The root holds paging info, the list of requests and a list of status
 * entries, and each request nests small id-and-name objects for its account, people, priority,
 * status and timing. Category, item and subcategory reuse the shared SCPObject type, and
 * subaccount reuses the contacts model's Subaccount type, so changes to those types also change
 * how these keys parse. Gson fills fields by reflection, so a non-null Kotlin type here holds only
 * if the server always sends that key.
 */
package com.calvodex.supportcenterplus.request.listing.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.calvodex.supportcenterplus.contacts.model.ContactsListResponse
import com.calvodex.supportcenterplus.utils.SCPObject
import java.io.Serializable

/**
 * Root of one list response; requests and responseStatus are both JSON arrays, so the status
 * arrives as a list and not as a single object.
 */
data class RequestListResponse(
    @SerializedName("list_info")
    var listInfo: ListInfo,
    @SerializedName("requests")
    var requests: List<Request>,
    @SerializedName("response_status")
    var responseStatus: List<ResponseStatus>
) {
    /**
     * Paging data from the list_info block, with the has-more flag, the row count and the starting
     * index exactly as the server reports them.
     */
    data class ListInfo(
        @SerializedName("has_more_rows")
        var hasMoreRows: Boolean,
        @SerializedName("row_count")
        var rowCount: Int,
        @SerializedName("start_index")
        var startIndex: Int
    )

    /**
     * One request row. Only id and subject are typed non-null, so every other part may be absent
     * and callers must null-check it. completedTime reuses the CreatedTime shape. udfFields is
     * kept as an untyped Gson tree, so callers read its members themselves.
     */
    data class Request(
        @SerializedName("account")
        var account: Account?,
        @SerializedName("accountcontract")
        var accountContract: Accountcontract?,
        @SerializedName("attachments")
        var attachments: ArrayList<Attachment>?,
        @SerializedName("billing_status")
        var billingStatus: BillingStatus?,
        @SerializedName("category")
        var category: SCPObject?,
        @SerializedName("created_by")
        var createdBy: CreatedBy?,
        @SerializedName("created_time")
        var createdTime: CreatedTime?,
        @SerializedName("completed_time")
        var completedTime: CreatedTime?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("due_by_time")
        var dueByTime: DueByTime?,
        @SerializedName("group")
        var group: Group?,
        @SerializedName("has_attachments")
        var hasAttachments: Boolean?,
        @SerializedName("id")
        var id: String,
        @SerializedName("item")
        var item: SCPObject?,
        @SerializedName("is_overdue")
        var isOverdue: Boolean?,
        @SerializedName("is_service_request")
        var isServiceRequest: Boolean?,
        @SerializedName("priority")
        var priority: Priority?,
        @SerializedName("requester")
        var requester: Requester?,
        @SerializedName("short_description")
        var shortDescription: String?,
        @SerializedName("site")
        var site: Site?,
        @SerializedName("status")
        var status: Status?,
        @SerializedName("subaccount")
        var subAccount: ContactsListResponse.User.Subaccount?,
        @SerializedName("subcategory")
        var subCategory: SCPObject?,
        @SerializedName("subject")
        var subject: String,
        @SerializedName("technician")
        var technician: Technician?,
        @SerializedName("template")
        var template: Template?,
        @SerializedName("time_elapsed")
        var timeElapsed: ElapsedTime?,
        @SerializedName("udf_fields")
        var udfFields: JsonElement?
    ) {
        // Serializable, and both fields are Strings, so a whole Account can go through Java
        // serialization.
        data class Account(
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String
        ):Serializable

        // Serializable because Department holds a Site and Department is itself Serializable; both
        // fields may be null.
        data class Site(
            @SerializedName("id")
            var id: String?,
            @SerializedName("name")
            var name: String?
        ):Serializable
        // Contract block whose JSON keys are all lowercase with no separators, so each one is
        // mapped to a camel-case property by its annotation.
        data class Accountcontract(
            @SerializedName("billunclosed")
            var billUnclosed: Boolean?,
            @SerializedName("contractid")
            var contractId: String?,
            @SerializedName("contractname")
            var contractName: String?,
            @SerializedName("contractnumber")
            var contractNumber: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName("isactivecontract")
            var isActiveContract: Boolean?,
            @SerializedName("serviceplan")
            var servicePlan: Serviceplan?
        ) {
            /**
             * Only the plan id is read from the serviceplan object.
             */
            data class Serviceplan(
                @SerializedName("id")
                var id: String
            )
        }

        // Billing state is identified by id; the display name may be missing.
        data class BillingStatus(
            @SerializedName("billingstatusid")
            var billingStatusId: String,
            @SerializedName("billingstatusname")
            var billingStatusName: String?
        )

        // Same shape as Requester except that it has no phone field.
        data class CreatedBy(
            @SerializedName("department")
            var department: Department?,
            @SerializedName("email_id")
            var emailId: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("is_vipuser")
            var isVipUser: Boolean?,
            @SerializedName("mobile")
            var mobile: String?,
            @SerializedName("name")
            var name: String?
        )

        // Time pair holding a display_value string for showing and a raw value string, both
        // nullable; completedTime uses this type too.
        data class CreatedTime(
            @SerializedName("display_value")
            var displayValue: String?,
            @SerializedName("value")
            var value: String?
        )

        // Same display/raw pair as CreatedTime, kept as a separate type for the due_by_time key.
        data class DueByTime(
            @SerializedName("display_value")
            var displayValue: String?,
            @SerializedName("value")
            var value: String?
        )

        // Same display/raw pair again, read from time_elapsed.
        data class ElapsedTime(
            @SerializedName("display_value")
            var displayValue: String?,
            @SerializedName("value")
            var value: String?
        )

        // Priority with an optional color string alongside the required id.
        data class Priority(
            @SerializedName("color")
            var color: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String?
        )

        // Person who raised the request; unlike CreatedBy it also reads phone.
        data class Requester(
            @SerializedName("department")
            var department: Department?,
            @SerializedName("email_id")
            var emailId: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("is_vipuser")
            var isVipUser: Boolean?,
            @SerializedName("mobile")
            var mobile: String?,
            @SerializedName("phone")
            var phone: String?,
            @SerializedName("name")
            var name: String?
        )

        // Support group, which may carry its own Site.
        data class Group(
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String?,
            @SerializedName("site")
            var site: Site?
        )

        // Department here is read from the JSON key department_ with a trailing underscore, so a
        // plain department key does not fill it. It is Serializable, and its Department and Site
        // types are Serializable as well, so the whole object graph can be serialized.
        data class Technician(
            @SerializedName("department_")
            var department: Department?,
            @SerializedName("email_id")
            var emailId: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("is_vipuser")
            var isVipUser: Boolean?,
            @SerializedName("mobile")
            var mobile: String?,
            @SerializedName("phone")
            var phone: String?,
            @SerializedName("name")
            var name: String?
        ):Serializable

        // Status with an optional color string, the same layout as Priority.
        data class Status(
            @SerializedName("color")
            var color: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String?
        )

        // Shared by CreatedBy, Requester and Technician; the site property keeps its capitalised
        // name Site.
        data class Department(
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String?,
            @SerializedName("site")
            var Site: Site?
        ):Serializable

        // Template reference with a required id and an optional name.
        data class Template(
            @SerializedName("id")
            var id: String,
            @SerializedName("name")
            var name: String?
        )

        // Name and id pair with the id required, the same layout as Template but with the fields
        // in the other order.
        data class Mode(
            @SerializedName("name")
            var name: String?,
            @SerializedName("id")
            var id: String
        )

        // The JSON key maps to attachmentKey, and size is read as a String, not a number.
        data class Attachment(
            @SerializedName("key")
            var attachmentKey: String?,
            @SerializedName("content_url")
            var contentUrl: String?,
            @SerializedName("file_name")
            var fileName: String?,
            @SerializedName("id")
            var id: String,
            @SerializedName("size")
            var size: String?
        )
    }

    /**
     * One status entry with its text and a numeric status_code, both non-null.
     */
    data class ResponseStatus(
        @SerializedName("status")
        var status: String,
        @SerializedName("status_code")
        var statusCode: Int
    )
}
