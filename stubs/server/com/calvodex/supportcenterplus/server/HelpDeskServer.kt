/*
 * Stand-in for the help-desk server that the app logs in to and talks to (the endpoints of
 * apiservice/ApiService.kt: the legacy /sdpapi calls, the /api/v3 calls and the domain servlet).
 * It runs on the JDK's HTTP server at 127.0.0.1 on a free port, keeps its data in memory
 * (HelpDeskData, seeded as a fresh server) and computes every answer from that data.
 * After log-in every call must carry the technician key in the AUTHTOKEN header (see
 * utils/HeaderInterceptor); a call without it gets 401 with the error body the app reads.
 * Use: val server = HelpDeskServer(); server.start(); enter server.address ("http://127.0.0.1:<port>")
 * as the server; log in as administrator / administrator; server.stop() at the end.
 */
package com.calvodex.supportcenterplus.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class HelpDeskServer(val data: HelpDeskData = HelpDeskData()) {

    private var server: HttpServer? = null
    private val routes = ArrayList<Route>()

    /** "http://127.0.0.1:<port>/" once started. */
    lateinit var baseUrl: String
        private set

    /**
     * The server address as a user enters it: the base URL without its closing slash. The app
     * joins it to paths that start with "/" (domain + "/api/v3" + href, domain + content_url), and
     * the JDK server refuses request paths that start with "//".
     */
    val address: String get() = baseUrl.trimEnd('/')

    init {
        startRoutes(this)
        requestRoutes(this)
        taskWorklogRoutes(this)
        moreRoutes(this)
        approvalRoutes(this)
    }

    /** Starts listening on 127.0.0.1 at a free port and returns the base URL. */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "help-desk-server").apply { isDaemon = true } }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        (server?.executor as? java.util.concurrent.ExecutorService)?.shutdownNow()
        server = null
    }

    class Route(val method: String, val pattern: Regex, val open: Boolean, val handler: (Call) -> Reply)

    class Reply(val code: Int, val bytes: ByteArray, val type: String) {
        constructor(code: Int, body: String, type: String = "application/json;charset=UTF-8") : this(code, body.toByteArray(Charsets.UTF_8), type)
        constructor(code: Int, json: JsonElement) : this(code, GSON.toJson(json))
    }

    /** One incoming call: path parameters, query and form fields, and the parsed input_data. */
    class Call(
        val method: String,
        val path: String,
        val params: List<String>,
        val query: Map<String, String>,
        val form: Map<String, String>,
        val headers: Map<String, String>,
        val body: ByteArray,
        val contentType: String
    ) {
        fun param(i: Int) = params[i]
        fun field(name: String): String? = form[name] ?: query[name]

        /** input_data (v3, query or form) or INPUT_DATA (legacy form), parsed as JSON. */
        val input: JsonObject by lazy {
            val raw = field("input_data") ?: field("INPUT_DATA")
            if (raw.isNullOrBlank()) JsonObject()
            else try {
                JsonParser.parseString(raw).asJsonObject
            } catch (e: Exception) {
                JsonObject()
            }
        }

        val listInfo: JsonObject get() = input.obj("list_info") ?: JsonObject()
    }

    fun route(method: String, path: String, open: Boolean = false, handler: (Call) -> Reply) {
        // {name} matches one path segment.
        val regex = Regex("^" + path.replace(Regex("\\{[^/]+}"), "([^/]+)") + "$")
        routes.add(Route(method, regex, open, handler))
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: Exception) {
            Reply(500, v3Error(500, 4000, "Internal error: ${e.message}"))
        }
        val bytes = reply.bytes
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        // The app sometimes joins the server address and a path with a second slash.
        val path = exchange.requestURI.rawPath.replace(Regex("/+"), "/").let { decode(it) }
        val query = parseForm(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val form = if (body.isNotEmpty() && !contentType.startsWith("multipart/"))
            parseForm(String(body, Charsets.UTF_8)) else emptyMap()
        val headers = HashMap<String, String>()
        exchange.requestHeaders.forEach { (k, v) -> if (v.isNotEmpty()) headers[k.lowercase()] = v[0] }

        var pathFound = false
        for (route in routes) {
            val match = route.pattern.matchEntire(path) ?: continue
            pathFound = true
            if (route.method != method) continue
            if (!route.open && !data.isValidKey(headers["authtoken"])) {
                return unauthorized(path)
            }
            val call = Call(method, path, match.groupValues.drop(1), query, form, headers, body, contentType)
            return synchronized(data) { route.handler(call) }
        }
        return if (pathFound) Reply(405, v3Error(405, 4000, "Method not allowed"))
        else Reply(404, v3Error(404, 4007, "Resource not found"))
    }

    private fun unauthorized(path: String): Reply {
        val error = v3Error(4000, 4001, INVALID_KEY_MESSAGE)
        // The legacy calls read their outcome from operation.result.
        if (path.startsWith("/sdpapi")) error.add("operation", legacyResult("Failed", INVALID_KEY_MESSAGE))
        return Reply(401, error)
    }

    companion object {
        const val INVALID_KEY_MESSAGE = "Support Rep key in the request is invalid. Unable to authenticate."
        val GSON: Gson = GsonBuilder().serializeNulls().create()

        fun decode(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

        fun parseForm(raw: String?): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            if (raw.isNullOrEmpty()) return map
            for (pair in raw.split("&")) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                val k = if (i < 0) pair else pair.substring(0, i)
                val v = if (i < 0) "" else pair.substring(i + 1)
                try {
                    map[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
                } catch (e: IllegalArgumentException) {
                    // not form data
                }
            }
            return map
        }
    }
}

