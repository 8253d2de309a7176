/*
 * Collects the logs and diagnostics that feedback can attach, all held in memory for the process.
 * writeLog echoes a message to Logcat when AppticsModule.showLogState is set and always appends a
 * level-prefixed copy to a capped list. addDiagnosticsInfo files key/value entries under headings,
 * and addLogFile can register an existing file under 1,000,000 bytes. The get methods flatten
 * these into LogData rows, with a registered file replacing the in-memory log list. Logs and
 * diagnostics each have their own lock, and resetLogsAndDiagnostics clears all of them.
 */
package com.zoho.apptics.feedback

import android.util.Log
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.feedback.data.LogData
import java.io.File

internal object AppticsLogs {

    /**
     * Set only by addLogFile; while non-null, getLogsList reads this file and ignores logsList.
     */
    private var logFile: File? = null
    private const val MAX_LOG_LIST_SIZE = 500
    private const val DIAGNOSTICS_TYPE_LIMIT = 20
    private const val DIAGNOSTICS_LOGS_LIMIT = 100

    /**
     * Separate locks so that writing logs and writing diagnostics never wait on each other.
     */
    private val logsWriteLock = Any()
    private val diagnosticsWriteLock = Any()

    private val logsList = ArrayList<String>()

    /* Key will be the page name and the value will be the list of states */
    private val diagnosticInfoMap = HashMap<String, ArrayList<String>>()

    fun addLogFile(logFile: File) {
        // The size is checked only here; a missing or too-large file leaves any earlier file
        // registered.
        if (logFile.exists() && logFile.length() < 1000000L) {
            this.logFile = logFile
            DebugLogger.debug("AppticsFeedback - Log file has been added.")
        } else
            DebugLogger.debug("AppticsFeedback - Log limit has been exceeded.")
    }

    fun addDiagnosticsInfo(heading: String, key: String, value: String) {
        /* A heading is dropped once more than DIAGNOSTICS_TYPE_LIMIT headings are stored. */
        synchronized(diagnosticsWriteLock) {
            if (diagnosticInfoMap[heading] == null) {
                if (diagnosticInfoMap.size > DIAGNOSTICS_TYPE_LIMIT)
                    // elementAt(0) takes the first key in HashMap iteration order, which is not
                    // insertion order. Since removal happens only when size exceeds 20, up to 21
                    // headings can be stored.
                    diagnosticInfoMap.remove(diagnosticInfoMap.keys.elementAt(0))
                val list: ArrayList<String> = arrayListOf("$key\n$value")
                diagnosticInfoMap[heading] = list

            } else {
                /* Existing heading: append, dropping the oldest entry at the limit */
                val list = diagnosticInfoMap[heading]!!
                // At 100 entries the first one is removed before adding, so a heading never holds
                // more than 100.
                if (list.size == DIAGNOSTICS_LOGS_LIMIT)
                    list.removeAt(0)
                list.add("$key\n$value")
            }
            DebugLogger.debug("AppticsFeedback - Diagnostics info has been added.")
        }
    }


    fun resetLogsAndDiagnostics() {
        logFile = null

        synchronized(logsWriteLock) {
            logsList.clear()
            DebugLogger.debug("AppticsFeedback - clears all accumulated logs in this session.")
        }
        synchronized(diagnosticsWriteLock) {
            DebugLogger.debug("AppticsFeedback - clears all accumulated diagnostics in this session.")
            diagnosticInfoMap.clear()
        }
    }

    /**
     * Example: writeLog("x", Log.WARN) stores "W/x". Any other level, such as Log.ASSERT, throws;
     * the catch below only reports it, so nothing is stored.
     */
    fun writeLog(log: String, logType: Int) {
        try {
            when (logType) {
                Log.VERBOSE -> {
                    if (AppticsModule.showLogState)
                        Log.v("V/", log)
                    writeToLogList("V/$log")
                }

                Log.DEBUG -> {
                    if (AppticsModule.showLogState)
                        Log.d("D/", log);
                    writeToLogList("D/$log")
                }

                Log.INFO -> {
                    if (AppticsModule.showLogState)
                        Log.i("I/", log);
                    writeToLogList("I/$log")
                }

                Log.WARN -> {
                    if (AppticsModule.showLogState)
                        Log.w("W/", log);
                    writeToLogList("W/$log")
                }

                Log.ERROR -> {
                    if (AppticsModule.showLogState)
                        Log.e("E/", log);
                    writeToLogList("E/$log")
                }

                else -> throw RuntimeException("logType $logType is invalid")
            }
        } catch (e: Exception) {
            DebugLogger.error("AppticsFeedback:\n ${e.stackTraceToString()}")
        }
    }

    private fun writeToLogList(log: String) {
        synchronized(logsWriteLock) {
            // An equality check is enough because this is the only place that adds, under the
            // lock, so the size never passes 500.
            if (logsList.size == MAX_LOG_LIST_SIZE) {
                DebugLogger.debug("AppticsFeedback - Log list size was $MAX_LOG_LIST_SIZE. Removed 0 th index from the log list.")
                logsList.removeAt(0)
            }
                logsList.add(log)
            DebugLogger.debug("AppticsFeedback - Log has been added.")
        }
    }

    internal fun isLogsAvailable() : Boolean {
        return logsList.isNotEmpty() || logFile != null
    }

    internal fun isDiagnosticsAvailable() : Boolean {
        return diagnosticInfoMap.isNotEmpty()
    }

    internal fun getLogsList(): ArrayList<LogData> {
        synchronized(logsWriteLock) {
            val listToReturn = ArrayList<LogData>()
            // The lock stays held while the whole file is read, so writers to logsList wait until
            // reading ends.
            if (logFile != null)
                logFile?.forEachLine{
                    listToReturn.add(LogData(it, false))
                }
            else {
                logsList.forEach {
                    listToReturn.add(LogData(it, false))
                }
            }
            return listToReturn
        }
    }

    internal fun getDiagnosticsList(): ArrayList<LogData> {
        synchronized(diagnosticsWriteLock) {

            val listToReturn = ArrayList<LogData>()
            // Each heading becomes a heading row (true), followed by its entries as plain rows in
            // insertion order.
            diagnosticInfoMap.forEach {
                val heading = it.key
                listToReturn.add(LogData(heading, true))
                it.value.forEach { log ->
                    listToReturn.add(LogData(log, false))
                }
            }
            return listToReturn
        }
    }

}
