/*
 * Buffers engagement records in memory, writes them as one JSON object grouped by type into a
 * local database, and later uploads the stored rows to the server. processEngagement adds records
 * under a lock and flushes the buffer once their total size reaches a threshold, while
 * processInMemEngagements flushes whatever is buffered. A flush runs formatAsJSON, then
 * insertInDb, which stores the JSON on an IO coroutine tagged with device and user row ids, then
 * cleanInMem. syncEngagements prunes old and repeatedly failed rows, then sends up to five rows
 * per call, deleting a row on success or raising its failure counter otherwise.
 */
package com.zoho.apptics.core.engage

import android.content.Context
import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.engage.AppticsEngagementType.API
import com.zoho.apptics.core.engage.AppticsEngagementType.APP_UPDATES_POPUP
import com.zoho.apptics.core.engage.AppticsEngagementType.CROSS_PROMO
import com.zoho.apptics.core.engage.AppticsEngagementType.EVENT
import com.zoho.apptics.core.engage.AppticsEngagementType.RATE_US
import com.zoho.apptics.core.engage.AppticsEngagementType.RC
import com.zoho.apptics.core.engage.AppticsEngagementType.SCREEN
import com.zoho.apptics.core.engage.AppticsEngagementType.SESSION
import com.zoho.apptics.core.gzip
import com.zoho.apptics.core.isConnected
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.network.AppticsResponse.StatusCodes.URL_THROTTLING_ERROR
import com.zoho.apptics.core.network.AppticsService
import com.zoho.apptics.core.user.AppticsUserManager
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.create

