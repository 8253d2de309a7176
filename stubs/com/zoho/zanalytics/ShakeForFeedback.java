// Stand-in for com.zoho.zanalytics.ShakeForFeedback (the ZAnalytics SDK, not in the repo), with the
// members AppDelegate and SettingsFragment call: init (a shake of the device opens the feedback
// form on the screen in front), setFeedbackStyle (the form's dialog theme) and
// openFeedback(SupportStatus). The form is a dialog with a text field; a sent feedback is kept
// locally as a FeedbackData (and logged), then the caller's onSuccess runs; nothing is sent
// anywhere. With no screen in front, or an empty text, onFailure runs.
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeForFeedback {
	private static final List<FeedbackData> feedbacks = Collections.synchronizedList(new ArrayList<FeedbackData>());
	private static Activity currentActivity;
	private static int feedbackStyle;
	private static boolean formShowing;

	/** A shake is a jolt above 2.5 g. */
	private static final SensorEventListener shakeListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
			float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
			float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
			if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > 2.5 && !formShowing) {
				openFeedback(null);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static void init(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
				SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
				Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if (accelerometer != null) {
					sensors.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (currentActivity == activity) currentActivity = null;
				SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
				if (sensors != null) sensors.unregisterListener(shakeListener);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	public static void setFeedbackStyle(int style) {
		feedbackStyle = style;
	}

	public static void openFeedback(final SupportStatus status) {
		final Activity activity = currentActivity;
		if (activity == null) {
			if (status != null) status.onFailure();
			return;
		}
		final EditText message = new EditText(activity);
		message.setHint("Feedback");
		message.setMinLines(3);
		AlertDialog.Builder builder = feedbackStyle != 0 ? new AlertDialog.Builder(activity, feedbackStyle) : new AlertDialog.Builder(activity);
		formShowing = true;
		builder.setTitle("Feedback")
				.setView(message)
				.setPositiveButton("Send", (dialog, which) -> {
					String text = message.getText().toString().trim();
					if (text.isEmpty()) {
						if (status != null) status.onFailure();
						return;
					}
					keep(activity, text);
					if (status != null) status.onSuccess();
				})
				.setNegativeButton("Cancel", null)
				.setOnDismissListener(dialog -> formShowing = false)
				.show();
	}

	private static void keep(Activity activity, String text) {
		FeedbackData data = new FeedbackData();
		data.setId(String.valueOf(feedbacks.size() + 1));
		try {
			JSONObject info = new JSONObject();
			info.put("report", text);
			info.put("screenname", activity.getClass().getCanonicalName());
			info.put("happendat", System.currentTimeMillis());
			data.setInfoJSON(info.toString());
		} catch (JSONException e) {
			data.setInfoJSON(text);
		}
		data.setIsAnon("true");
		feedbacks.add(data);
		Log.d("ShakeForFeedback", data.getInfoJSON());
	}

	/** The feedback sent in this process, oldest first. */
	public static List<FeedbackData> getFeedbacks() {
		return new ArrayList<>(feedbacks);
	}
}
