package utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.app.MainApplication;

/**
 * Network state, the notification channel, the app's store link and the counters that decide when
 * ads and dialogs show.
 */
public class ConnectionUtils {
    /**
     * The same link the share dialog sends. The package id is written out here, so it does not
     * follow the build's package name.
     */
    public static final String appLink = "http://play.google.com/store/apps/details?id=com.jalsanex.ThoughtsSad";
    private static final String CHANNEL_ID = "thoughts_sad";

    /** Opened posts, starting at the first; PostsAdapter shows the interstitial on 1, 3 and 6. */
    public static int clickCount = 1;
    /** Opened post screens; PostsDetailsActivity shows its rating or share dialog by it. */
    public static int dialogType = 0;

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The banner of a post's screen is requested only when it can load. */
    public static boolean isAdsEnabled() {
        return isNetworkAvailable();
    }

    /** Creates the app's notification channel on Android 8 and later, and returns its id. */
    public static String getChannelId(Context context) {
        // Calling this every time is harmless, because creating a channel that already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return CHANNEL_ID;
    }

    /** The text a post's screen shows: the quote without surrounding blanks, empty when absent. */
    public static String formatQuote(String quote) {
        return quote == null ? "" : quote.trim();
    }

    /** Keeps the quote in the app's preferences. */
    public static void saveQuote(String quote) {
        // Only one quote is kept; each call replaces the last. apply() writes in the background,
        // but later reads in this process already see the new value.
        MainApplication.getContext().getSharedPreferences("Quotes", Context.MODE_PRIVATE).edit()
                .putString("saved_quote", quote).apply();
    }
}
