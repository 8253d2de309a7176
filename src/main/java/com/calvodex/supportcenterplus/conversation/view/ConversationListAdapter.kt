/*
 * Backs a RecyclerView that shows a request's conversation thread. Each SCPConversationModel entry
 * becomes a reply/forward card, a note card or a system-notification card, picked from its
 * conversation type string. The host fills the list through addData and deleteData, which run a
 * DiffUtil pass against the stored list, and it receives user actions through
 * IOnConversationClicked. Cards start collapsed. A tap toggles the row's index in the shared
 * expandedList, marks an unloaded or failed entry as LOADING, asks the host to fetch its details
 * and then rebinds the row. Click handlers write networkStatus on the shared model object, and
 * each bind reads networkStatus and the detail fields from that same object to choose between the
 * loading layout, a web view of themed HTML, or no body.
 */
package com.calvodex.supportcenterplus.conversation.view

import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.ConversationNetworkState
import com.calvodex.supportcenterplus.apiservice.ConversationStatus
import com.calvodex.supportcenterplus.conversation.model.SCPConversationModel
import com.calvodex.supportcenterplus.databinding.ListItemConversationBinding
import com.calvodex.supportcenterplus.databinding.ListItemNotesBinding
import com.calvodex.supportcenterplus.databinding.ListItemSystemNotificationBinding
import com.calvodex.supportcenterplus.utils.orElse
import com.calvodex.supportcenterplus.utils.SCPWebViewClient

/**
 * The click interface is held for the adapter's lifetime and handed to every view holder on each
 * bind, so all three card types report to the same host object.
 */
