// Stand-in for com.zoho.apptics.feedback.ShakeFeedbackManager (Apptics feedback, not in the repo),
// with what the given FeedbackAppLifeCycle and AppticsFeedback call: registerListener and
// unregisterListener of an accelerometer listener. shakeCount jolts above shakeThreshold g within
// two seconds, while shake-for-feedback is on, run AppticsFeedback.onShakeCallback on the screen in
// front, or open the feedback form there.
package com.zoho.apptics.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeFeedbackManager(private val context: Context) : SensorEventListener {
    private val jolts = ArrayDeque<Long>()

    fun registerListener() {
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    fun unregisterListener() {
        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values.map { it / SensorManager.GRAVITY_EARTH }
        if (sqrt(x * x + y * y + z * z) <= AppticsFeedback.shakeThreshold) return
        val now = System.currentTimeMillis()
        jolts.addLast(now)
        while (jolts.first() < now - 2000) jolts.removeFirst()
        if (jolts.size < AppticsFeedback.shakeCount) return
        jolts.clear()
        val activity = AppticsFeedback.getActivity() ?: return
        if (!AppticsFeedback.isShakeForFeedbackEnabled()) return
        AppticsFeedback.onShakeCallback?.invoke(activity) ?: AppticsFeedback.openFeedback(activity)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
