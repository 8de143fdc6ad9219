/*
 * Feeds RemoteMessages straight into the app's messaging service and checks what the notification
 * manager then holds. The message helper builds the data bundle and leaves out a null field. The
 * fields set up the app, its notification manager and the service afresh for each test instance.
 * One test follows the lab notification's intent through the login to the labs screen, starting a
 * server only for that part. The others check each type's own notification id and token storage.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.DeviceTokenHelper;
import app.labs.LabsFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import practiceserver.PracticeServer;

/** Push notifications: a message becomes a notification that opens its module; a new token is stored. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Robolectric creates and starts the service for each test instance.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private static RemoteMessage message(String message, String messageType) {
        Bundle data = new Bundle();
        if (message != null) {
            data.putString("message", message);
        }
        if (messageType != null) {
            data.putString("messageType", messageType);
        }
        return new RemoteMessage(data);
    }

    @Test
    public void labMessageBecomesANotificationThatOpensTheLabs() {
        service.onMessageReceived(message("2 new lab results", "labReports"));

        // A labReports message is posted under id 202.
        Notification posted = shadowOf(notifications).getNotification(202);
        assertEquals("2 new lab results", shadowOf(posted).getContentText().toString());
        // The notification's pending intent opens the login screen, not the labs directly.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opens.getComponent().getClassName());

        // Tapping it starts the app at the login; once signed in, home opens the labs.
        PracticeServer server = AppRun.startServer();
        try {
            // Firebase's init provider is registered before the login activity is built from the
            // notification's intent.
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opens).setup().get();
            // Waits until the splash screen is gone.
            AppRun.waitFor(() -> login.findViewById(R.id.splashScreenLayout).getVisibility() != View.VISIBLE);
            EmobileHomeActivity home = AppRun.reachHome(login, AppRun.USER, AppRun.PASSWORD, AppRun.SECURITY_ANSWER, AppRun.PIN);
            // After sign-in, home starts the next activity by itself.
            AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            SlideMenuLauncherActivity labs = AppRun.next(home, SlideMenuLauncherActivity.class);
            // The drawer's content frame ends up holding the labs fragment.
            AppRun.waitFor(() -> labs.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LabsFragment);
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void eachTypeHasItsOwnNotificationAndAnIncompleteMessageNone() {
        // An encounter message goes under id 303 and an unknown type under 101. A message missing
        // its type or its text posts nothing, so two notifications result and none under 202.
        service.onMessageReceived(message("Phone call from Jane Doe", "encounter"));
        service.onMessageReceived(message("Call back", "somethingElse"));
        service.onMessageReceived(message("No type", null));
        service.onMessageReceived(message(null, "labReports"));

        assertEquals(2, shadowOf(notifications).size());
        assertEquals("Phone call from Jane Doe", shadowOf(shadowOf(notifications).getNotification(303)).getContentText().toString());
        assertEquals("Call back", shadowOf(shadowOf(notifications).getNotification(101)).getContentText().toString());
        assertNull(shadowOf(notifications).getNotification(202));
    }

    @Test
    public void newTokenIsStoredForTheServerRequests() {
        // A non-empty token is stored.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", DeviceTokenHelper.getDeviceToken(app));

        // An empty token leaves the stored one as it was.
        service.onNewToken("");
        assertEquals("fcm-token-1", DeviceTokenHelper.getDeviceToken(app));
    }
}
