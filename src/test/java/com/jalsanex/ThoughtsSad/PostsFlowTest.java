/*
 * Drives the category posts list and the post details screen under Robolectric: each test builds
 * an activity from an intent, clicks its views, and checks what it shows and which activities it
 * starts. posts() builds the list for a category id and waits until loading has ended, post()
 * builds the details screen for a quote, item() lays out the RecyclerView so a row can be clicked,
 * and textOf() unwraps a share chooser. The static counters ConnectionUtils.clickCount and
 * dialogType are set before a screen is built and carry over from one screen to the next within a
 * test, so the order of setting and building matters. Each getNextStartedActivity call removes the
 * intent it returns, so every started activity is read once.
 */
package com.jalsanex.ThoughtsSad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.jalsanex.ThoughtsSad.activity.PostsByCategoryActivity;
import com.jalsanex.ThoughtsSad.activity.PostsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.ConnectionUtils;

@RunWith(RobolectricTestRunner.class)
public class PostsFlowTest extends AppTestSupport {

    private PostsByCategoryActivity posts(int categoryId) throws Exception {
        Intent intent = new Intent(app(), PostsByCategoryActivity.class).putExtra("id", categoryId);
        PostsByCategoryActivity screen = Robolectric.buildActivity(PostsByCategoryActivity.class, intent).setup().get();
        // The wait ends on any of the three end panels and not on the list, so one helper serves
        // the success, server-error and no-data cases; the loading panel is not among them, so the
        // helper returns only once loading is over.
        waitFor(() -> shown(screen, R.id.ll_container_images_by_category) || shown(screen, R.id.ll_error)
                || shown(screen, R.id.ll_no_data_images_by_category));
        return screen;
    }

    private PostsDetailsActivity post(String quote) {
        Intent intent = new Intent(app(), PostsDetailsActivity.class).putExtra("quote", quote);
        // No wait follows setup here, because the tests read the shown quote right after it.
        return Robolectric.buildActivity(PostsDetailsActivity.class, intent).setup().get();
    }

