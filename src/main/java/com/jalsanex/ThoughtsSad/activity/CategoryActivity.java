/*
 * Fetches server update info on a worker thread, then shows this app's category list in a grid, or
 * an error or empty-data panel. loadCategories either shows the no-connection error or starts a
 * worker thread. That thread reads update info and may post an update notification, a message
 * dialog or an update dialog. It then fetches categories only when the server's package name
 * matches the installed one. The results switch four panels (container, loading, no data, error)
 * through the show* helpers, each of which posts its change to the UI thread. onCreate also keeps
 * a launch counter in the "RateNotification" preferences that decides when the update and rate
 * notifications appear.
 */
package com.jalsanex.ThoughtsSad.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.adapters.CategoryAdapter;
import api.ImageConfig;
import models.CategoryList;
import models.UpdateInfo;

import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.app.MainApplication;

import utils.ConnectionUtils;

import base.BaseActivity;

public class CategoryActivity extends BaseActivity {
    GridView categoryGrid;
    TextView errorDescription;
    LinearLayout containerLayout, noDataLayout, errorLayout, loadingLayout;
    Button tryAgainButton;
    ImageView errorIcon;


    private final String tag = CategoryActivity.class.getSimpleName();
    /**
     * Launch count as read in onCreate before it is incremented; loadCategories posts the update
     * notification only while it is 0.
     */
    int openCount;
    /**
     * Read once in onCreate; true stops the rate notification from being posted.
     */
    boolean dontRemindMe;

