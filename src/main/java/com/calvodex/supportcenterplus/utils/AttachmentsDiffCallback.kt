/*
 * Lets DiffUtil work out updates between an old and a new attachment list: rows match by id, and a
 * matched row counts as unchanged only when equals holds.
 */
package com.calvodex.supportcenterplus.utils

import androidx.recyclerview.widget.DiffUtil
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse

class AttachmentsDiffCallback(
    private val mOldAttachmentList: List<AttachmentListResponse.Attachment>,
    private val mNewAttachmentList: List<AttachmentListResponse.Attachment>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldAttachmentList.size
    }

    override fun getNewListSize(): Int {
        return mNewAttachmentList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching by id makes an edited attachment a change, not a remove plus insert.
        return mOldAttachmentList[oldItemPosition].id == mNewAttachmentList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldAttachmentList[oldItemPosition] == mNewAttachmentList[newItemPosition]
    }
}
