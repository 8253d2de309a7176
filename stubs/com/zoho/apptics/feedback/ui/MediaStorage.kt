// Stand-in for com.zoho.apptics.feedback.ui.MediaStorage (Apptics feedback, not in the repo), with
// what the given AppticsFeedbackActivity calls: copyAttachment, which copies a picked image into
// the given file and closes the stream.
package com.zoho.apptics.feedback.ui

import java.io.File
import java.io.InputStream

internal object MediaStorage {
    fun copyAttachment(file: File, inputStream: InputStream, buffer: ByteArray) {
        inputStream.use { input ->
            file.outputStream().use { output ->
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                }
            }
        }
    }
}