    @SuppressLint("SetTextI18n")
    private void showContainer() {
        // Posted to the UI thread because loadCategories' worker thread calls it; it hides only
        // the loading panel and leaves the error and no-data panels as they are.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    containerLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showNoData() {
        // Leaves the loading panel untouched, so callers run showContainer first to hide it; both
        // changes are queued on the UI thread and run in call order.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    containerLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showError(final Drawable icon, final String message) {
        // Hides both the container and the loading panel itself, so callers need not hide them
        // first.
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    containerLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                    errorIcon.setImageDrawable(icon);
                    errorDescription.setText(message);

                    // The listener is replaced each time an error is shown; while offline a click
                    // does nothing and the error panel stays visible.
                    tryAgainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ConnectionUtils.isNetworkAvailable()) {
                                errorLayout.setVisibility(View.GONE);
                                containerLayout.setVisibility(View.VISIBLE);
                                loadCategories();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showProgress() {
        // Hides the container while the worker fetches; one of the outcomes in loadCategories
        // later shows it again through showContainer.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    containerLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void loadCategories() {
        // The shared static flag is refreshed on every load, including retries from the error
        // panel, so other readers see the latest connectivity check.
        MainApplication.initialized = ConnectionUtils.isNetworkAvailable();
        if (MainApplication.initialized) {
            new Thread(new Runnable() {
                public void run() {
                    final CategoryList categoryList;
                    try {
                        // Queued on the UI thread, so the panel change can land while the network
                        // calls below are already running.
                        showProgress();

                        UpdateInfo updateInfo = ImageConfig.getUpdateInfo();
                        // Fails with NameNotFoundException if the package lookup fails; the outer
                        // catch then shows the server error.
                        final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        if (updateInfo != null) {
                            // Counter trace: stored 0 gives openCount 0, then 1, 2, 3, after which
                            // onCreate resets the store to 0. So this runs on launches 1, 5, 9 and
                            // so on, and also on any retry made during those launches.
                            if (openCount == 0 && updateInfo.isNotificationEnabled()) {
                                showUpdateNotification(updateInfo.getNotificationPackage(), updateInfo.getNotificationTitle(), updateInfo.getNotificationMessage());
                            }
                            // The message dialog and the update dialog are independent checks, so
                            // both can appear, each queued on the UI thread.
                            if (updateInfo.isMessageEnabled()) {
                                showMessageDialog(updateInfo);
                            }
                            // Strictly greater: a server code of 12 against an installed 11 shows
                            // the dialog, while an equal code does not.
                            if (updateInfo.getVersionCode() > packageInfo.versionCode) {
                                showUpdateDialog(updateInfo);
                            }

                            // The category list is fetched only when the server reports this app's
                            // package name; any other name gives the server error. A null name
                            // throws NullPointerException, which the outer catch handles.
                            if (updateInfo.getPackageName().equals(packageInfo.packageName)) {
                                categoryList = ImageConfig.getCategoryList();
                                // The adapter and the panels are changed on the UI thread;
                                // categoryList is final so this runnable can capture it.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // A null list or null categories shows the server
                                            // error; an empty list shows the no-data panel
                                            // instead.
                                            if (categoryList != null) {
                                                if (categoryList.getCategories() != null) {

                                                    if (!categoryList.getCategories().isEmpty()) {
                                                        CategoryAdapter categoryAdapter = new CategoryAdapter(CategoryActivity.this, categoryList.getCategories());
                                                        categoryGrid.setAdapter(categoryAdapter);
                                                        showContainer();
                                                    } else {
                                                        // showContainer runs first to hide the loading
                                                        // panel; showNoData then hides the container again.
                                                        showContainer();
                                                        showNoData();
                                                    }
                                                } else {
                                                    showContainer();
                                                    showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                                            getResources().getString(R.string.server_error));
                                                }
                                            } else {
                                                showContainer();
                                                showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                                        getResources().getString(R.string.server_error));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                showContainer();
                                showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                        getResources().getString(R.string.server_error));
                            }
                        } else {
                            showContainer();
                            showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                    getResources().getString(R.string.server_error));
                        }


                    } catch (Exception e) {
                        // Any failure in the worker, including a missing package entry, shows the
                        // server error.
                        e.printStackTrace();
                        showContainer();
                        showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                getResources().getString(R.string.server_error));
                    }
                }
            }).start();
        } else {
            // Offline path: no thread is started, and showError still queues its changes on the UI
            // thread.
            showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_no_connection_gray_64dp), null),
                    getResources().getString(R.string.no_internet));
        }
    }


    @SuppressWarnings("WrongConstant")
    private void showUpdateNotification(String appName, String title, String message) {
        try {
            Intent updateIntent = new Intent(Intent.ACTION_VIEW);
            updateIntent.setData(Uri.parse("market://details?id=" + appName));
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent updatePendingIntent;
            updatePendingIntent = PendingIntent.getActivity(getApplicationContext(), // the context of the activity
                    0, // the request code for this pending intent
                    updateIntent, // the intent to launch
                    PendingIntent.FLAG_MUTABLE); // the flags used to create the pending intent

            // Create the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ConnectionUtils.getChannelId(this))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(updatePendingIntent); // attach the intent to the notification

            // Get the notification manager
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Issue the notification
            if (notificationManager != null) {
                // Id 55 is shared with showRateNotification, so either one replaces the other
                // while it is still shown.
                notificationManager.notify(55, notificationBuilder.build());

            }

        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The surrounding try only covers posting the runnable; the dialog code runs later on the UI
     * thread, outside it.
     */
    private void showMessageDialog(final UpdateInfo updateInfo) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog builder = new AlertDialog.Builder(CategoryActivity.this).create();
                    builder.setMessage(updateInfo.getMessage());
                    // Whether the dialog can be dismissed without pressing OK comes from the
                    // server.
                    builder.setCancelable(updateInfo.isMessageCancelable());
                    builder.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Opens the store page for the message's package; if no app
                                // handles the market scheme, it falls back to the web store URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + updateInfo.getMessagePackage())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + updateInfo.getMessagePackage())));
                            }
                        }
                    });

                    builder.show();
                }
            });
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog on MainApplication.currentActivity rather than this activity, and shows
     * nothing when that field is null. The button looks up this app's own package to open its
     * store page.
     */
    private void showUpdateDialog(final UpdateInfo updateInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MainApplication.currentActivity != null) {
                        @SuppressWarnings("deprecation") AlertDialog builder = new AlertDialog.Builder(MainApplication.currentActivity).create();
                        builder.setTitle(getString(R.string.update));
                        builder.setMessage(getString(R.string.update_version));
                        builder.setCancelable(updateInfo.isUpdateCancelable());
                        builder.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.update), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declared outside the try so the fallback branch can use it; it
                                // is assigned before startActivity, so it is set whenever
                                // ActivityNotFoundException is caught.
                                PackageInfo packageInfo = null;
                                try {
                                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageInfo.packageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageInfo.packageName)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }

                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

            }
        });
    }

    // Get the number of openings
    public int getOpenCount() {
        // Defaults to 0 when nothing has been stored; the same preference file holds the
        // do-not-remind flag.
        SharedPreferences prefs = getSharedPreferences(
                "RateNotification", MODE_PRIVATE);
        return prefs.getInt("num_open", 0);
    }

    // Check if the user clicked the cb_dont_remind_me
    public boolean isDontRemindMe() {
        SharedPreferences prefs = getSharedPreferences(
                "RateNotification", MODE_PRIVATE);
        // Defaults to false, so the rate notification is allowed until the flag is stored as true.
        return prefs.getBoolean("cb_dont_remind_me", false);
    }

    // Show a notification to rate the app
    @SuppressWarnings("WrongConstant")
    public void showRateNotification() {
        try {
            // get package info
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // A failed lookup leaves packageInfo null, and the URI is then built with the
                // literal text null as the id.
                packageInfo = pm.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Intent updateIntent = new Intent(Intent.ACTION_VIEW);
            updateIntent.setData(Uri.parse("market://details?id="
                    + (packageInfo != null ? packageInfo.packageName : null)));

            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent updatePendingIntent;
            updatePendingIntent = PendingIntent.getActivity(getApplicationContext(), // the context of the activity
                    0, // the request code for this pending intent
                    updateIntent, // the intent to launch
                    PendingIntent.FLAG_IMMUTABLE); // the flags used to create the pending intent

            // Create the notification
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ConnectionUtils.getChannelId(this))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentTitle(getString(R.string.click_here))
                    .setContentText(getString(R.string.rate_the_app))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setContentIntent(updatePendingIntent); // attach the intent to the notification

            // Get the notification manager
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Issue the notification
            if (notificationManager != null) {
                // Same id 55 as the update notification, so the newer of the two replaces the
                // older.
                notificationManager.notify(55, notificationBuilder.build());

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Set the counter for rate app
    public void setOpenCount(int i) {

        // apply writes to disk in the background, but later reads from the same preferences see
        // the new value at once.
        SharedPreferences.Editor editor = getSharedPreferences(
                "RateNotification", MODE_PRIVATE).edit();
        editor.putInt("num_open", i);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views, handles a forwarding extra, updates the launch counter and then starts
        // loading categories.
        setContentView(R.layout.activity_category);

        // initialize Toolbar
        Toolbar myToolbar = findViewById(R.id.my_toolbar);

        categoryGrid = findViewById(R.id.gdCategory);
        errorDescription = findViewById(R.id.tv_error_description);

        containerLayout = findViewById(R.id.ll_container_category);
        noDataLayout = findViewById(R.id.ll_no_data_category);
        errorLayout = findViewById(R.id.ll_error);
        loadingLayout = findViewById(R.id.ll_pb_loading_category);
        tryAgainButton = findViewById(R.id.btn_try_again);
        errorIcon = findViewById(R.id.img_error_icon);


        try {
            Intent intent = getIntent();
            if (intent != null) {
                String appName = intent.getStringExtra("value");
                if (appName != null) {
                    // When the "value" extra contains "com", the store page for it is opened and
                    // the process is ended at once, so the rest of onCreate does not run.
                    if (appName.contains("com")) {


                        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                        updateIntent.setData(Uri.parse("market://details?id=" + appName));
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(updateIntent);
                        Process.killProcess(Process.myPid());

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(myToolbar);
        // The title is hidden only when an action bar is present.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // If the 3rd time, reset the opening counter
        openCount = getOpenCount();
        dontRemindMe = isDontRemindMe();
        // Stores the next count before the reset check; when openCount is 3, the stored 4 is
        // overwritten with 0, which starts a new four-launch cycle.
        setOpenCount(openCount + 1);
        if (openCount == 3) {
            setOpenCount(0);
        }
        // Runs when openCount is 1, that is on launches 2, 6, 10 and so on, unless the user opted
        // out.
        if (openCount == 1 && !dontRemindMe) {
            showRateNotification();
        }


        // Runs after the counter update, but openCount still holds the value from before the
        // increment, which is what the update notification checks.
        loadCategories();
    }

    @Override
    public void onDestroy() {
        // Only the superclass runs; this activity holds nothing that needs releasing.
        super.onDestroy();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

}