internal class AppticsEngagementManager(
    private val context: Context,
    private val appticsDb: AppticsDB,
    private val appticsNetwork: AppticsNetwork,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsDeviceTrackingState: AppticsDeviceTrackingState
) {

    /**
     * Records not yet written. Both process methods read and clear it only while holding lock,
     * together with inMemSize.
     */
    private val engagements = mutableListOf<AppticsEngagement>()
    private val lock = Object()
    /**
     * Running sum of engagement.size() for the buffered records. It is reset to zero whenever the
     * buffer is cleared.
     */
    private val inMemSize = AtomicInteger(0)
    /**
     * Flush trigger compared against inMemSize. For example, records of size 4000, 4000 and 2000
     * trigger a flush on the third add, since 10000 >= 10000.
     */
    private val engagementSizeThresHold = 10000

    /**
     * True when any stored row exists, whatever its age or failure count.
     */
    suspend fun isEngagementDataAvailable() = appticsDb.getEngagementDao().count() > 0

    /**
     * Limit handed to the DAO's failure-threshold delete at the start of each sync.
     */
    private val maxEngagementFailureThreshold = 3
    /**
     * At most five rows are sent per syncEngagements call. Any remaining rows wait for a later
     * call.
     */
    private val maxEngagementCallsPerSync = 5

    /**
     * Records are dropped when usage tracking is off or the current version is archived. The
     * record that crosses the threshold is flushed together with everything buffered before it.
     */
    fun processEngagement(engagement: AppticsEngagement) {
        if (appticsDeviceTrackingState.isUsageTrackingEnabled && !AppticsCore.isCurrentVersionArchived) {
            synchronized(lock) {
                engagements.add(engagement)
                if (inMemSize.addAndGet(engagement.size()) >= engagementSizeThresHold) {
                    // formatAsJSON returns null when no record yields JSON. The buffer is still
                    // cleared in that case.
                    formatAsJSON()?.let { insertInDb(it) }
                    cleanInMem()
                }
            }
        }
    }

    /**
     * Flushes the buffer regardless of its size, under the same gates and lock as
     * processEngagement.
     */
    fun processInMemEngagements() {
        if (appticsDeviceTrackingState.isUsageTrackingEnabled && !AppticsCore.isCurrentVersionArchived) {
            synchronized(lock) {
                formatAsJSON()?.let { insertInDb(it) }
                cleanInMem()
            }
        }
    }

    suspend fun syncEngagements() {
        withContext(Dispatchers.IO) {
            // The cutoff is now minus seven calendar days, passed to deleteOlderData.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -7)
            val engagementDao = appticsDb.getEngagementDao()
            engagementDao.deleteOlderData(calendar.timeInMillis)
            engagementDao.deleteWithSyncFailedThreshold(maxEngagementFailureThreshold)
            var callCount = 0
            var data: EngagementStats? = appticsDb.getEngagementDao().fetchEngagement()
            // Later fetches pass the rowId just sent, so each step of the loop is keyed from the
            // previous row.
            while (data != null && callCount < maxEngagementCallsPerSync) {
                val response = sendEngagements(data.rowId, data.deviceRowId, data.userRowId, data.statsJson)
                // A throttling response stops the loop without counting the call. Any other
                // failure counts toward the cap and the loop continues.
                if (response.statusCode == URL_THROTTLING_ERROR) break
                callCount++
                data = appticsDb.getEngagementDao().fetchEngagement(data.rowId)
            }
        }
    }

    /**
     * When offline, it returns a failure before the database is touched, so the row's failure
     * counter is not raised.
     */
    private suspend fun sendEngagements(engagementRowId: Int, deviceRowId: Int, userRowId: Int, statsJson: String): AppticsResponse {
        if (!isConnected(AppticsCore.context)) {
            return AppticsResponse.apiFailureResponse()
        }
        // Any exception, from parsing statsJson or from the authenticated request, becomes
        // apiFailureResponse and is recorded as a failure for the row.
        val response = runCatching {
            val jsonObject = JSONObject(statsJson)
            appticsNetwork.makeNetworkRequestWithAuth(deviceRowId, userRowId) { retrofit, authToken, deviceInfo, userInfo ->
                val metaJson = deviceInfo.asMetaJson() ?: return@makeNetworkRequestWithAuth AppticsResponse.apiFailureResponse()
                // Device meta is added to the stored stats before compressing, so the body sent
                // differs from the stored JSON.
                jsonObject.put("meta", metaJson)
                val body = gzip(context, jsonObject.toString())
                runCatching {
                    val result = retrofit.create<AppticsService>()
                            .sendEngagements(
                                "Bearer $authToken",
                                deviceInfo.appticsMapId,
                                deviceInfo.appticsApid,
                                deviceId = deviceInfo?.deviceId?.takeIf { userInfo != null },
                                anonymousId = deviceInfo?.anonymousId?.takeIf { userInfo == null },
                                appticsId = userInfo?.appticsUserId,
                                body
                            ).execute()
                    if (result.isSuccessful) {
                        AppticsResponse(result.body()?.string())
                    } else {
                        // Error bodies are wrapped too. Success is decided later by isSuccess, not
                        // by the HTTP status.
                        AppticsResponse(result.errorBody()?.string())
                    }
                }.getOrNull() ?: AppticsResponse.apiFailureResponse()
            }
        }.getOrNull() ?: AppticsResponse.apiFailureResponse()
        // Every outcome except offline updates the stored row.
        updateEngagementsWithResponse(response, engagementRowId)
        return response
    }

    /**
     * A success deletes the row. Any other outcome increments its failure counter, which the next
     * sync checks against the threshold.
     */
    private suspend fun updateEngagementsWithResponse(response: AppticsResponse, engagementRowId: Int) {
        if (response.isSuccess) {
            appticsDb.getEngagementDao().deleteEngagement(engagementRowId)
        } else {
            appticsDb.getEngagementDao().updateSyncFailedCounter(engagementRowId)
        }
    }

    /**
     * The tracking state is read once, before launching, and captured for the coroutine.
     */
    private fun insertInDb(jsonObject: JSONObject) {
        val trackingState = appticsDeviceTrackingState.getCurrentTrackingState()
        if (!appticsDeviceTrackingState.isUsageTrackingEnabled) {
            cleanInMem()
            return
        }
        // The launch is fire-and-forget, so the caller releases the lock and clears the buffer
        // before this insert runs.
        CoroutineScope(Dispatchers.IO).launch {
            var deviceRowId = appticsDeviceManager.getCurrentDeviceRowId()
            // -1 means no cached device row id. If device info cannot be loaded either, this JSON
            // is discarded.
            if (deviceRowId == -1) {
                val deviceInfo = appticsDeviceManager.getCurrentDeviceInfo() ?: return@launch
                deviceRowId = deviceInfo.rowId
            }
            var userRowId = appticsUserManager.getCurrentUserRowId()
            if (userRowId == -1) {
                val appticsUserDb = appticsUserManager.getCurrentUser()
                // The user row id stays -1 when no current user exists.
                userRowId = appticsUserDb?.rowId ?: -1
            }
            // Anonymous tracking states (4 and 5) store no user
            if (trackingState == 4 || trackingState == 5) {
                userRowId = -1
            }
            val engagementStats = EngagementStats(deviceRowId, userRowId)
            engagementStats.statsJson = jsonObject.toString()
            // Each stored row records the session start time current at insert time.
            engagementStats.sessionStartTime = AppticsCore.sessionStartTime
            appticsDb.getEngagementDao().insert(engagementStats)
        }
    }

    /**
     * Builds one array per engagement type. Records whose asJSON is null are skipped, and types
     * without a branch are ignored.
     */
    private fun formatAsJSON(): JSONObject? {

        val sessionArray = JSONArray()
        val eventArray = JSONArray()
        val screenArray = JSONArray()
        val apiArray = JSONArray()
        val appupdates = JSONArray()
        val rateus = JSONArray()
        val rc = JSONArray()
        val crossPromo = JSONArray()

        engagements.forEach {
            val json = it.asJSON() ?: return@forEach
            when (it.type()) {
                SCREEN -> {
                    screenArray.put(json)
                }
                SESSION -> {
                    sessionArray.put(json)
                }
                API -> {
                    apiArray.put(json)
                }
                EVENT -> {
                    eventArray.put(json)
                }
                APP_UPDATES_POPUP -> {
                    appupdates.put(json)
                }
                RATE_US -> {
                    rateus.put(json)
                }
                CROSS_PROMO -> {
                    crossPromo.put(json)
                }
                RC -> {
                    rc.put(json)
                }
                else -> {
                }
            }
        }

        val jsonObject = JSONObject()

        if (sessionArray.length() > 0) {
            jsonObject.put(SESSION.value, sessionArray)
        }

        if (eventArray.length() > 0) {
            jsonObject.put(EVENT.value, eventArray)
        }

        if (screenArray.length() > 0) {
            jsonObject.put(SCREEN.value, screenArray)
        }

        if (apiArray.length() > 0) {
            jsonObject.put(API.value, apiArray)
        }

        // App-update records are nested one level deeper, inside an "appupdates" object keyed by
        // APP_UPDATES_POPUP.value.
        if (appupdates.length() > 0) {
            val json = JSONObject()
            json.put(APP_UPDATES_POPUP.value, appupdates)
            jsonObject.put("appupdates", json)
        }

        if (rateus.length() > 0) {
            jsonObject.put(RATE_US.value, rateus)
        }

        if (crossPromo.length() > 0) {
            jsonObject.put(CROSS_PROMO.value, crossPromo)
        }

        if (rc.length() > 0) {
            jsonObject.put(RC.value, rc)
        }

        // Returns null when every array is empty, such as for an empty buffer, so callers skip the
        // insert.
        return if (jsonObject.length() > 0) {
            jsonObject
        } else {
            null
        }
    }

    /**
     * Callers hold lock, which keeps the buffer and its size counter consistent with each other.
     */
    private fun cleanInMem() {
        engagements.clear()
        inMemSize.set(0)
    }
}
