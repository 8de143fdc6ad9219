/*
 * Handles Firebase messaging callbacks. New registration tokens are stored through
 * DeviceTokenHelper, and data messages carrying both a "message" and a "messageType" value become
 * a system notification built by sendNotification. The message type selects a fixed notification
 * id, which is reused as the channel id and as the intent action. Each type therefore gets its own
 * channel, its own PendingIntent that opens LoginActivity when tapped, and a single notification
 * slot that newer messages of the same type replace.
 */
package com.cynelix.emobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.DeviceTokenHelper;
import app.util.AppUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	public final String logTag = MyFirebaseMessagingService.class.getSimpleName();

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		AppLogger.log(logTag, "onMessageReceived method called.");
		if (remoteMessage == null) {
			return;
		}

		// Check if message contains a data payload.
		Map<String, String> data = remoteMessage.getData();
		// Only the data payload is read; a message whose data map is empty posts nothing here.
		if (!AppUtils.isMapEmpty(data)) {
			AppLogger.log(logTag, "onMessageReceived :: Data payload found.");

			String message = "";
			String messageType = "";

			if (data.containsKey("message")) {
				message = data.get("message");
			}
			if (data.containsKey("messageType")) {
				messageType = data.get("messageType");
			}
			// Both values must be non-empty. For example, {"message":"New
			// result","messageType":"labReports"} posts a notification, while a payload with only
			// "message" is dropped.
			if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(messageType)) {
				sendNotification(this, message, messageType);
			}
		}
	}

	@Override
	public void onNewToken(String firebaseToken) {
		AppLogger.log(logTag, "onNewToken method called.");
		// Empty tokens are skipped, so DeviceTokenHelper never receives one.
		if (!TextUtils.isEmpty(firebaseToken)) {
			DeviceTokenHelper.storeDeviceToken(this, firebaseToken);
		}
	}

	public final void sendNotification(Context context, String message, String messageType) {
		AppLogger.log(logTag, "sendNotification method called.");
		NotificationManager notificationManager = null;
		NotificationCompat.Builder notificationBuilder = null;
		Intent intent = null;

		int notificationId;

		// Matching ignores case: "LabReports" gives 202, "ENCOUNTER" gives 303, and any other
		// value falls through to 101.
		if ("labReports".equalsIgnoreCase(messageType)) {
			notificationId = 202;
		} else if ("encounter".equalsIgnoreCase(messageType)) {
			notificationId = 303;
		} else {
			notificationId = 101; // Unknown message default value.
		}

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		intent = new Intent(context, LoginActivity.class);
		// Use the notification id as action so each type gets its own PendingIntent.
		intent.setAction(String.valueOf(notificationId));
		intent.putExtra("messageType", messageType);
		// FLAG_UPDATE_CURRENT replaces the extras of the PendingIntent already held for this type
		// with this message's messageType.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		String channelId = String.valueOf(notificationId);

		// On Android 8.0 and later the channel, named after the raw messageType, decides the
		// sound, lights and badge. The builder's setSound and setDefaults below only take effect
		// on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel mChannel = new NotificationChannel(channelId, messageType, importance);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.setShowBadge(true);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			mChannel.setSound(defaultSoundUri, audioAttributes);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(mChannel);
			}
		}

		notificationBuilder = new NotificationCompat.Builder(context, channelId);
		notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
		notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		notificationBuilder.setContentText(message);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setAutoCancel(true);

		// Icon styling failures are only logged, so the notification is still posted.
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				// Before Lollipop, the launcher drawable is cast to BitmapDrawable to get a bitmap
				// for the large icon; a drawable of another type throws and is caught below.
				notificationBuilder.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_launcher)).getBitmap());
			} else {
				notificationBuilder.setColor(ContextCompat.getColor(context, R.color.notification_color));
			}
		} catch (Exception eObj) {
			AppLogger.logError(eObj, logTag, "Error in check android version.");
			Log.e(logTag, "Error in check android version.", eObj);
		}
		notificationBuilder.setSmallIcon(R.drawable.notification_icon);
		// If a notification with the same id is already showing, the update replaces it without
		// sounding again.
		notificationBuilder.setOnlyAlertOnce(true);
		notificationBuilder.setTicker(message);

		// Lights and vibration.
		notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);

		// Property Sound.
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notificationBuilder.setSound(soundUri);

		if (notificationManager != null) {
			// The fixed id per type replaces any visible notification of that type. For example, a
			// second encounter message overwrites the first under id 303.
			notificationManager.notify(notificationId, notificationBuilder.build());
		}
	}
}
