/*
 * Declares, through Retrofit annotations, the HTTP calls made to the help-desk server, and builds
 * the client that carries them out. Two families of endpoints sit side by side. Older /sdpapi
 * paths ask for JSON with format=json and send their payload in an INPUT_DATA form field. /api/v3
 * paths take a caller-built input_data string, either in the query or as a form field. Most calls
 * return RxJava Single or Completable, a later group are suspend functions returning
 * NetworkResult, and one returns a plain Call for streamed downloads. Factory.create builds a
 * fresh OkHttpClient and Retrofit for a base URL and turns this interface into a working proxy.
 */
package com.calvodex.supportcenterplus.apiservice

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.calvodex.supportcenterplus.addLoggingInterceptor
import com.calvodex.supportcenterplus.accounts.model.AccountDetailsMetaInfoResponse
import com.calvodex.supportcenterplus.accounts.model.AccountDetailsResponse
import com.calvodex.supportcenterplus.accounts.model.AccountsListResponse
import com.calvodex.supportcenterplus.accounts.unused.AccountDetailResponse
import com.calvodex.supportcenterplus.actions.model.ActionsResponse
import com.calvodex.supportcenterplus.approvals.model.ActionResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalLevelListResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalListResponse
import com.calvodex.supportcenterplus.approvals.model.ApprovalTemplateResponse
import com.calvodex.supportcenterplus.approvals.model.ApproverListResponse
import com.calvodex.supportcenterplus.approvals.model.SubmitForApprovalResponse
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.contacts.model.ContactsDetailResponse
import com.calvodex.supportcenterplus.contacts.model.ContactsListResponse
import com.calvodex.supportcenterplus.conversation.model.ConversationDetailResponse
import com.calvodex.supportcenterplus.conversation.model.ConversationResponse
import com.calvodex.supportcenterplus.conversation.model.NotesDetailResponse
import com.calvodex.supportcenterplus.dashboard.model.MarkNotificationAsRead
import com.calvodex.supportcenterplus.dashboard.model.NotificationListResponse
import com.calvodex.supportcenterplus.dashboard.model.PortalSettingsResponse
import com.calvodex.supportcenterplus.filter.model.FilterListResponse
import com.calvodex.supportcenterplus.history.HistoryResponse
import com.calvodex.supportcenterplus.location.LocationUpdateResponse
import com.calvodex.supportcenterplus.login.model.model.V3PostLoginPropertiesResponse
import com.calvodex.supportcenterplus.login.model.model.V3PropertiesResponse
import com.calvodex.supportcenterplus.login.model.remotemodel.LoginResponse
import com.calvodex.supportcenterplus.model.InlineImageResponse
import com.calvodex.supportcenterplus.network.NetworkResult
import com.calvodex.supportcenterplus.portals.model.NotificationViewCount
import com.calvodex.supportcenterplus.portals.model.PortalSwitchResponse
import com.calvodex.supportcenterplus.portals.model.PortalsListResponse
import com.calvodex.supportcenterplus.properties.model.RequestMetaInfoResponse
import com.calvodex.supportcenterplus.properties.model.RequestTemplateIdResponse
import com.calvodex.supportcenterplus.request.add.model.RequestEditDetailsResponse
import com.calvodex.supportcenterplus.request.add.model.RequestMetaInfoData
import com.calvodex.supportcenterplus.request.add.model.RequestTemplateData
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateListResponse
import com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentResponse
import com.calvodex.supportcenterplus.request.add.v14.model.FafrResponse
import com.calvodex.supportcenterplus.request.add.v14.model.PriorityMatricesResponse
import com.calvodex.supportcenterplus.request.add.v14.model.RequestDetailsResponseModel
import com.calvodex.supportcenterplus.request.add.v14.model.RequestEditFormResponse
import com.calvodex.supportcenterplus.request.add.v14.model.RequestNewFormResponse
import com.calvodex.supportcenterplus.request.details.assigntechnician.model.GroupListResponse
import com.calvodex.supportcenterplus.request.details.model.NoteAddResponse
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.details.model.SignOffResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestPriorityResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestStatusResponse
import com.calvodex.supportcenterplus.solutions.model.RequestSolutionResponse
import com.calvodex.supportcenterplus.solutions.model.ResolutionAddResponse
import com.calvodex.supportcenterplus.solutions.model.ResolutionDetailsResponse
import com.calvodex.supportcenterplus.solutions.model.SolutionDetailsResponse
import com.calvodex.supportcenterplus.task.model.TaskAddAllowedValues
import com.calvodex.supportcenterplus.task.model.TaskDetailsResponse
import com.calvodex.supportcenterplus.task.model.TaskFilterResponse
import com.calvodex.supportcenterplus.task.model.TaskListResponse
import com.calvodex.supportcenterplus.utils.AddAttachmentResponse
import com.calvodex.supportcenterplus.utils.GroupsV3Data
import com.calvodex.supportcenterplus.utils.HeaderInterceptor
import com.calvodex.supportcenterplus.utils.SCPRequesterListResponse
import com.calvodex.supportcenterplus.utils.SCPUser
import com.calvodex.supportcenterplus.utils.SCPUserResponse
import com.calvodex.supportcenterplus.utils.TechniciansV3Data
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogAddResponse
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogResponse
import com.calvodex.supportcenterplus.worklog.model.TaskWorklogTimeTakenResponse
import com.calvodex.supportcenterplus.worklog.model.TechnicianListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogAddResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDeleteResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDeleteV3Response
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogDetailsV3Response
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogListResponseV3
import com.calvodex.supportcenterplus.worklog.model.WorklogNewResponse
import com.calvodex.supportcenterplus.worklog.model.WorklogTypeListResponse

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit binds each argument by its annotation, not by its position, so parameter order matters
 * only to callers. Paths that start with "/" resolve from the host root of the base URL and drop
 * any path the base URL carries.
 */
