/*
 * Shows attachment records from AttachmentListResponse as rows with name, readable size and a type
 * icon. Image rows open via openImage with their contentUrl, and every delete button reports its
 * position through IOnAttachmentsClicked. The adapter never changes attachmentsList itself;
 * whoever handles onDeleteClicked has to update the list and notify the adapter, because
 * getItemCount reads the list directly.
 */
package com.calvodex.supportcenterplus.task.view

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.attachment.model.AttachmentListResponse
import com.calvodex.supportcenterplus.databinding.ListItemAttachmentBinding
import com.calvodex.supportcenterplus.utils.SCPUtil

class TaskAddAttachmentsAdapter(
    private val iOnAttachmentsClicked: IOnAttachmentsClicked,
    private val attachmentsList: ArrayList<AttachmentListResponse.Attachment>
) :
    RecyclerView.Adapter<TaskAddAttachmentsAdapter.AddRequestAttachmentsViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AddRequestAttachmentsViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val listItemAttachmentBinding =
            ListItemAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AddRequestAttachmentsViewHolder(listItemAttachmentBinding)
    }

    override fun getItemCount(): Int {
        return attachmentsList.size
    }

    override fun onBindViewHolder(holder: AddRequestAttachmentsViewHolder, position: Int) {
        holder.bindData(attachmentsList[position], iOnAttachmentsClicked)
    }

    class AddRequestAttachmentsViewHolder(val binding: ListItemAttachmentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindData(
            attachment: AttachmentListResponse.Attachment, iOnAttachmentsClicked: IOnAttachmentsClicked
        ) {
            binding.tvFileName.text = attachment.fileName
            // The size is converted to Long and formatted with the row's context. For example,
            // 2048 is shown as a kilobyte string, not a raw byte count.
            binding.tvFileSize.text = Formatter.formatFileSize(
                itemView.context, attachment.size.toLong()
            )
            binding.layoutAttachment.setOnClickListener(null)
            // The icon resource serves as the file-type category. Only the ic_png case makes the
            // row clickable.
            when (SCPUtil.getDocumentIcon(attachment.fileName)) {
                R.drawable.ic_png -> {
                    // Holders are reused, so the listener is cleared above before each bind and
                    // set again only for images.
                    binding.layoutAttachment.setOnClickListener {
                        iOnAttachmentsClicked.openImage(attachment.contentUrl)
                    }
                    binding.ivFileType.setImageResource(R.drawable.ic_png)
                }

                R.drawable.ic_pdf -> {
                    binding.ivFileType.setImageResource(R.drawable.ic_pdf)
                }

                R.drawable.ic_ppt -> {
                    binding.ivFileType.setImageResource(R.drawable.ic_ppt)
                }

                R.drawable.ic_sheet -> {
                    binding.ivFileType.setImageResource(R.drawable.ic_sheet)
                }

                R.drawable.ic_video -> {
                    binding.ivFileType.setImageResource(R.drawable.ic_video)
                }

                R.drawable.ic_zip -> {
                    binding.ivFileType.setImageResource(R.drawable.ic_zip)
                }

                else -> {
                    // Any file whose icon is not one of the six listed types is shown with the
                    // document icon.
                    binding.ivFileType.setImageResource(R.drawable.ic_doc)
                }
            }

            binding.ibDelete.setOnClickListener {
                // The position is read when the button is clicked, not at bind time, so it
                // reflects moves since binding. RecyclerView reports NO_POSITION (-1) if the
                // holder is no longer in the adapter.
                iOnAttachmentsClicked.onDeleteClicked(absoluteAdapterPosition)
            }
        }
    }
}