class ConversationListAdapter(private val iOnConversationClicked: IOnConversationClicked) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Declared as Any so non-model entries can be appended by addDescription. getItemViewType and
     * onBindViewHolder cast every entry to SCPConversationModel.
     */
    private var conversationList: ArrayList<Any> = arrayListOf()
    /**
     * Holds the adapter positions of rows currently shown expanded. The view holders add and
     * remove entries by value when tapped. Entries are plain indices and are not adjusted by
     * addData, deleteData or clearData; only clearExpandedData resets them.
     */
    private val expandedList: ArrayList<Int> = arrayListOf()
    /**
     * Passed through to onConversationItemClicked by conversation and system-notification cards
     * only; note cards never receive it.
     */
    var requestId: String = ""

    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder.
     */
    companion object {
        const val CONVERSATION = 0
        const val NOTES = 1
        const val SYSTEM_NOTIFICATIONS = 2
    }

    /**
     * Host callbacks. Item-click callbacks fire only after the card's model has already been
     * switched to LOADING, and the long-click callback receives the full themed HTML string rather
     * than the raw description.
     */
    interface IOnConversationClicked {
        fun onConversationItemClicked(position: Int, model: SCPConversationModel, requestId: String)
        fun onAttachmentsClicked(conversationId: String)
        fun onNotesItemClicked(position: Int, model: SCPConversationModel)
        fun onNoteDeleteClicked(noteId: String, position: Int)
        fun onNoteEditClicked(noteId: String, position: Int)
        fun onWebViewLongClicked(webViewData : String)
    }

    /**
     * Inflates a fresh binding per view type without attaching it to the parent, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            CONVERSATION -> {
                ConversationViewHolder(ListItemConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            NOTES -> {
                NotesViewholder(ListItemNotesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }

            else -> {
                // Catches SYSTEM_NOTIFICATIONS and any other code, so an unknown type still gets
                // the notification layout.
                SystemNotificationViewholder(ListItemSystemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
        return holder
    }

    /**
     * Computes the diff from the stored list to the incoming one without move detection,
     * dispatches it, then replaces the stored contents with the new entries. The incoming list is
     * copied element by element, so later changes to that ArrayList itself do not reach the
     * adapter.
     */
    fun addData(conversationData: ArrayList<SCPConversationModel>) {
        val diffCallback = ConversationDiffCallBack(this.conversationList, conversationData)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        diffResult.dispatchUpdatesTo(this)
        conversationList.clear()
        conversationList.addAll(conversationData)
    }

    /**
     * Diffs the stored list against the supplied one and dispatches the result, but then updates
     * the stored list by removing only the entry at position rather than copying the supplied
     * list. The caller's list and position are expected to describe the same single removal.
     */
    fun deleteData(conversationData: ArrayList<SCPConversationModel>, position: Int) {
        val diffCallback = ConversationDiffCallBack(this.conversationList, conversationData)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
        diffResult.dispatchUpdatesTo(this)
        conversationList.removeAt(position)
    }

    /**
     * Appends a raw String entry. The inserted index reported is the last valid position.
     */
    fun addDescription(description: String) {
        conversationList.add(description)
        notifyItemInserted(conversationList.size - 1)
    }

    override fun getItemCount(): Int {
        return conversationList.size
    }

    /**
     * Maps the server type string to a layout. For example, "request_forward" gives CONVERSATION,
     * "notes" gives NOTES, and any other string, including an unfamiliar one, gives
     * SYSTEM_NOTIFICATIONS.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((conversationList[position] as SCPConversationModel).conversation.type) {
            "request_reply", "request_forward" -> CONVERSATION
            "notes" -> NOTES
            else -> SYSTEM_NOTIFICATIONS
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type. Each branch casts the entry
     * again and passes the shared expandedList and this adapter so the holder can toggle expansion
     * and request its own rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ConversationViewHolder -> {
                holder.bindTo(
                    position,
                    this.expandedList,
                    conversationList[position] as SCPConversationModel,
                    this,
                    iOnConversationClicked,
                    this.requestId
                )
            }

            is SystemNotificationViewholder -> {
                holder.bindTo(
                    position,
                    this.expandedList,
                    conversationList[position] as SCPConversationModel,
                    this,
                    iOnConversationClicked,
                    this.requestId
                )
            }

            is NotesViewholder -> {
                // Note cards take no requestId; their click callback is onNotesItemClicked
                // instead.
                holder.bindTo(position, this.expandedList, conversationList[position] as SCPConversationModel, this, iOnConversationClicked)
            }
        }
    }

    /**
     * Only resets expansion state. It does not notify, so rows already on screen keep their
     * current look until they are rebound.
     */
    fun clearExpandedData() {
        expandedList.clear()
    }

    /**
     * Empties the list and forces a full refresh. expandedList is left as it was.
     */
    fun clearData() {
        conversationList.clear()
        notifyDataSetChanged()
    }

    /**
     * Renders a reply or forward card: a public/private label, sender and sent time in the header,
     * and the HTML message body in a web view when expanded and loaded.
     */
    class ConversationViewHolder(private val listItemConversationBinding: ListItemConversationBinding) :
        RecyclerView.ViewHolder(listItemConversationBinding.root) {
        fun bindTo(
            position: Int,
            expandedList: ArrayList<Int>,
            model: SCPConversationModel,
            conversationListAdapter: ConversationListAdapter,
            iOnConversationClicked: IOnConversationClicked,
            requestId: String
        ) {

            // The label reflects whether the entry is visible to the requester.
            if (model.conversation.showToRequester) {
                listItemConversationBinding.tvConversationShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_public_text)
            } else {
                listItemConversationBinding.tvConversationShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_private_text)
            }
            // Sender name and sent time each fall back to the hyphen string passed to orElse.
            listItemConversationBinding.tvSender.text =
                model.conversation.from?.name.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))
            listItemConversationBinding.tvMessageDate.text =
                model.conversation.sentTime?.displayValue.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))

            // The body is chosen from two inputs, expansion and networkStatus. Expanded plus
            // LOADED shows the message, expanded plus LOADING shows the spinner layout, expanded
            // plus FAILED hides everything, and any collapsed state hides the body.
            if (expandedList.contains(position)) {
                if (model.networkStatus == ConversationNetworkState.LOADED) {
                    listItemConversationBinding.tvConversationDivider.visibility = View.VISIBLE
                    listItemConversationBinding.wvMessage.visibility = View.VISIBLE
                    listItemConversationBinding.layManageEmail.visibility = View.GONE
                    listItemConversationBinding.layLoadingConversation.visibility = View.GONE

                    // A LOADED status requires conversationDetail to be set; a null here throws. A
                    // null description shows the "not available" text instead of the web view.
                    if (model.conversationDetail!!.description == null) {
                        listItemConversationBinding.wvMessage.visibility = View.GONE
                        listItemConversationBinding.tvDescriptionNotAvailable.visibility = View.VISIBLE
                    } else {
                        listItemConversationBinding.tvDescriptionNotAvailable.visibility = View.GONE
                        listItemConversationBinding.wvMessage.visibility = View.VISIBLE
                        // JavaScript stays off for server-supplied HTML, while images still load
                        // automatically.
                        listItemConversationBinding.wvMessage.settings.javaScriptEnabled = false
                        listItemConversationBinding.wvMessage.settings.loadsImagesAutomatically = true
                        listItemConversationBinding.wvMessage.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

                        // A transparent background lets the card colour show through behind the
                        // themed HTML.
                        listItemConversationBinding.wvMessage.webViewClient = SCPWebViewClient()
                        listItemConversationBinding.wvMessage.setBackgroundColor(Color.TRANSPARENT);
                        // Wrap the description in the stylesheet matching the current day/night theme
                        var dataToLoad = ""
                        // Masks uiMode down to its night bits. If the result is neither YES nor
                        // NO, dataToLoad keeps its initial value.
                        when(itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
                            Configuration.UI_MODE_NIGHT_YES ->{
                                // Fills the night stylesheet template with the authentication
                                // domain first and the description second, in that argument order.
                                dataToLoad = String.format(itemView.context.getString(R.string.night_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.conversationDetail?.description)
                            }
                            Configuration.UI_MODE_NIGHT_NO ->{
                                dataToLoad = String.format(itemView.context.getString(R.string.day_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.conversationDetail?.description)
                            }
                        }
                        // A null base URL and null history URL are passed, and the content is
                        // declared as UTF-8 HTML.
                        listItemConversationBinding.wvMessage.loadDataWithBaseURL(null, dataToLoad, "text/html","UTF-8",null)
                        // Returning true consumes the long press. The callback gets the already
                        // formatted string, so it matches the current theme.
                        listItemConversationBinding.wvMessage.setOnLongClickListener {
                            iOnConversationClicked.onWebViewLongClicked(dataToLoad)
                            true
                        }
                    }
                } else if (model.networkStatus == ConversationNetworkState.LOADING) {
                    listItemConversationBinding.layLoadingConversation.visibility = View.VISIBLE
                    listItemConversationBinding.tvConversationDivider.visibility = View.GONE
                    listItemConversationBinding.wvMessage.visibility = View.GONE
                    listItemConversationBinding.layManageEmail.visibility = View.GONE

                } else if (model.networkStatus.status == ConversationStatus.FAILED) {
                    // A failed load hides every body part and leaves the position in expandedList.
                    // A later tap therefore both refetches and collapses the row.
                    listItemConversationBinding.layLoadingConversation.visibility = View.GONE
                    listItemConversationBinding.tvConversationDivider.visibility = View.GONE
                    listItemConversationBinding.wvMessage.visibility = View.GONE
                    listItemConversationBinding.layManageEmail.visibility = View.GONE

                }
            } else {
                // The collapsed state hides the body parts regardless of networkStatus.
                listItemConversationBinding.layLoadingConversation.visibility = View.GONE
                listItemConversationBinding.tvConversationDivider.visibility = View.GONE
                listItemConversationBinding.wvMessage.visibility = View.GONE

                if (model.networkStatus == ConversationNetworkState.LOADED) {
                    model.conversationDetail?.hasAttachments!!
                    if (model.conversationDetail!!.hasAttachments) {
                        model.conversationDetail?.attachments?.size.toString()
                    }
                }
                listItemConversationBinding.layManageEmail.visibility = View.GONE

            }

            // Example: row 3 is collapsed and NOT_LOADED. A tap sets LOADING, calls the host, adds
            // 3 to expandedList and rebinds row 3, which then shows the loading layout. A second
            // tap while it is still loading skips the fetch, removes 3 and shows the row
            // collapsed.
            listItemConversationBinding.layoutConversation.setOnClickListener {
                // A fetch is requested only for entries that never loaded or whose last load
                // failed. Already loaded or loading entries just toggle.
                if (model.networkStatus == ConversationNetworkState.NOT_LOADED || model.networkStatus.status == ConversationStatus.FAILED) {
                    // The status is set before notifyItemChanged so that the rebind sees LOADING
                    // and shows the spinner.
                    model.networkStatus = ConversationNetworkState.LOADING
                    iOnConversationClicked.onConversationItemClicked(position, model, requestId)
                }
                // Removal goes by value because Kotlin's remove on an Int list takes the element,
                // not the index.
                if (expandedList.contains(position)) {
                    expandedList.remove(position)
                } else {
                    expandedList.add(position)
                }
                listItemConversationBinding.tvDescriptionNotAvailable.visibility = View.GONE


                // Rebinding re-runs bindTo for this position, which applies the new expansion and
                // status.
                conversationListAdapter.notifyItemChanged(position)


            }
        }
    }

    /**
     * Renders a system-notification card the same way as a conversation card, using the
     * notification-specific views. The only difference is that the expanded, loaded body is shown
     * without checking for a null description.
     */
    class SystemNotificationViewholder(private val listItemSystemNotificationBinding: ListItemSystemNotificationBinding) :
        RecyclerView.ViewHolder(listItemSystemNotificationBinding.root) {
        fun bindTo(
            position: Int,
            expandedList: ArrayList<Int>,
            model: SCPConversationModel,
            conversationListAdapter: ConversationListAdapter,
            iOnConversationClicked: IOnConversationClicked,
            requestId: String
        ) {

            if (model.conversation.showToRequester) {
                listItemSystemNotificationBinding.tvNotificationShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_public_text)
            } else {
                listItemSystemNotificationBinding.tvNotificationShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_private_text)
            }
            listItemSystemNotificationBinding.tvNotificationSender.text =
                model.conversation.from?.name.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))
            listItemSystemNotificationBinding.tvNotificationMessageDate.text =
                model.conversation.sentTime?.displayValue.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))

            // The same expansion-by-status matrix as the conversation card applies here.
            if (expandedList.contains(position)) {
                if (model.networkStatus == ConversationNetworkState.LOADED) {
                    listItemSystemNotificationBinding.tvNotificationDivider.visibility = View.VISIBLE
                    listItemSystemNotificationBinding.wvNotificationMessage.visibility = View.VISIBLE
                    listItemSystemNotificationBinding.layManageEmailNotification.visibility = View.GONE
                    listItemSystemNotificationBinding.layLoadingConversationNotification.visibility = View.GONE

                    // A LOADED status requires conversationDetail to be non-null; otherwise this
                    // line throws.
                    model.conversationDetail?.hasAttachments!!
                    model.conversationDetail!!.hasAttachments
                    // The web view is set up with the same restrictions as the conversation card:
                    // no JavaScript, automatic images and normal layout.
                    listItemSystemNotificationBinding.wvNotificationMessage.settings.javaScriptEnabled = false
                    listItemSystemNotificationBinding.wvNotificationMessage.settings.loadsImagesAutomatically = true
                    listItemSystemNotificationBinding.wvNotificationMessage.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL

                    listItemSystemNotificationBinding.wvNotificationMessage.webViewClient = SCPWebViewClient()
                    listItemSystemNotificationBinding.wvNotificationMessage.setBackgroundColor(Color.TRANSPARENT);
                    // Wrap the description in the stylesheet matching the current day/night theme
                    var dataToLoad = ""
                    // Uses the same night-mask check and template argument order as the
                    // conversation card. An undefined night mode leaves dataToLoad at its initial
                    // value.
                    when(itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
                        Configuration.UI_MODE_NIGHT_YES ->{
                            dataToLoad = String.format(itemView.context.getString(R.string.night_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.conversationDetail?.description)
                        }
                        Configuration.UI_MODE_NIGHT_NO ->{
                            dataToLoad = String.format(itemView.context.getString(R.string.day_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.conversationDetail?.description)
                        }
                    }
                    listItemSystemNotificationBinding.wvNotificationMessage.loadDataWithBaseURL(null, dataToLoad, "text/html","UTF-8",null)
                    // The long press passes the themed HTML and is consumed.
                    listItemSystemNotificationBinding.wvNotificationMessage.setOnLongClickListener {
                        iOnConversationClicked.onWebViewLongClicked(dataToLoad)
                        true
                    }
                } else if (model.networkStatus == ConversationNetworkState.LOADING) {
                    listItemSystemNotificationBinding.layLoadingConversationNotification.visibility = View.VISIBLE
                    listItemSystemNotificationBinding.tvNotificationDivider.visibility = View.GONE
                    listItemSystemNotificationBinding.wvNotificationMessage.visibility = View.GONE
                    listItemSystemNotificationBinding.layManageEmailNotification.visibility = View.GONE

                } else if (model.networkStatus.status == ConversationStatus.FAILED) {
                    // A failed load hides every body part and keeps the position marked as
                    // expanded.
                    listItemSystemNotificationBinding.layLoadingConversationNotification.visibility = View.GONE
                    listItemSystemNotificationBinding.tvNotificationDivider.visibility = View.GONE
                    listItemSystemNotificationBinding.wvNotificationMessage.visibility = View.GONE
                    listItemSystemNotificationBinding.layManageEmailNotification.visibility = View.GONE

                }
            } else {
                listItemSystemNotificationBinding.layLoadingConversationNotification.visibility = View.GONE
                listItemSystemNotificationBinding.tvNotificationDivider.visibility = View.GONE
                listItemSystemNotificationBinding.wvNotificationMessage.visibility = View.GONE

                if (model.networkStatus == ConversationNetworkState.LOADED) {
                    model.conversationDetail?.hasAttachments!!
                    model.conversationDetail!!.hasAttachments
                }
                listItemSystemNotificationBinding.layManageEmailNotification.visibility = View.GONE

            }

            // Uses the same fetch-then-toggle sequence as the conversation card. It does not hide
            // a "not available" text, because this layout is not given one.
            listItemSystemNotificationBinding.layoutSystemNotifications.setOnClickListener {
                if (model.networkStatus == ConversationNetworkState.NOT_LOADED || model.networkStatus.status == ConversationStatus.FAILED) {
                    model.networkStatus = ConversationNetworkState.LOADING
                    iOnConversationClicked.onConversationItemClicked(position, model, requestId)

                }
                if (expandedList.contains(position)) {
                    expandedList.remove(position)
                } else {
                    expandedList.add(position)
                }

                conversationListAdapter.notifyItemChanged(position)

            }
        }
    }


    /**
     * Renders a note card. It takes the author and time from performedBy and performedTime, shows
     * the HTML from notesDetail, and reveals edit and delete controls only while expanded and
     * loaded.
     */
    class NotesViewholder(private val listItemNotesBinding: ListItemNotesBinding) :
        RecyclerView.ViewHolder(listItemNotesBinding.root) {
        fun bindTo(
            position: Int,
            expandedList: ArrayList<Int>,
            model: SCPConversationModel,
            conversationListAdapter: ConversationListAdapter,
            iOnConversationClicked: IOnConversationClicked
        ) {

            if (model.conversation.showToRequester) {
                listItemNotesBinding.tvNotesShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_public_text)
            } else {
                listItemNotesBinding.tvNotesShow.text =
                    itemView.resources.getString(R.string.scp_mobile_conversation_private_text)
            }

            // Note cards read performer fields rather than from and sentTime, with the same hyphen
            // fallback.
            listItemNotesBinding.tvNoteCreator.text =
                model.conversation.performedBy?.name.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))
            listItemNotesBinding.tvNoteCreatedDate.text =
                model.conversation.performedTime?.displayValue.orElse(itemView.resources.getString(R.string.scp_mobile_general_hyphen))

            // The same expansion-by-status matrix applies, plus the manage layout holding the edit
            // and delete buttons.
            if (expandedList.contains(position)) {
                if (model.networkStatus == ConversationNetworkState.LOADED) {
                    listItemNotesBinding.tvDivider.visibility = View.VISIBLE
                    listItemNotesBinding.wvNotes.visibility = View.VISIBLE
                    listItemNotesBinding.tvDivider2.visibility = View.VISIBLE
                    // The edit and delete controls appear only once the note body is loaded and
                    // expanded.
                    listItemNotesBinding.layNotesManage.visibility = View.VISIBLE
                    listItemNotesBinding.layLoadingNotesViewholder.visibility = View.GONE

                    // No layout algorithm is set for notes, unlike the other two card types.
                    listItemNotesBinding.wvNotes.settings.javaScriptEnabled = false
                    listItemNotesBinding.wvNotes.settings.loadsImagesAutomatically = true

                    listItemNotesBinding.wvNotes.webViewClient = SCPWebViewClient()
                    listItemNotesBinding.wvNotes.setBackgroundColor(Color.TRANSPARENT)
                    // Wrap the note in the stylesheet matching the current day/night theme
                    var dataToLoad = ""
                    // Themes notesDetail's description rather than conversationDetail's, with the
                    // domain as the first template argument.
                    when(itemView.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
                        Configuration.UI_MODE_NIGHT_YES ->{
                            dataToLoad = String.format(itemView.context.getString(R.string.night_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.notesDetail?.description)
                        }
                        Configuration.UI_MODE_NIGHT_NO ->{
                            dataToLoad = String.format(itemView.context.getString(R.string.day_mode_css), AppDelegate.getAppDelegate().authenticationManager.domain,model.notesDetail?.description)
                        }
                    }
                    listItemNotesBinding.wvNotes.loadDataWithBaseURL(null, dataToLoad,"text/html","UTF-8",null)
                    listItemNotesBinding.wvNotes.setOnLongClickListener {
                        iOnConversationClicked.onWebViewLongClicked(dataToLoad)
                        true
                    }
                } else if (model.networkStatus == ConversationNetworkState.LOADING) {
                    listItemNotesBinding.layLoadingNotesViewholder.visibility = View.VISIBLE
                    listItemNotesBinding.tvDivider.visibility = View.GONE
                    listItemNotesBinding.wvNotes.visibility = View.GONE
                    listItemNotesBinding.tvDivider2.visibility = View.GONE
                    listItemNotesBinding.layNotesManage.visibility = View.GONE

                } else if (model.networkStatus.status == ConversationStatus.FAILED) {
                    // A failed note hides its body and also drops its expanded flag during this
                    // bind, without notifying.
                    listItemNotesBinding.tvDivider.visibility = View.GONE
                    listItemNotesBinding.wvNotes.visibility = View.GONE
                    listItemNotesBinding.layLoadingNotesViewholder.visibility = View.GONE
                    listItemNotesBinding.tvDivider2.visibility = View.GONE
                    listItemNotesBinding.layNotesManage.visibility = View.GONE
                    // Example: note 5 is expanded and FAILED. This bind removes 5. The next tap
                    // sees FAILED, sets LOADING and fetches, then finds 5 absent and adds it, so
                    // the card reopens showing the spinner instead of collapsing.
                    if (expandedList.contains(position)) {
                        expandedList.remove(position)
                    }
                }
            } else {
                listItemNotesBinding.tvDivider.visibility = View.GONE
                listItemNotesBinding.wvNotes.visibility = View.GONE
                listItemNotesBinding.layLoadingNotesViewholder.visibility = View.GONE
                listItemNotesBinding.tvDivider2.visibility = View.GONE
                listItemNotesBinding.layNotesManage.visibility = View.GONE
            }

            // Calls onNotesItemClicked with the position and model when a fetch is needed, then
            // toggles expansion and rebinds.
            listItemNotesBinding.layoutNotes.setOnClickListener {
                if (model.networkStatus == ConversationNetworkState.NOT_LOADED || model.networkStatus.status == ConversationStatus.FAILED) {
                    model.networkStatus = ConversationNetworkState.LOADING
                    iOnConversationClicked.onNotesItemClicked(position, model)
                }
                if (expandedList.contains(position)) {
                    expandedList.remove(position)
                } else {
                    expandedList.add(position)
                }

                conversationListAdapter.notifyItemChanged(position)

            }

            // Edit and delete both send the conversation id and the position captured when this
            // bind ran.
            listItemNotesBinding.ivEdit.setOnClickListener {
                iOnConversationClicked.onNoteEditClicked(model.conversation.id, position)
            }

            listItemNotesBinding.ivDelete.setOnClickListener {
                iOnConversationClicked.onNoteDeleteClicked(model.conversation.id, position)
            }
        }
    }
}