    private static boolean shown(android.app.Activity screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View item(RecyclerView list, int position) {
        // The list is measured and laid out by hand so that it creates and binds its view holders.
        // The raw 1000 is a MeasureSpec with no mode bits, so it reads as UNSPECIFIED with size
        // 1000. A row with no holder inside those bounds makes findViewHolderForAdapterPosition
        // return null, and .itemView then throws.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String textOf(Intent chooser) {
        // A share chooser carries the actual send intent under EXTRA_INTENT; the text is read from
        // that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void postsOfACategoryWithBannerShareAndBack() throws Exception {
        serve(null);
        PostsByCategoryActivity screen = posts(1);
        RecyclerView list = screen.findViewById(R.id.list_posts);
        // Category 1 is expected to hold two posts; item(list, 1) below is the second of them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("غياب", ((TextView) item(list, 1).findViewById(R.id.txtPosts)).getText().toString());
        // The AdView used here reports loading once loadAd has been called, so this shows that the
        // list screen requested a banner.
        assertTrue(((AdView) screen.findViewById(R.id.adView)).isLoading());

        screen.findViewById(R.id.ta_share).performClick();
        String text = textOf(shadowOf(screen).getNextStartedActivity());
        // The list screen's share text joins the two strings and the link with no separator,
        // unlike the details screen, which puts a newline before the link.
        assertEquals(app().getString(R.string.share_read) + app().getString(R.string.from_here) + ConnectionUtils.appLink, text);

        screen.findViewById(R.id.ta_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void postsPanelsForNoDataServerErrorAndNoConnection() throws Exception {
        serve(null);
        PostsByCategoryActivity screen = posts(99);
        // Category 99 ends on the no-data panel, and the loading panel must be hidden by then.
        assertTrue(shown(screen, R.id.ll_no_data_images_by_category));
        assertFalse(shown(screen, R.id.ll_pb_loading_images_by_category));

        serve(UPDATE);
        assertEquals(app().getString(R.string.server_error),
                ((TextView) posts(1).findViewById(R.id.tv_error_description)).getText().toString());

        serve(null);
        // While offline the error panel gets the no_internet text, and no banner is requested
        // (isLoading stays false).
        setOnline(false);
        screen = posts(1);
        assertEquals(app().getString(R.string.no_internet),
                ((TextView) screen.findViewById(R.id.tv_error_description)).getText().toString());
        assertFalse(((AdView) screen.findViewById(R.id.adView)).isLoading());
        // The device goes back online before the retry click so that the retry can load the posts.
        setOnline(true);
        screen.findViewById(R.id.btn_try_again).performClick();
        RecyclerView list = screen.findViewById(R.id.list_posts);
        // The retry's result comes in later than the click, so the test waits for an adapter
        // before it counts the rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void interstitialBeforeTheFirstThirdAndSixthPost() throws Exception {
        serve(null);
        // Set before the screen is built so that the first click already sees this count.
        ConnectionUtils.clickCount = 1;
        PostsByCategoryActivity screen = posts(1);
        RecyclerView list = screen.findViewById(R.id.list_posts);
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Row 0 is clicked every time, so every opened post carries the same quote.
            item(list, 0).performClick();
            // A post that opens at once is started before the main looper runs again.
            Intent now = shadowOf(screen).getNextStartedActivity();
            idle();
            Intent later = shadowOf(screen).getNextStartedActivity();
            // "now" means the post started inside the click, "ad" means it started only after the
            // looper ran, and "none" means nothing started. Any "none" breaks the expected string
            // below.
            opened.append(now != null ? "now " : later != null ? "ad " : "none ");
            Intent started = now != null ? now : later;
            if (started != null) {
                // Whether the post opens at once or after an ad, it has to be the details screen
                // with row 0's quote.
                assertEquals(PostsDetailsActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("رحلت وبقي صدى خطواتك في قلبي.", started.getStringExtra("quote"));
            }
        }
        // The third finds the first ad used up: it opens at once and loads the one that the sixth shows.
        assertEquals("ad now now now now ad now ", opened.toString());
    }

    @Test
    public void postScreenShowsTheQuoteAndItsDialogByTheCounter() {
        setOnline(false);
        ConnectionUtils.dialogType = 1;
        // The spaces around the quote are trimmed before it is shown: "  دمعة  " appears as
        // "دمعة".
        PostsDetailsActivity screen = post("  دمعة  ");
        assertEquals("دمعة", ((TextView) screen.findViewById(R.id.txtPosts)).getText().toString());
        assertFalse(((AdView) screen.findViewById(R.id.adView)).isLoading());
        // With dialogType 1 and no connection, no banner is requested and no rating dialog is
        // added.
        assertNull(screen.getFragmentManager().findFragmentByTag("rating"));

        setOnline(true);
        ConnectionUtils.dialogType = 4;
        // A null quote is shown as an empty string.
        screen = post(null);
        assertEquals("", ((TextView) screen.findViewById(R.id.txtPosts)).getText().toString());
        assertTrue(((AdView) screen.findViewById(R.id.adView)).isLoading());
        AlertDialog rating = (AlertDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("rating")).getDialog();
        ((CheckBox) shadowOf(rating).getView()).setChecked(true);
        assertTrue(app().getSharedPreferences("RateNotification", 0).getBoolean("cb_dont_remind_me", false));
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Posted work runs here before the started intent is read.
        idle();
        assertEquals("market://details?id=com.jalsanex.ThoughtsSad", shadowOf(screen).getNextStartedActivity().getDataString());

        // Counter values 7 and 10 each show the share dialog; its positive button starts a share
        // whose text ends with the app link.
        for (int type : new int[]{7, 10}) {
            ConnectionUtils.dialogType = type;
            screen = post("x");
            AlertDialog share = (AlertDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("share")).getDialog();
            share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(textOf(shadowOf(screen).getNextStartedActivity()).endsWith(ConnectionUtils.appLink));
        }

        ConnectionUtils.dialogType = 11;
        post("x");
        // The screen reads 11 while it is being built and leaves the counter at 0.
        assertEquals(0, ConnectionUtils.dialogType);
    }

    @Test
    public void openingAPostAdvancesTheDialogCounter() throws Exception {
        serve(null);
        ConnectionUtils.clickCount = 2;
        // clickCount 2 makes the click start the details screen at once, so the intent is read
        // with no idle in between.
        ConnectionUtils.dialogType = 3;
        PostsByCategoryActivity screen = posts(1);
        item(screen.findViewById(R.id.list_posts), 0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The screen is built from the intent that was actually started, so it gets exactly the
        // extras the list put in.
        PostsDetailsActivity details = Robolectric.buildActivity(PostsDetailsActivity.class, intent).setup().get();
        // The counter was set to 3, yet the opened post shows the rating dialog that dialogType 4
        // brought up above.
        assertNotNull(details.getFragmentManager().findFragmentByTag("rating"));
    }

    @Test
    public void copyPutsTheShownQuoteOnTheClipboardWithASnackbar() {
        PostsDetailsActivity screen = post("  دمعة  ");
        screen.findViewById(R.id.iv_copy).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the trimmed quote as shown, not the raw extra.
        assertEquals("دمعة", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ViewGroup content = screen.findViewById(android.R.id.content);
        // This check relies on View.toString starting with the class name, and on the snackbar's
        // view being the last child added to the content view.
        assertTrue(String.valueOf(content.getChildAt(content.getChildCount() - 1)).contains("Snackbar"));
    }

    @Test
    public void shareToEachAppOrAToastWhenItIsMissing() {
        PostsDetailsActivity screen = post("دمعة");
        int[] ids = {R.id.iv_facebook, R.id.iv_whatsapp, R.id.iv_twitter, R.id.iv_google_plus, R.id.iv_share};
        // The two arrays are paired by index. The generic share button (iv_share) sets no package,
        // so its send intent is not bound to one app.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.google.android.apps.plus", null};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i], send.getPackage());
            // Every button shares the quote, a newline, then the app link.
            assertEquals("دمعة\n" + ConnectionUtils.appLink, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        screen.findViewById(R.id.ta_share).performClick();
        assertEquals("دمعة\n" + ConnectionUtils.appLink, textOf(shadowOf(screen).getNextStartedActivity()));

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no installed activity handles. Nothing is installed here, so the WhatsApp share
        // fails and the screen shows the toast instead.
        shadowOf(app()).checkActivities(true);
        screen.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("قم بتثبيت واتس اب", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSavesTheQuoteAndClosesTheScreen() {
        PostsDetailsActivity screen = post("دمعة");
        screen.findViewById(R.id.ta_back).performClick();
        // The back button stores the shown quote under saved_quote in the Quotes preferences and
        // also finishes the screen.
        assertEquals("دمعة", app().getSharedPreferences("Quotes", 0).getString("saved_quote", null));
        assertTrue(screen.isFinishing());
    }
}