// ---- JSON helpers shared by the route files ----

fun json(vararg pairs: Pair<String, Any?>): JsonObject {
    val o = JsonObject()
    for ((k, v) in pairs) o.add(k, toJson(v))
    return o
}

fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), toJson(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(toJson(it)) } }
    is Array<*> -> JsonArray().also { a -> v.forEach { a.add(toJson(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun jsonArray(items: Iterable<Any?>): JsonArray = toJson(items) as JsonArray

fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.arr(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray
fun JsonObject.str(key: String): String? = get(key)?.let {
    when {
        it.isJsonNull -> null
        it.isJsonPrimitive -> it.asString
        else -> it.toString()
    }
}
fun JsonObject.int(key: String): Int? = str(key)?.toIntOrNull()
fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toBoolean()

fun ok(json: JsonElement) = HelpDeskServer.Reply(200, json)
fun created(json: JsonElement) = HelpDeskServer.Reply(201, json)
fun text(body: String) = HelpDeskServer.Reply(200, body, "text/plain;charset=UTF-8")

/** The v3 success block: {"status_code":2000,"status":"success"} (with messages where asked). */
fun v3Status(withMessages: Boolean = false): JsonObject {
    val s = json("status_code" to 2000, "status" to "success")
    if (withMessages) s.add("messages", jsonArray(listOf(json("status_code" to "2000", "type" to "success", "message" to "Success"))))
    return s
}

fun v3StatusList() = jsonArray(listOf(v3Status()))

/** The v3 failure body the app parses into apiservice/ErrorResponse. */
fun v3Error(code: Int, messageCode: Int, message: String, field: String? = null): JsonObject {
    val msg = json("status_code" to messageCode, "type" to "failed", "message" to message)
    if (field != null) msg.addProperty("field", field)
    return json(
        "response_status" to json(
            "status_code" to code, "status" to "failed", "messages" to jsonArray(listOf(msg))
        )
    )
}

fun notFound(what: String) = HelpDeskServer.Reply(404, v3Error(4000, 4007, "$what not found"))
fun badInput(message: String, field: String? = null) = HelpDeskServer.Reply(400, v3Error(4000, 4012, message, field))

/** The legacy sdpapi result block: operation.result {status, message}. */
fun legacyResult(status: String, message: String) = json("result" to json("status" to status, "message" to message))
