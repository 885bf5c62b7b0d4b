/*
 * Gson fills this read-only holder from the update object of the server's response. Each getter
 * returns its field unchanged, so absent keys read as false, zero or null.
 */
package models;

/**
 * The content server's update info: the app it serves, its newest version, and an optional
 * notification and message.
 */
public class UpdateInfo {
    private boolean notificationEnabled;
    /**
     * This is the package that the server notification's store link opens, separate from
     * packageName.
     */
    private String notificationPackage;
    private String notificationTitle;
    private String notificationMessage;
    private boolean messageEnabled;
    private String message;
    private boolean messageCancelable;
    private String messagePackage;
    /**
     * In CategoryFlowTest, 2 brings up the update dialog where 1 does not.
     */
    private int versionCode;
    /**
     * The value must name this app; in CategoryFlowTest another package, or a missing update
     * block, gives the server error.
     */
    private String packageName;
    private boolean updateCancelable;

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public String getNotificationPackage() {
        return notificationPackage;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    public String getMessage() {
        return message;
    }

    public boolean isMessageCancelable() {
        return messageCancelable;
    }

    public String getMessagePackage() {
        return messagePackage;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isUpdateCancelable() {
        return updateCancelable;
    }
}
