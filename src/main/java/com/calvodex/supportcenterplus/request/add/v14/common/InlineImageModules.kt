/*
 * Holds string keys naming the module an inline image belongs to, such as request, reply or task.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

object InlineImageModules {

    const val CONVERSATION = "conversation_module"
    const val RESOLUTION = "resolution_module"
    const val REQUEST = "request_module"
    const val REPLY = "reply_module"
    const val TASK = "task_module"
    const val TASK_COMMENT = "task_comment_module"
}
