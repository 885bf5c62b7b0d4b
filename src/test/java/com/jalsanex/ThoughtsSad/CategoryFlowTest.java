/*
 * Runs the category screen, the splash and the push service end to end under Robolectric against a
 * local content server from AppTestSupport. Each loading test serves a content body, opens the
 * screen and runs the main looper until the grid gets an adapter or an error or no-data panel
 * appears, then checks which panel is visible. Network state, notifications, shown dialogs,
 * preferences and killed processes are set or read through shadows within each test.
 */
package com.jalsanex.ThoughtsSad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalsanex.ThoughtsSad.activity.CategoryActivity;
import com.jalsanex.ThoughtsSad.activity.PostsByCategoryActivity;
import com.jalsanex.ThoughtsSad.activity.SplashScreenActivity;
import com.jalsanex.ThoughtsSad.app.MainApplication;
import com.jalsanex.ThoughtsSad.fcm.MyFCMService;
import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CategoryFlowTest extends AppTestSupport {

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private CategoryActivity open() {
        return Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    /** Opens the categories and waits until the loader has shown a panel or the grid. */
    private CategoryActivity load() throws Exception {
        CategoryActivity screen = open();
        // waitFor gives up with an AssertionError after 200 tries 50 ms apart.
        waitFor(() -> ((GridView) screen.findViewById(R.id.gdCategory)).getAdapter() != null
                || shown(screen, R.id.ll_error) || shown(screen, R.id.ll_no_data_category));
        return screen;
    }

    private static boolean shown(CategoryActivity screen, int id) {
        // Only VISIBLE counts; both INVISIBLE and GONE read as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String error(CategoryActivity screen) {
        // This is null when the error panel is hidden, so comparing it with a message also fails
        // when no error shows.
        return shown(screen, R.id.ll_error) ? ((TextView) screen.findViewById(R.id.tv_error_description)).getText().toString() : null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void hostCreatesTheApplicationWithItsClients() {
        // The host builds the app's own application class, so the shared static clients exist
        // before any test body runs.
        assertTrue(app() instanceof MainApplication);
        assertSame(app(), MainApplication.getContext());
        // All three timeouts are thirty minutes, which is 1,800,000 ms each.
        assertEquals(TimeUnit.MINUTES.toMillis(30), MainApplication.okHttpClient.connectTimeoutMillis());
        assertEquals(TimeUnit.MINUTES.toMillis(30), MainApplication.okHttpClient.readTimeoutMillis());
        assertEquals(TimeUnit.MINUTES.toMillis(30), MainApplication.okHttpClient.writeTimeoutMillis());
        // The shared Gson writes null fields instead of leaving them out.
        assertTrue(MainApplication.gson.serializeNulls());
        // OneSignal reports the app id the application set up.
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.getAppId());
    }

    @Test
    public void splashForwardsTheAppsLinkAsValue() {
        // The AppsLink extra goes on unchanged under the key value, and the splash then finishes
        // itself.
        Intent withLink = new Intent(app(), SplashScreenActivity.class).putExtra("AppsLink", "com.example.other");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, withLink).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.other", next.getStringExtra("value"));
        assertTrue(splash.isFinishing());

        // Without AppsLink the key value is still added, holding null.
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        next = shadowOf(splash).getNextStartedActivity();
        assertTrue(next.hasExtra("value"));
        assertNull(next.getStringExtra("value"));
    }

    @Test
    public void valueNamingAPackageOpensItsStorePageAndEndsTheProcess() {
        setOnline(false);
        ShadowProcess.clearKilledProcesses();
        // A value that names a package opens its market page and kills the app's own process.
        Intent intent = new Intent(app(), CategoryActivity.class).putExtra("value", "com.example.other");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertEquals("market://details?id=com.example.other", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // A string with spaces is not taken as a package, so no activity starts and the process
        // lives on.
        intent.putExtra("value", "not a package");
        screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gridShowsTheServersCategoriesAndATapOpensItsPosts() throws Exception {
        // serve(null) uses the default data file, which has three categories; the second has id 2.
        serve(null);
        CategoryActivity screen = load();
        GridView grid = screen.findViewById(R.id.gdCategory);
        assertEquals(3, grid.getAdapter().getCount());
        // getView(1, null, grid) builds the second cell fresh, with no recycled view.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("خواطر الوحدة", ((TextView) cell.findViewById(R.id.txtNameCat)).getText().toString());
        assertTrue(shown(screen, R.id.ll_container_category));
        assertFalse(shown(screen, R.id.ll_pb_loading_category));

        // The click listener sits on the cell's llCategorys layout, and the started intent carries
        // the category id under the key id.
        cell.findViewById(R.id.llCategorys).performClick();
        Intent posts = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostsByCategoryActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(2, posts.getIntExtra("id", -1));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // An update block for this app plus an empty list gives the no-data panel rather than an
        // error, with the content and spinner both hidden.
        serve(UPDATE + ", \"categories\": []");
        CategoryActivity screen = load();
        assertTrue(shown(screen, R.id.ll_no_data_category));
        assertFalse(shown(screen, R.id.ll_container_category));
        assertFalse(shown(screen, R.id.ll_pb_loading_category));
    }

    @Test
    public void missingListOrCategoriesOrAnotherPackageShowTheServerError() throws Exception {
        String serverError = app().getString(R.string.server_error);
        // All four bodies must give the server error: no categories key, a null list, an update
        // for another package, and no update block. Passing content as the message names the body
        // that failed.
        for (String content : new String[]{
                UPDATE,
                UPDATE + ", \"categories\": null",
                "\"update\": {\"packageName\": \"com.example.other\"}, \"categories\": []",
                "\"categories\": []"}) {
            // serve stops the previous server first, so each round loads from a fresh one.
            serve(content);
            assertEquals(content, serverError, error(load()));
        }
    }

    @Test
    public void offlineShowsNoConnectionAndRetryReloadsOnceOnline() throws Exception {
        serve(null);
        setOnline(false);
        CategoryActivity screen = load();
        // Offline, the error text is the no-internet string even though the server is running.
        assertEquals(app().getString(R.string.no_internet), error(screen));
        // A retry while still offline leaves the error panel up.
        screen.findViewById(R.id.btn_try_again).performClick();
        assertTrue(shown(screen, R.id.ll_error));

        setOnline(true);
        // Once online, a retry hides the panel at once, before the reload ends, so the grid is
        // awaited afterwards.
        screen.findViewById(R.id.btn_try_again).performClick();
        assertFalse(shown(screen, R.id.ll_error));
        waitFor(() -> ((GridView) screen.findViewById(R.id.gdCategory)).getAdapter() != null);
        assertEquals(3, ((GridView) screen.findViewById(R.id.gdCategory)).getAdapter().getCount());
    }

    @Test
    public void serverNotificationMessageAndUpdateDialog() throws Exception {
        // Version 2 with updateCancelable false should bring an update dialog that cannot be
        // cancelled, along with the message dialog and the server notification.
        serve("\"update\": {\"packageName\": \"com.jalsanex.ThoughtsSad\", \"versionCode\": 2, \"updateCancelable\": false,"
                + " \"notificationEnabled\": true, \"notificationPackage\": \"com.example.news\","
                + " \"notificationTitle\": \"جديد\", \"notificationMessage\": \"تطبيق جديد\","
                + " \"messageEnabled\": true, \"message\": \"رسالة\", \"messageCancelable\": true,"
                + " \"messagePackage\": \"com.example.msg\"}, \"categories\": []");
        CategoryActivity screen = load();
        // Dialogs are kept in the order they were shown: the message dialog first, then the update
        // dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);

        // The server notification is posted under id 55, and tapping it opens
        // notificationPackage's market page.
        android.app.Notification notification = shadowOf(notifications()).getNotification(55);
        assertEquals("جديد", shadowOf(notification).getContentTitle().toString());
        assertEquals("market://details?id=com.example.news",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());

        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        AlertDialog message = (AlertDialog) dialogs.get(0);
        assertEquals("رسالة", shadowOf(message).getMessage().toString());
        assertTrue(shadowOf(message).isCancelable());
        // Both dialogs use their neutral button for a store link: the message dialog opens
        // messagePackage, the update dialog the app's own package.
        message.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("market://details?id=com.example.msg", shadowOf(screen).getNextStartedActivity().getDataString());

        AlertDialog update = (AlertDialog) dialogs.get(1);
        assertEquals(app().getString(R.string.update), shadowOf(update).getTitle().toString());
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("market://details?id=com.jalsanex.ThoughtsSad", shadowOf(screen).getNextStartedActivity().getDataString());

        // The update notification comes on a first open only, and no dialog for an equal version.
        notifications().cancelAll();
        // Setting the open counter num_open to 2 beforehand makes this load a later open rather
        // than a first one.
        app().getSharedPreferences("RateNotification", 0).edit().putInt("num_open", 2).commit();
        // reset clears the dialogs recorded during the first load.
        ShadowDialog.reset();
        // Version 1 with notifications on gives no dialog, because the version is not higher, and
        // no notification 55, because this is not a first open.
        serve(UPDATE.replace("}", ", \"notificationEnabled\": true}") + ", \"categories\": []");
        load();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(notifications()).getNotification(55));
    }

    @Test
    public void rateNotificationOnTheSecondOfEveryFourOpensUnlessDontRemindMe() {
        setOnline(false);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            open();
            // Each open adds its notification count as one digit, and the count is cleared before
            // the next open.
            seen.append(shadowOf(notifications()).size());
            notifications().cancelAll();
        }
        // Across eight opens the reminder comes on the second and the sixth, once in every four
        // opens starting at the second.
        assertEquals("01000100", seen.toString());

        // With the box's preference set, opens nine and ten post nothing, although open ten, which
        // is 2 plus 4 times 2, falls on the cycle.
        app().getSharedPreferences("RateNotification", 0).edit().putBoolean("cb_dont_remind_me", true).commit();
        open();
        open();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void pushWithANotificationBodyPostsOneThatOpensTheSplash() throws Exception {
        // create() runs the service's onCreate before any message is delivered.
        MyFCMService service = Robolectric.buildService(MyFCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage("أول"));
        // A message without a body posts nothing, so three deliveries leave two notifications.
        service.onMessageReceived(new RemoteMessage(null));
        service.onMessageReceived(new RemoteMessage("ثان"));
        List<android.app.Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("ثان", shadowOf(posted.get(1)).getContentText().toString());
        // Tapping the first notification opens the splash screen.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Sending both pending intents checks that each one fires without an error.
        posted.get(0).contentIntent.send();
        posted.get(1).contentIntent.send();
    }
}
