// Stand-in for com.zoho.apptics.feedback.ui.AppticsFeedbackDiagnosticsActivity (Apptics feedback,
// not in the repo), which the given AppticsFeedbackActivity starts with the extra isLogs: it lists
// the logs (isLogs true) or the diagnostics (headings in bold) that AppticsLogs holds, in views
// made in code.
package com.zoho.apptics.feedback.ui

import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zoho.apptics.core.AppticsModule
import com.zoho.apptics.feedback.AppticsLogs

internal class AppticsFeedbackDiagnosticsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (AppticsModule.themeRes != 0) setTheme(AppticsModule.themeRes)
        super.onCreate(savedInstanceState)
        val isLogs = intent.getBooleanExtra("isLogs", false)
        title = if (isLogs) "System logs" else "Diagnostic info"
        val pad = (16 * resources.displayMetrics.density).toInt()
        val lines = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        for (data in if (isLogs) AppticsLogs.getLogsList() else AppticsLogs.getDiagnosticsList()) {
            lines.addView(TextView(this).apply {
                text = data.log
                if (data.isHeader) setTypeface(typeface, Typeface.BOLD)
            })
        }
        setContentView(ScrollView(this).apply { addView(lines) })
    }
}
