/*
 * Lists attachments in a RecyclerView through a ListAdapter, which uses DiffCallBack to work out
 * what changed between submitted lists. Each row shows the file name, a size, and an icon picked
 * from the file name. The holder forwards download, delete and image-open clicks to the
 * IOnAttachmentsClicked callback given to the adapter. Rows built for conversation attachments
 * hide the delete button.
 */
package com.calvodex.supportcenterplus.attachment.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse.Attachment
import com.calvodex.supportcenterplus.databinding.ListItemAttachmentsBinding
import com.calvodex.supportcenterplus.utils.SCPUtil
import android.widget.ImageView

/**
 * isConversationAttachments is passed to every row binding and only controls whether the delete
 * button is shown.
 */
class AttachmentsAdapter(private val iOnAttachmentsClicked: IOnAttachmentsClicked,private val isConversationAttachments:Boolean) :
    ListAdapter<AttachmentListResponse.Attachment, AttachmentsAdapter.AttachmentsViewHolder>(
        DiffCallBack()
    ) {
    class AttachmentsViewHolder(private val listItemAttachmentsBinding: ListItemAttachmentsBinding) :
        RecyclerView.ViewHolder(listItemAttachmentsBinding.root) {
        fun bindData(
            attachment: Attachment,
            iOnAttachmentsClicked: IOnAttachmentsClicked,
            conversationAttachments: Boolean
        ) {
            listItemAttachmentsBinding.tvFileName.text = attachment.fileName
            // Splits a size such as "12.34 KB" into its number and unit; only kilobyte sizes are
            // converted, any other size string is shown as given.
            val sizeMatch = Regex("""([\d.]+)\s*([A-Za-z]*)""").find(attachment.size)
            // Example: "12.34 KB" gives 12.34, which toLong turns into 12, so 12000 bytes are
            // passed to humanReadableByteCountSI. "1.2 MB" fails the unit check, and a size with
            // no digits finds no match; both give null, so the raw text is shown.
            val kiloBytes = sizeMatch?.takeIf { it.groupValues[2].equals("KB", ignoreCase = true) }
                ?.groupValues?.get(1)?.toFloatOrNull()
            listItemAttachmentsBinding.tvFileSize.text = if (kiloBytes != null)
                SCPUtil.humanReadableByteCountSI(kiloBytes.toLong() * 1000) else attachment.size
            // Clicking is turned off on every bind. Only the image branch below sets a click
            // listener, which makes the row clickable again.
            listItemAttachmentsBinding.layoutAttachment.isClickable = false

            // Each recognised icon is shown as is; any other result falls back to the generic
            // document icon. Only ic_png rows open the image viewer.
            when (SCPUtil.getDocumentIcon(attachment.fileName)) {
                R.drawable.ic_pdf -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_pdf)
                }
                R.drawable.ic_png -> {
                    listItemAttachmentsBinding.layoutAttachment.setOnClickListener {
                        // ivFileType is passed along so the receiver of the callback can use the
                        // tapped row's icon view.
                        iOnAttachmentsClicked.openImage(
                            listItemAttachmentsBinding.ivFileType,
                            attachment.contentUrl,
                            attachment.fileName
                        )
                    }
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_png)
                }
                R.drawable.ic_ppt -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_ppt)
                }
                R.drawable.ic_sheet -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_sheet)
                }
                R.drawable.ic_video -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_video)
                }
                R.drawable.ic_zip -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_zip)
                }
                else -> {
                    listItemAttachmentsBinding.ivFileType.setImageResource(R.drawable.ic_doc)
                }
            }
            listItemAttachmentsBinding.ibDownload.setOnClickListener {
                iOnAttachmentsClicked.onDownloadClicked(attachment.contentUrl,attachment.fileName)
            }
            listItemAttachmentsBinding.ibDelete.setOnClickListener {
                iOnAttachmentsClicked.onDeleteClicked(attachment.id)
            }
            // Download stays available for conversation attachments; only delete is hidden.
            listItemAttachmentsBinding.ibDelete.visibility = if(conversationAttachments) View.GONE else View.VISIBLE
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<Attachment>() {
        /**
         * Items are matched by id, so an attachment whose fields change is updated in place
         * instead of being removed and re-added.
         */
        override fun areItemsTheSame(oldItem: Attachment, newItem: Attachment): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Attachment, newItem: Attachment): Boolean {
            // Contents are compared with Attachment's equals; any difference causes the row to be
            // bound again.
            return oldItem == newItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItemAttachmentsBinding =
            ListItemAttachmentsBinding.inflate(layoutInflater, parent, false)
        return AttachmentsViewHolder(listItemAttachmentsBinding)
    }

    override fun onBindViewHolder(holder: AttachmentsViewHolder, position: Int) {
        // The holder's current absolute position is used to fetch the item instead of the position
        // parameter.
        val attachment = getItem(holder.absoluteAdapterPosition)
        holder.bindData(attachment, iOnAttachmentsClicked,isConversationAttachments)
    }

    /**
     * Implemented by the screen that owns the list; attachments are identified by contentUrl and
     * fileName for downloads and images, and by id for deletion.
     */
    interface IOnAttachmentsClicked {
        fun onDownloadClicked(contentUrl: String,fileName:String)
        fun onDeleteClicked(attachmentId: String)
        fun openImage(imageView: ImageView, url: String,fileName:String)
    }
}
