/*
 * Shows the attachment URIs picked in RequestAddActivity as rows with a file-type icon, file name
 * and size, using the base adapter for list keeping and change notices. Deleting a row asks for
 * confirmation, then takes the file's size off the activity's running fileSize, removes the URI
 * from the adapter and the matching index from the view model's attachmentsList, and hides the
 * list once it is empty. setEmptyView shows or hides ivAttachmentLayout whenever the base adapter
 * reports a change.
 */
package com.calvodex.supportcenterplus.request.add.viewadd

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.SCPUtil

/**
 * uriList is copied into the base adapter's own list, so later add and remove calls leave uriList
 * unchanged; the two-argument base constructor means no footer row is ever shown.
 */
class AttachmentAdapter(
    private val uriList: ArrayList<Uri>,
    private val activity: RequestAddActivity
) :
    RecyclerViewAdapter<Uri>(R.layout.list_item_attachment, uriList) {

    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Called by the base after each add, remove, clear or setItems, and from getItemCount when the
     * list is empty.
     */
    override fun setEmptyView() {
        activity.addRequestDetailsBinding.apply {
            ivAttachmentLayout.visibility = if (isEmpty()) View.GONE else View.VISIBLE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        RecyclerViewAdapter.Binder<Uri> {

        val documentIconView: ImageView = itemView.findViewById(R.id.iv_file_type)
        val documentNameView: TextView = itemView.findViewById(R.id.tv_file_name)
        val documentSizeView: TextView = itemView.findViewById(R.id.tv_file_size)
        val downloadView: ImageView = itemView.findViewById(R.id.ib_download)
        val deleteView: ImageView = itemView.findViewById(R.id.ib_delete)

        override fun onBind(item: Uri, position: Int) {

            // The same name feeds both the visible label and the icon choice below.
            val documentName = SCPUtil.getImageName(item)

            documentNameView.text = documentName

            documentSizeView.text = activity.getFileSizeInMB(item)
            // The download control is hidden on this add screen, though a listener is still set on
            // it.
            downloadView?.visibility = View.INVISIBLE
            val documentIcon = SCPUtil.getDocumentIcon(documentName)
            documentIconView.setImageResource(documentIcon)
            downloadView?.setOnClickListener {
                Toast.makeText(activity, activity.getString(R.string.scp_mobile_attachment_download_completed), Toast.LENGTH_LONG).show()
            }
            deleteView?.setOnClickListener {
                val dialog =
                    MaterialAlertDialogBuilder(activity, R.style.MyDialogTheme)
                        .setTitle(activity.getString(R.string.scp_mobile_attachment_delete_attachment))
                        .setMessage(
                            activity.getString(
                                R.string.scp_mobile_general_delete_confirmation
                            )
                        )
                        .setPositiveButton(
                            activity.getString(R.string.scp_mobile_general_delete)
                        ) { deleteDialog, _ ->
                            activity.fileSize -= SCPUtil.getImageSize(item)
                            // the bound position goes stale after earlier removals
                            val currentPosition = getItems().indexOf(item)
                            // The index is read before removal, so it points at the view model's
                            // entry for this same URI, assuming both lists keep the same order.
                            remove(item)
                            // -1 means the URI is no longer in the adapter, so the view model list
                            // is left untouched.
                            if (currentPosition > -1) {
                                activity.requestViewModel.attachmentsList.removeAt(
                                    currentPosition
                                )
                            }
                            // Asking itemCount on an empty list also calls setEmptyView, which
                            // hides ivAttachmentLayout.
                            if (itemCount <= 0) {
                                activity.addRequestDetailsBinding.attachmentLayoutRecyclerView.visibility =
                                    View.GONE
                            }
                            deleteDialog.dismiss()
                        }
                        .setNegativeButton(
                            activity.getString(R.string.scp_mobile_general_cancel)
                        ) { cancelDialog, _ ->
                            cancelDialog.dismiss()
                        }
                        .create()
                // Tapping outside or pressing back closes the dialog without deleting.
                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }
}
