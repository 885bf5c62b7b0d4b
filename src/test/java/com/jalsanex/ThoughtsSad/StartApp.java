/*
 * Runs the startup path against a local HTTP server: the server's URL becomes
 * ImageConfig.BASE_URL, the splash screen is built, and the intent it starts is replayed into
 * CategoryActivity, whose outcome is printed.
 */
package com.jalsanex.ThoughtsSad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalsanex.ThoughtsSad.activity.CategoryActivity;
import com.jalsanex.ThoughtsSad.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ImageConfig;
import contentserver.ContentServer;

/**
 * Starts the app as its host would: the content server stand-in, the splash screen, then the
 * categories it forwards to; prints what the categories screen shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(ContentServer.DEFAULT_DATA);
        // BASE_URL is static, so it keeps this server's URL after the test ends.
        ImageConfig.BASE_URL = server.start();
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // If the splash screen started nothing, next is null and the print below throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash started " + next.getComponent().getShortClassName()
                    + (splash.isFinishing() ? " and finished" : ""));
            // Replaying the splash screen's own intent carries over any extras it set.
            CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
            GridView grid = screen.findViewById(R.id.gdCategory);
            View error = screen.findViewById(R.id.ll_error);
            View noData = screen.findViewById(R.id.ll_no_data_category);
            // The loop polls at most 200 times, 50 ms apart (about 10 seconds). Each pass idles
            // the main looper so that results posted to it get delivered, and the loop stops as
            // soon as a grid adapter, the error panel or the no-data panel appears.
            for (int i = 0; i < 200 && grid.getAdapter() == null && error.getVisibility() != View.VISIBLE
                    && noData.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ListAdapter adapter = grid.getAdapter();
            if (adapter != null) {
                System.out.println("Categories (" + adapter.getCount() + "):");
                for (int i = 0; i < adapter.getCount(); i++) {
                    // With no view to reuse, each call inflates a new cell just to read its name.
                    View cell = adapter.getView(i, null, grid);
                    System.out.println("  " + ((TextView) cell.findViewById(R.id.txtNameCat)).getText());
                }
            } else if (error.getVisibility() == View.VISIBLE) {
                System.out.println("Error panel: "
                        + ((TextView) screen.findViewById(R.id.tv_error_description)).getText());
            } else if (noData.getVisibility() == View.VISIBLE) {
                System.out.println("No-data panel");
            } else {
                // This branch is reached only when the polling budget ran out with none of the
                // three outcomes shown.
                System.out.println("Still loading");
            }
        } finally {
            server.stop();
        }
    }
}
