// Stand-in for com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource (ExoPlayer's OkHttp
// extension, not served by the registry), with what AttachmentVideoViewFragment calls:
// OkHttpDataSource.Factory(okHttpClient). The source reads the DataSpec's range over the given
// OkHttp client, built on exoplayer-datasource 2.19.1's BaseDataSource.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException
import com.google.android.exoplayer2.upstream.HttpUtil
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkHttpDataSource(private val callFactory: Call.Factory) : BaseDataSource(true) {

    /**
     * Takes only the call factory, with no setUserAgent, default request properties, cache control
     * or transfer listener, unlike ExoPlayer's Factory.
     */
    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(callFactory)
    }

    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesToRead = C.LENGTH_UNSET.toLong()
    private var bytesRead = 0L

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        bytesRead = 0
        transferInitializing(dataSpec)
        val request = Request.Builder().url(dataSpec.uri.toString())
        // No Accept-Encoding: identity is added when the spec lacks FLAG_ALLOW_GZIP, unlike
        // ExoPlayer's class, so OkHttp may decompress and report a content length of -1.
        for ((name, value) in dataSpec.httpRequestHeaders) request.header(name, value)
        HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length)?.let { request.header("Range", it) }
        val body = dataSpec.httpBody?.toRequestBody()
            ?: if (dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST) ByteArray(0).toRequestBody() else null
        request.method(dataSpec.httpMethodString, body)
        val response = try {
            callFactory.newCall(request.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN)
        }
        // A 416 is always thrown here, whereas ExoPlayer's class opens an empty read when the
        // position equals the document size.
        if (!response.isSuccessful) {
            val errorBody = response.body?.bytes() ?: ByteArray(0)
            response.close()
            throw InvalidResponseCodeException(response.code, response.message, null, response.headers.toMultimap(), dataSpec, errorBody)
        }
        this.response = response
        val input = response.body!!.byteStream()
        // A server that ignores the Range header answers 200 with the whole file: skip to position.
        val skip = if (response.code == 200) dataSpec.position else 0L
        try {
            var left = skip
            while (left > 0) {
                val skipped = input.skip(left)
                if (skipped <= 0) {
                    if (input.read() == -1) break else left--
                } else left -= skipped
            }
        } catch (e: IOException) {
            response.close()
            throw HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSourceException.TYPE_OPEN)
        }
        stream = input
        val contentLength = response.body!!.contentLength()
        bytesToRead = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            contentLength != -1L -> contentLength - skip
            else -> C.LENGTH_UNSET.toLong()
        }
        transferStarted(dataSpec)
        return bytesToRead
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        var readLength = length
        if (bytesToRead != C.LENGTH_UNSET.toLong()) {
            val remaining = bytesToRead - bytesRead
            if (remaining == 0L) return C.RESULT_END_OF_INPUT
            readLength = minOf(length.toLong(), remaining).toInt()
        }
        val read = try {
            stream!!.read(buffer, offset, readLength)
        } catch (e: IOException) {
            throw HttpDataSourceException.createForIOException(e, dataSpec!!, HttpDataSourceException.TYPE_READ)
        }
        if (read == -1) return C.RESULT_END_OF_INPUT
        bytesRead += read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = response?.let { Uri.parse(it.request.url.toString()) } ?: dataSpec?.uri

    override fun close() {
        if (response != null) {
            response?.close()
            response = null
            stream = null
            transferEnded()
        }
    }
}
