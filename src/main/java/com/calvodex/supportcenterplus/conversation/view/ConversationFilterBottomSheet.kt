/*
 * Bottom sheet with two switches that toggle showing notes and auto-notifications in the
 * conversation list. Initial switch states are read from the arguments bundle in onCreate and
 * applied in onViewCreated. Each switch change logs an analytics event, reports the new value
 * through the IOnConversationListFilter given to setListener, then dismisses the sheet.
 * setListener must be called before any switch changes, because the listener is lateinit and would
 * throw if unset.
 */
package com.calvodex.supportcenterplus.conversation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentBottomSheetConversationFilterBinding
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class ConversationFilterBottomSheet : BottomSheetDialogFragment() {
    private var binding: FragmentBottomSheetConversationFilterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while binding is null.
     */
    private val requireBinding get() = binding!!
    private lateinit var iOnConversationListFilter: IOnConversationListFilter
    private var showNotes = false
    private var showAutoNotification = false

    fun setListener(iOnConversationListFilter: IOnConversationListFilter) {
        this.iOnConversationListFilter = iOnConversationListFilter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
        // A key missing from a present bundle reads as false, and both flags stay false when there
        // is no bundle.
        arguments?.let {
            showNotes = requireArguments().getBoolean("show_notes")
            showAutoNotification = requireArguments().getBoolean("show_notification")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentBottomSheetConversationFilterBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.apply {
            // Setting isChecked before the listeners are attached keeps these initial values from
            // firing analytics events or callbacks.
            swShowNotes.isChecked = showNotes
            swShowNotification.isChecked = showAutoNotification

            swShowNotes.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    ZAnalyticsEvents.addEvent(ZAEvents.Conversations.ShowNotesEnable)
                } else {
                    ZAnalyticsEvents.addEvent(ZAEvents.Conversations.ShowNotesDisable)
                }
                iOnConversationListFilter.onNotesUpdated(isChecked)
                // Dismissing right after the callback means only one switch can be changed each
                // time the sheet is opened.
                dismiss()
            }

            swShowNotification.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    ZAnalyticsEvents.addEvent(ZAEvents.Conversations.AutoNotificationsEnable)
                } else {
                    ZAnalyticsEvents.addEvent(ZAEvents.Conversations.AutoNotificationsDisable)
                }
                iOnConversationListFilter.onAutoNotificationUpdated(isChecked)
                dismiss()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view, and holding the binding would keep
        // the destroyed view alive.
        binding = null
    }
}
