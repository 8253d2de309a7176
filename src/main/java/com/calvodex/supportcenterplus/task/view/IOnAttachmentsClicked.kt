/*
 * Callbacks for deleting an attachment by its id or opening an attachment's image from its URL.
 */
package com.calvodex.supportcenterplus.task.view

interface IOnAttachmentsClicked {
    fun onDeleteClicked(attachmentId: Int)
    fun openImage(url: String)
}
