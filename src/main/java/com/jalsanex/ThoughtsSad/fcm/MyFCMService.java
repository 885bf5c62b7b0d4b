/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * notification; tapping it opens the splash screen. onMessageReceived passes on only the body, and
 * sendNotification builds the PendingIntent and the notification, posts it, then advances the
 * shared id.
 */
package com.jalsanex.ThoughtsSad.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.activity.SplashScreenActivity;

import utils.ConnectionUtils;

public class MyFCMService extends FirebaseMessagingService {
    /**
     * It is static, so it counts up across messages for the life of the process and starts again
     * at 9090 in a new process; each notification uses it both as its id and as the PendingIntent
     * request code.
     */
    private static int notificationId = 9090;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification part, so they post nothing here.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // If SplashScreenActivity is already in the task, the activities above it are cleared
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        // From Android 12 on, a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE
        // is added only on this branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // The notification id is the request code, so each notification has its own
            // PendingIntent. FLAG_ONE_SHOT lets each fire only once.
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        } else
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title is the app name and the text is the message body; auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, ConnectionUtils.getChannelId(this))
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setSound(defaultSoundUri)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        // The id advances even when no notification manager was found, so the next message still
        // gets a fresh id and request code.
        notificationId++;
    }

}
