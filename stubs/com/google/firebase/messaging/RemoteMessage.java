/* Stand-in for Firebase Messaging, which no registry here serves: a push message, which may carry a notification. */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /** A message with a notification of the given body, or a data-only message for null. */
    public RemoteMessage(String notificationBody) {
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