interface ApiService {

    /**
     * Fields are sent form-url-encoded in the body, so a password containing "&" or "=" is escaped
     * rather than splitting the form. format=json stays in the URL alongside them.
     */
    @FormUrlEncoded
    @POST("/sdpapi/auth?format=json")
    fun login(
        @Field("username")
        userName: String,
        @Field("password")
        password: String,
        @Field("domain")
        domain: String
    ): Single<LoginResponse>

    /**
     * Legacy-path listing of a request's worklogs. getWorklogsV3 reads the same kind of data
     * through /api/v3 and takes its options in input_data.
     */
    @GET("/sdpapi/request/{requestId}/worklog?format=json")
    fun getWorklogs(@Path("requestId") requestId: String): Single<WorklogListResponse>

    @GET("/api/v3/requests/{requestId}/worklog")
    fun getWorklogsV3(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<WorklogListResponseV3>

    @GET("/sdpapi/request/{requestId}/worklog/new?format=json")
    fun getWorklogContract(@Path("requestId") requestId: String): Single<WorklogNewResponse>

    @GET("/sdpapi/admin/worklogtype?format=json")
    fun getWorklogType(): Single<WorklogTypeListResponse>

    @GET("/sdpapi/request/{requestId}/worklog/{worklogId}?format=json")
    fun getWorklogDetails(
        @Path("requestId") requestId: String,
        @Path("worklogId") worklogId: String
    ): Single<WorklogDetailsResponse>

    /**
     * Legacy delete that returns a parsed body, unlike deleteTask, deleteAttachment and
     * deleteNote, which are Completable.
     */
    @DELETE("/sdpapi/request/{requestId}/worklog/{worklogId}?format=json")
    fun deleteWorklog(
        @Path("requestId") requestId: String,
        @Path("worklogId") worklogId: String
    ): Single<WorklogDeleteResponse>

    /**
     * INPUT_DATA is upper case here, as on the other /sdpapi worklog, sign-off and reply writes.
     * The /api/v3 writes use lower-case input_data.
     */
    @FormUrlEncoded
    @POST("/sdpapi/request/{requestId}/worklog?format=json")
    fun addWorklog(
        @Path("requestId") requestId: String,
        @Field("INPUT_DATA") inputData: String
    ): Single<WorklogAddResponse>

    /**
     * PUT with a form body: the worklog id in the path picks the entry, and INPUT_DATA carries its
     * new values.
     */
    @FormUrlEncoded
    @PUT("/sdpapi/request/{requestId}/worklog/{worklogId}?format=json")
    fun editWorklog(
        @Path("requestId") requestId: String,
        @Path("worklogId") worklogId: String,
        @Field("INPUT_DATA") inputData: String
    ): Single<WorklogAddResponse>

    @FormUrlEncoded
    @POST("/sdpapi/request/{requestId}/signoff?format=json")
    fun signOffRequest(
        @Path("requestId") requestId: String,
        @Field("INPUT_DATA") inputData: String
    ): Single<SignOffResponse>


    @FormUrlEncoded
    @POST("/sdpapi/request/{requestId}/reply?format=json")
    fun addRequestReply(
        @Path("requestId") requestId: String,
        @Field("INPUT_DATA") inputData: String
    ): Single<ActionsResponse>

    /**
     * The request list takes its options from the single input_data query value. Retrofit
     * URL-encodes it, so spaces, quotes and similar characters travel as percent escapes.
     */
    @GET("/api/v3/requests")
    fun getRequests(@Query("input_data") inputData: String): Single<RequestListResponse>


    /**
     * All options are fixed in the path's query string, so the call takes no arguments. Retrofit
     * keeps those parameters when it builds the URL.
     */
    @GET("/sdpapi/request?OPERATION_NAME=GET_REQUEST_FILTERS&format=json&WITH_COUNT=true")
    fun getFilters(): Single<FilterListResponse>

    @GET("/api/v3/list_view_filters/show_all")
    fun getTaskFilters(@Query("input_data") inputData: String): Single<TaskFilterResponse>


    /**
     * Same URL as getRequestMetaInfo. Only the model Gson fills differs: RequestMetaInfoData here,
     * RequestMetaInfoResponse there.
     */
    @GET("/api/v3/requests/metainfo")
    fun getRequestAddMetaInfo(@Query("input_data") inputData: String): Single<RequestMetaInfoData>

    @GET("/api/v3/requests/template")
    fun getRequestTemplateList(@Query("input_data") inputData: String): Single<RequestTemplateListResponse>


    /**
     * Same URL as getRequestTemplate, which parses the reply into RequestTemplateIdResponse
     * instead.
     */
    @GET("/api/v3/requests/template/{templateId}")
    fun getRequestAddTemplate(@Path("templateId") templateId: String): Single<RequestTemplateData>

    /**
     * Multipart upload. input_data rides in the URL query, while each element of the array becomes
     * its own body part, so an array of three files sends three parts.
     */
    @Multipart
    @POST("/api/v3/attachment")
    fun addAttachments(
        @Query("input_data") inputData: String,
        @Part attachment: Array<MultipartBody.Part>
    ): Single<AddAttachmentResponse>

    /**
     * getRequestDetails, getRequestDetailsResponse and getEditRequestDetails all GET this same URL
     * and differ only in the response model. Passing approvalKey as null, the default, leaves
     * approval_key out of the URL.
     */
    @GET("/api/v3/requests/{requestId}")
    fun getRequestDetails(
        @Path("requestId") requestId: String,
        @Query("approval_key") approvalKey: String? = null
    ): Single<RequestDetailsResponse>

    @GET("/api/v3/requests/{requestId}")
    fun getRequestDetailsResponse(
        @Path("requestId") requestId: String,
        @Query("approval_key") approvalKey: String? = null
    ): Single<RequestEditDetailsResponse>

    /**
     * Creates a request from the form field input_data. addRequestDetails further down posts to
     * the same path as a suspend call with another model.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests")
    fun addRequest(@Field("input_data") inputData: String): Single<RequestDetailsResponse>

    @GET("/api/v3/requests/{requestId}")
    fun getEditRequestDetails(@Path("requestId") requestId: String): Single<RequestEditDetailsResponse>

    /**
     * Same path as editEntireRequest, but here input_data is a query parameter in the URL, not a
     * form field.
     */
    @PUT("/api/v3/requests/{requestId}")
    fun editRequest(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<RequestDetailsResponse>

    /**
     * A DELETE on move_to_trash. The Completable finishes on any 2xx status and errors with an
     * HttpException otherwise, ignoring whatever body comes back.
     */
    @DELETE("/api/v3/requests/{requestId}/move_to_trash")
    fun deleteRequest(@Path("requestId") requestId: String): Completable

    /**
     * Same URL as getGroupsList, which maps the reply to GroupsV3Data.
     */
    @GET("/api/v3/requests/group")
    fun getRequestGroupsList(@Query("input_data") inputData: String): Single<GroupListResponse>

    @GET("/api/v3/requests/metainfo")
    fun getRequestMetaInfo(@Query("input_data") inputData: String): Single<RequestMetaInfoResponse>


    /**
     * Same URL as getTechnicianList, which maps the reply to TechniciansV3Data.
     */
    @GET("/api/v3/requests/technician")
    fun getTechnicians(@Query("input_data") inputData: String): Single<TechnicianListResponse>

    /**
     * Pickup, assign and close carry no result body. Each Completable only signals whether the
     * server answered with a 2xx status.
     */
    @PUT("/api/v3/requests/{requestId}/pickup")
    fun pickupRequest(@Path("requestId") requestId: String): Completable

    /**
     * PUT with input_data in the query string rather than in a form body.
     */
    @PUT("/api/v3/requests/{requestId}/assign")
    fun assignRequest(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Completable

    @PUT("/api/v3/requests/{requestId}/close")
    fun closeRequest(@Path("requestId") requestId: String): Completable

    /**
     * Has the same response type as getApprovalList below, but no request or level in its path.
     */
    @GET("/api/v3/approvals")
    fun getPendingApprovalList(@Query("input_data") inputData: String): Single<ApprovalListResponse>

    /**
     * The approval is addressed by three path values in order: request, level, then approval id.
     * Each is URL-encoded, so a "/" inside an id becomes %2F and cannot shift the path.
     * rejectRequest mirrors this except for its last segment.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}/approval_levels/{approvalLevel}/approvals/{approvalsId}/approve")
    fun approveRequest(
        @Path("requestId") requestId: String,
        @Path("approvalLevel") approvalLevel: String,
        @Path("approvalsId") approvalsId: String,
        @Field("input_data") inputData: String
    ): Single<ActionResponse>

    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}/approval_levels/{approvalLevel}/approvals/{approvalsId}/reject")
    fun rejectRequest(
        @Path("requestId") requestId: String,
        @Path("approvalLevel") approvalLevel: String,
        @Path("approvalsId") approvalsId: String,
        @Field("input_data") inputData: String
    ): Single<ActionResponse>

    @GET("/api/v3/requests/{requestId}/approval_levels")
    fun getApprovalLevelList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<ApprovalLevelListResponse>

    @GET("/api/v3/requests/{requestId}/approval_levels/{approvalLevel}/approvals")
    fun getApprovalList(
        @Path("requestId") requestId: String,
        @Path("approvalLevel") approvalLevel: String,
        @Query("input_data") inputData: String
    ): Single<ApprovalListResponse>

    /**
     * Reads the notification template under submit_for_approval. submitForApproval posts
     * input_data to the parent path.
     */
    @GET("/api/v3/requests/{requestId}/submit_for_approval/notification_template")
    fun getApprovalTemplate(@Path("requestId") requestId: String): Single<ApprovalTemplateResponse>

    @GET("/api/v3/requests/{requestId}/approvers")
    fun getApproverList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<ApproverListResponse>

    @FormUrlEncoded
    @POST("/api/v3/requests/{requestId}/submit_for_approval")
    fun submitForApproval(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): Single<SubmitForApprovalResponse>


    /**
     * The path placeholder is {userId} while the Kotlin parameter is named accountId. The
     * annotation decides, so the value fills the userId slot.
     */
    @GET("/api/v3/users/{userId}")
    fun getContactDetails(@Path("userId") accountId: String): Single<ContactsDetailResponse>

    @GET("/api/v3/accounts/{accountId}/metainfo")
    fun getAccountDetailMetaInfo(@Path("accountId") accountId: String): Single<AccountDetailsMetaInfoResponse>


    @GET("/api/v3/requests/{requestId}/history")
    fun getRequestHistory(@Path("requestId") requestId: String): Single<HistoryResponse>

    /**
     * requestFrom is fixed in the path and Retrofit appends input_data after it, giving
     * ?requestFrom=sdpmobilenative&input_data=... on the wire.
     */
    @GET("/api/v3/accessibleportals?requestFrom=sdpmobilenative")
    fun getPortalsList(@Query("input_data") inputData: String): Single<PortalsListResponse>

    @GET("/api/v3/requests/technician")
    fun getTechnicianList(@Query("input_data") inputData: String): Single<TechniciansV3Data>

    @GET("/api/v3/self_service_portal_settings")
    fun getPortalSettings(): Single<PortalSettingsResponse>

    @GET("/api/v3/push_notifications")
    fun getNotificationList(@Query("input_data") inputData: String): Single<NotificationListResponse>

    /**
     * ids and input_data go as two separate form fields in the PUT body.
     */
    @FormUrlEncoded
    @PUT("/api/v3/push_notifications/mark")
    fun markNotificationAsRead(
        @Field("ids") ids: String,
        @Field("input_data") inputData: String
    ): Single<MarkNotificationAsRead>

    @GET("/api/v3/push_notifications/view_count")
    fun getNotificationViewCount(): Single<NotificationViewCount>

    /**
     * Same URL and model as getTaskAttachments, so only the input_data each caller builds tells
     * the two apart.
     */
    @GET("/api/v3/attachments")
    fun getAttachments(@Query("input_data") inputData: String): Single<AttachmentListResponse>

    @GET("/api/v3/accounts")
    fun getAccounts(@Query("input_data") inputData: String): Single<AccountsListResponse>

    @GET("/api/v3/requests/group")
    fun getGroupsList(@Query("input_data") inputData: String): Single<GroupsV3Data>

    @GET("/api/v3/accounts/{accountId}")
    fun getAccountDetails(@Path("accountId") accountId: String): Single<AccountDetailResponse>

    @GET("/api/v3/userlocations/{userId}")
    fun getLocationDetails(@Path("userId") userId: String): Single<LocationUpdateResponse>

    /**
     * input_data is the first parameter and userId the second. Because binding is by annotation,
     * swapping the arguments at a call site would send the id as the form field and the data as
     * the path segment.
     */
    @FormUrlEncoded
    @PUT("/api/v3/userlocations/{userId}")
    fun updateLocation(
        @Field("input_data") inputData: String,
        @Path("userId") userId: String
    ): Single<LocationUpdateResponse>

    /**
     * portalId is an Int written as decimal text, so 3 gives ?PORTALID=3. The upper-case name
     * differs from setDefaultPortal's lower-case portalid.
     */
    @GET("/api/v3/accounts/{accountId}/get_conffields")
    fun getAccountDetail(
        @Path("accountId") accountId: String,
        @Query("PORTALID") portalId: Int
    ): Single<AccountDetailsResponse>

    @GET("/api/v3/users")
    fun getContacts(@Query("input_data") inputData: String): Single<ContactsListResponse>

    /**
     * Full request update sent as a form field in the PUT body. Arguments go input_data first,
     * then requestId.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}")
    fun editEntireRequest(
        @Field("input_data") inputData: String,
        @Path("requestId") requestId: String
    ): Single<RequestDetailsResponse>

    @GET("/api/v3/requests/{requestId}/conversations")
    fun getRequestConversations(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<ConversationResponse>

    @GET("/api/v3/requests/{requestId}/notifications/{notification_id}")
    fun getRequestConversationDetails(
        @Path("requestId") requestId: String,
        @Path("notification_id") notificationId: String,
        @Query("input_data") inputData: String
    ): Single<ConversationDetailResponse>

    @GET
    fun getRequestNotesDetails(@Url request_url:String): Single<NotesDetailResponse>

    /**
     * addNote, editNote and getNote all parse their replies into NoteAddResponse. Edit and get
     * address the note by noteId under the request.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests/{requestId}/notes")
    fun addNote(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): Single<NoteAddResponse>


    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}/notes/{noteId}")
    fun editNote(
        @Path("requestId") requestId: String,
        @Path("noteId") noteId: String,
        @Field("input_data") inputData: String
    ): Single<NoteAddResponse>

    @GET("/api/v3/requests/{requestId}/notes/{noteId}")
    fun getNote(
        @Path("requestId") requestId: String,
        @Path("noteId") noteId: String
    ): Single<NoteAddResponse>

    @GET("/api/v3/requests/template/{templateId}")
    fun getRequestTemplate(@Path("templateId") templateId: String): Single<RequestTemplateIdResponse>

    /**
     * Callers may omit inputData. A null query value is left out of the URL entirely, leaving a
     * bare GET on the status path.
     */
    @GET("/api/v3/requests/{requestId}/status")
    fun getRequestStatusList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String? = null
    ): Single<RequestStatusResponse>

    @GET("/api/v3/requests/{requestId}/priority")
    fun getRequestPriorityList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String? = null
    ): Single<RequestPriorityResponse>

    /**
     * filter is optional and is not sent when null, while input_data is always sent.
     */
    @GET("/api/v3/solutions")
    fun getRequestSolutions(
        @Query("input_data") inputData: String,
        @Query("filter") filter: String? = null
    ): Single<RequestSolutionResponse>

    @GET("/api/v3/solutions/{solutionId}")
    fun getSolutionDetails(@Path("solutionId") solutionId: String): Single<SolutionDetailsResponse>


    @GET("/api/v3/requests/{requestId}/resolutions")
    fun getRequestResolution(@Path("requestId") requestId: String): Single<ResolutionDetailsResponse>

    /**
     * Shares its path with getRequestResolution. This write posts input_data as a form field.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests/{requestId}/resolutions")
    fun addRequestResolution(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): Single<ResolutionAddResponse>

    @GET("/api/v3/requests/{requestId}/tasks")
    fun getRequestTaskList(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<TaskListResponse>

    /**
     * Allowed values for a task under one request. getTaskAllowedValues further down reads the
     * unscoped task_newform into the same type.
     */
    @GET("/api/v3/requests/{requestId}/task_newform")
    fun getRequestTaskAllowedValues(@Path("requestId") requestId: String): Single<TaskAddAllowedValues>

    /**
     * input_data comes first and requestId second, the reverse of the path's reading order.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests/{requestId}/tasks")
    fun addRequestTask(
        @Field("input_data") inputData: String,
        @Path("requestId") requestId: String
    ): Single<TaskDetailsResponse>

    /**
     * Three arguments in the order input_data, taskId, requestId, whereas the path names the
     * request before the task.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}/tasks/{taskId}")
    fun editRequestTask(
        @Field("input_data") inputData: String,
        @Path("taskId") taskId: String,
        @Path("requestId") requestId: String
    ): Single<TaskDetailsResponse>

    @GET("/api/v3/task_newform")
    fun getTaskAllowedValues(): Single<TaskAddAllowedValues>

    @GET("/api/v3/tasks/{taskId}")
    fun getTaskDetails(@Path("taskId") taskId: String): Single<TaskDetailsResponse>

    @GET("/api/v3/tasks")
    fun getTaskList(@Query("input_data") inputData: String): Single<TaskListResponse>

    @FormUrlEncoded
    @POST("/api/v3/tasks")
    fun addTask(@Field("input_data") inputData: String): Single<TaskDetailsResponse>

    @FormUrlEncoded
    @PUT("/api/v3/tasks/{taskId}")
    fun editTask(
        @Field("input_data") inputData: String,
        @Path("taskId") taskId: String
    ): Single<TaskDetailsResponse>

    /**
     * Group and technician choices scoped to one request, parsed into the same GroupsV3Data and
     * TechniciansV3Data as the unscoped lookups.
     */
    @GET("/api/v3/requests/{requestId}/group")
    fun getTaskRequestGroups(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<GroupsV3Data>

    @GET("/api/v3/requests/{requestId}/technician")
    fun getTaskRequestTechnicians(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String
    ): Single<TechniciansV3Data>

    @DELETE("/api/v3/tasks/{taskId}")
    fun deleteTask(@Path("taskId") taskId: String): Completable

    @GET("/api/v3/attachments")
    fun getTaskAttachments(@Query("input_data") inputData: String): Single<AttachmentListResponse>

    @DELETE("/api/v3/attachments/{attachmentId}")
    fun deleteAttachment(@Path("attachmentId") attachmentId: String): Completable

    /**
     * Unlike addWorklog, the path carries no request id, and the body field is lower-case
     * input_data.
     */
    @FormUrlEncoded
    @POST("/api/v3/worklog")
    fun addV3Worklog(@Field("input_data") inputData: String): Single<TaskWorklogAddResponse>

    @FormUrlEncoded
    @PUT("/api/v3/worklog/{worklogId}")
    fun editV3Worklog(
        @Path("worklogId") worklogId: String,
        @Field("input_data") inputData: String
    ): Single<TaskWorklogAddResponse>

    @GET("/api/v3/worklog")
    fun getTaskWorklogs(@Query("input_data") inputData: String): Single<TaskWorklogResponse>

    @GET("/api/v3/worklog/{worklogId}")
    fun getV3WorklogDetails(@Path("worklogId") worklogId: String): Single<WorklogDetailsV3Response>

    /**
     * Returns a parsed WorklogDeleteV3Response, whereas the other v3 deletes here are Completable.
     */
    @DELETE("/api/v3/worklog/{worklogId}")
    fun deleteTaskWorklog(@Path("worklogId") worklogId: String): Single<WorklogDeleteV3Response>

    /**
     * Generic read for any endpoint. The caller supplies the URL, a null inputData drops
     * input_data from it, and Gson returns the reply as an untyped JsonElement tree for the caller
     * to walk.
     */
    @GET
    fun getResponse(
        @Url apiUrlString: String,
        @Query("input_data") inputData: String?,
    ): Single<JsonElement>

    @GET("/api/v3/worklog_timetaken")
    fun getWorklogTimeTaken(@Query("input_data") inputData: String): Single<TaskWorklogTimeTakenResponse>

    /**
     * Completable delete of a note. editNote and getNote address the same path.
     */
    @DELETE("/api/v3/requests/{requestId}/notes/{noteId}")
    fun deleteNote(
        @Path("requestId") requestId: String,
        @Path("noteId") noteId: String
    ): Completable

    /**
     * The portal id travels only as the lower-case portalid query value, and there are no body
     * arguments.
     */
    @PUT("/api/v3/change_portal")
    fun setDefaultPortal(@Query("portalid") portalId: Int): Single<PortalSwitchResponse>

    /**
     * This path has no leading slash. With a base URL whose path is /app/, user 5 resolves to
     * /app/api/v3/users/5 rather than /api/v3/users/5. When the base URL has no path, both forms
     * agree.
     */
    @GET("api/v3/users/{userId}")
    fun getUser(@Path("userId") userId: Int): Single<SCPUser>

    /**
     * Takes one part instead of an array. The response type is written fully qualified because its
     * simple name is already taken by the imported utils.AddAttachmentResponse.
     */
    @Multipart
    @POST("/api/v3/attachment")
    fun addSingleAttachment(
        @Query("input_data") inputData: String,
        @Part attachment: MultipartBody.Part
    ): Single<com.calvodex.supportcenterplus.request.listing.model.AddAttachmentResponse>

    /**
     * Completable reachability check that completes on any 2xx status and discards the body. test
     * further down hits the same path as a suspend call.
     */
    @GET("/sdpapi/hello?format=json")
    fun serverCheck(): Completable

    /**
     * The server's log-in properties: the ways to log in it offers (SAML with its page, AD ...).
     */
    @GET("/api/v3/app_resources/properties")
    fun getServerProperties(): Single<V3PropertiesResponse>

    @GET("/api/v3/app_resources/post_login_props")
    fun getPostLoginProperties(): Single<V3PostLoginPropertiesResponse>

//AD Login.....

    @GET("/domainServlet/AJaxDomainServlet?action=isADEnabled")
    fun isAdLoginEnabled(): Single<Boolean>

    /**
     * Like isAdLoginEnabled, this gets its body through ScalarsConverterFactory. For the Boolean,
     * that factory applies Boolean.valueOf to the text, so "true" in any letter case gives true
     * and any other text gives false. Here the body arrives as raw String, and parsing the domain
     * list falls to the caller.
     */
    @GET("/domainServlet/AJaxDomainServlet?action=showAllPublicDomains")
    fun showAllPublicDomains(): Single<String>

    /**
     * search is URL-encoded as a query value, and the reply is raw text, as above.
     */
    @GET("/domainServlet/AJaxDomainServlet?action=searchLocalAuthDomain")
    fun getAdDomains(@Query("search") search: String): Single<String>

    // Coroutine calls of the new-request screen (request/add/v14); NetworkProvider's call adapter
    // wraps each reply in a NetworkResult.
    @GET("/sdpapi/hello?format=json")
    suspend fun test(): NetworkResult<JsonElement>

    @GET("/api/v3/requests/add")
    suspend fun getRequestNewForm(@Query("input_data") inputData: String): NetworkResult<RequestNewFormResponse>

    /**
     * approvalKey has no default here, so callers must pass it explicitly, using null to leave it
     * out of the URL.
     */
    @GET("/api/v3/requests/{requestId}/request_detail")
    suspend fun getRequestEditForm(
        @Path("requestId") requestId: String,
        @Query("input_data") inputData: String,
        @Query("approval_key") approvalKey: String?
    ): NetworkResult<RequestEditFormResponse>

    @GET("/api/v3/priority_matrices")
    suspend fun getPriorityMatrices(@Query("input_data") inputData: String): NetworkResult<PriorityMatricesResponse>

    @GET("/api/v3/ffr")
    suspend fun getFFRRules(@Query("input_data") inputData: String): NetworkResult<FafrResponse>

    /**
     * Suspend counterpart of addRequest: same path and form field, but parsed into
     * RequestDetailsResponseModel.
     */
    @FormUrlEncoded
    @POST("/api/v3/requests")
    suspend fun addRequestDetails(@Field("input_data") inputData: String): NetworkResult<RequestDetailsResponseModel>

    /**
     * Same path as editEntireRequest, but the argument order here is requestId, then input_data.
     */
    @FormUrlEncoded
    @PUT("/api/v3/requests/{requestId}")
    suspend fun editRequestDetails(
        @Path("requestId") requestId: String,
        @Field("input_data") inputData: String
    ): NetworkResult<RequestDetailsResponseModel>

    /**
     * Same /api/v3/users URL as getContacts, parsed into SCPRequesterListResponse.
     */
    @GET("/api/v3/users")
    suspend fun getRequestersList(@Query("input_data") inputData: String): NetworkResult<SCPRequesterListResponse>

    /**
     * Suspend counterpart of getResponse. The same rule applies: a null inputData drops
     * input_data.
     */
    @GET
    suspend fun getResponseNew(@Url url: String, @Query("input_data") inputData: String?): NetworkResult<JsonElement>

    /**
     * Suspend counterpart of getUser, but with a leading slash, so the two resolve differently
     * when the base URL has a path.
     */
    @GET("/api/v3/users/{userId}")
    suspend fun getUserNew(@Path("userId") userId: Int): NetworkResult<SCPUserResponse>

    @POST
    suspend fun postInlineImage(@Url url: String, @Body image: MultipartBody): NetworkResult<InlineImageResponse>

    /**
     * URL, input_data and an optional approval_key all come from the caller, and a null
     * approvalKey is dropped from the query. The model is fully qualified because
     * AttachmentListResponse is already imported from another package.
     */
    @GET
    suspend fun getAttachmentsNew(
        @Url url: String,
        @Query("input_data") inputData: String,
        @Query("approval_key") approvalKey: String?
    ): NetworkResult<com.calvodex.supportcenterplus.request.add.v14.common.attachments.AttachmentListResponse>

    /**
     * Upload posts the parts and associateAttachments PUTs the same kind of parts. Both go to
     * caller-given URLs and parse into AttachmentResponse.
     */
    @Multipart
    @POST
    suspend fun uploadAttachments(@Url url: String, @Part attachment: Array<MultipartBody.Part>): NetworkResult<AttachmentResponse>

    @Multipart
    @PUT
    suspend fun associateAttachments(@Url url: String, @Part attachment: Array<MultipartBody.Part>): NetworkResult<AttachmentResponse>

    @Streaming
    @GET
    fun downloadAttachment(@Url url: String): Call<ResponseBody>

    /**
     * Suspend delete to a caller-given URL. Unlike deleteAttachment, the reply body is parsed into
     * AttachmentResponse.
     */
    @DELETE
    suspend fun deleteAttachmentNew(@Url url: String): NetworkResult<AttachmentResponse>

    companion object Factory {
        // Each call builds a new OkHttpClient and Retrofit, so two services for the same base URL
        // share no connection pool or interceptor instances. Method annotations are checked when
        // each method is first invoked, not here.
        fun create(baseUrl: String): ApiService = getClient(baseUrl).create(ApiService::class.java)

        // Returns the Retrofit itself rather than ApiService, so another interface could be
        // created on the same configuration.
        fun getClient(baseUrl: String): Retrofit {

            // setLenient lets Gson accept replies that bend strict JSON syntax instead of failing
            // the parse. serializeNulls makes any object Gson writes keep its null fields as
            // explicit nulls.
            val gson: Gson = GsonBuilder()
                .setLenient()
                .serializeNulls()
                .create()
            // Writes the base URL to the Android log at error level, under tag TAG, every time a
            // client is built.
            Log.e("TAG", baseUrl)
            // Retrofit asks converter factories in the order they are added. The scalars factory
            // claims only String, primitives and their boxes, so Single<String> and
            // Single<Boolean> get raw text. Gson's factory accepts every type, so if it came first
            // it would try to parse those bodies as JSON. baseUrl throws IllegalArgumentException
            // for an invalid URL, or for one with a path that lacks a trailing "/".
            val retrofit = Retrofit.Builder()
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .build()
            return retrofit
        }

        // All three limits are 60 seconds. Connect bounds opening the connection, while read and
        // write bound each wait on the socket rather than the whole call.
        private fun getOkHttpClient(): OkHttpClient {
            try {
                // OkHttp runs application interceptors in the order they are added, so whatever
                // addLoggingInterceptor registers comes before HeaderInterceptor.
                return OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .apply { addLoggingInterceptor(this) }
                    // Adds the app's headers (technician key, portal, role ...) to each request.
                    .addInterceptor(HeaderInterceptor())
                    .build()
            } catch (e: Exception) {
                // Any exception from building is rethrown unchecked, with the original as its
                // cause, so it surfaces from create and getClient.
                throw RuntimeException(e)
            }
        }
    }
}
