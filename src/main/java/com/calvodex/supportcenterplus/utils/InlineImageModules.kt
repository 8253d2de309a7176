/*
 * String keys naming the request, task, resolution, reply, conversation and task comment modules.
 */
package com.calvodex.supportcenterplus.utils

object InlineImageModules {

    const val REQUEST = "request_module"
    const val TASK = "task_module"
    const val RESOLUTION = "resolution_module"
    const val REPLY = "reply_module"
    const val CONVERSATION = "conversation_module"
    const val TASK_COMMENT = "task_comment_module"
}
