/*
 * Tells DiffUtil how rows in the old and new conversation lists differ, where each row is either
 * an SCPConversationModel or a String.
 */
package com.calvodex.supportcenterplus.conversation.view

import androidx.recyclerview.widget.DiffUtil

import com.calvodex.supportcenterplus.conversation.model.SCPConversationModel

/**
 * DiffUtil callback comparing the old and new conversation list items.
 */
class ConversationDiffCallBack(
    private val mOldConversationList: List<Any>,
    private val mNewConversationList: List<Any>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldConversationList.size
    }

    override fun getNewListSize(): Int {
        return mNewConversationList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Unequal items are treated as different rows even when their conversation ids match, so
        // any change to an item's properties makes DiffUtil see a different row rather than a
        // changed one.
        return if (mOldConversationList[oldItemPosition] != mNewConversationList[newItemPosition]) {
            false
        } else  {
            // Any element that is not an SCPConversationModel is cast to String, so a list holding
            // other types throws ClassCastException here.
            if (mOldConversationList[oldItemPosition] is SCPConversationModel) {
                (mOldConversationList[oldItemPosition] as SCPConversationModel).conversation.id ==
                (mNewConversationList[newItemPosition] as SCPConversationModel).conversation.id
            } else {
                (mOldConversationList[oldItemPosition] as String) ==
                (mNewConversationList[newItemPosition] as String)
            }
        }
    }

    /**
     * Data class equality compares all four properties, so a networkStatus change alone marks the
     * content as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldConversationList[oldItemPosition] == mNewConversationList[newItemPosition]
    }
}
