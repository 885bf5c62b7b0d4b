/*
 * Displays one quote passed in by intent extras and lets the user copy it or share it, either to a
 * named app or through the system chooser. onCreate reads the extras, binds the views, loads a
 * banner ad when ads are enabled, shows the formatted quote and maybe a dialog, then wires every
 * button. Each share sends the same text: the quote as shown on screen, a newline, then the app
 * link, so shares carry the displayed text rather than the raw extra. The banner is paused,
 * resumed and destroyed along with the activity.
 */
package com.jalsanex.ThoughtsSad.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.app.MainApplication;
import com.jalsanex.ThoughtsSad.fontawesome.TextAwesome;

import com.google.android.gms.ads.AdRequest;

import base.BaseActivity;

import dialogs.RatingDialogFragment;
import dialogs.ShareDialogFragment;

import utils.ConnectionUtils;

public class PostsDetailsActivity extends BaseActivity {

    private final String TAG = PostsDetailsActivity.class.getSimpleName();
    /**
     * Both stay null when the starting intent lacks the quote or categoryName extra.
     */
    String quote, categoryName;
    /**
     * Both stay 0 unless the intent supplies postsID and catId.
     */
    int postId, catId;
    AdView adView;
    TextView quoteText;
    RelativeLayout contentLayout;
    TextAwesome shareButton, backButton;

    // Shows the rating or share dialog depending on the shared counter; resets the counter once it passes 10.
    private void showRatingOrShareDialog() {
        // The text view is filled before any dialog opens, and every later handler reads its text
        // back, so copies and shares use this formatted version.
        quoteText.setText(ConnectionUtils.formatQuote(quote));
        // Example: a counter of 4 opens the rating dialog, 7 or 10 opens the share dialog, 11 or
        // more resets it to 0 with no dialog, and any other value shows nothing; nothing here
        // increments it.
        if (ConnectionUtils.dialogType == 4) {
            new RatingDialogFragment().show(getFragmentManager(), "rating");
        } else if (ConnectionUtils.dialogType == 7 || ConnectionUtils.dialogType == 10) {
            new ShareDialogFragment().show(getFragmentManager(), "share");
        } else if (ConnectionUtils.dialogType > 10) {
            ConnectionUtils.dialogType = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detailes);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        adView = findViewById(R.id.adView);
        quoteText = findViewById(R.id.txtPosts);
        contentLayout = findViewById(R.id.rl_contenr);
        shareButton = findViewById(R.id.ta_share);
        backButton = findViewById(R.id.ta_back);
        ImageView shareIcon = findViewById(R.id.iv_share),
                googlePlusIcon = findViewById(R.id.iv_google_plus),
                twitterIcon = findViewById(R.id.iv_twitter),
                whatsappIcon = findViewById(R.id.iv_whatsapp),
                facebookIcon = findViewById(R.id.iv_facebook),
                copyIcon = findViewById(R.id.iv_copy);


        setupToolbar(toolbar);
        Intent intent = getIntent();
        if (intent != null) {
            // Passing the current field as the default keeps 0 when the extra is absent; note that
            // the key is postsID.
            postId = intent.getIntExtra("postsID", postId);
            quote = intent.getStringExtra("quote");
            catId = intent.getIntExtra("catId", catId);
            categoryName = intent.getStringExtra("categoryName");
        }

        MobileAds.initialize(this);
        // The ad request is made only when ads are enabled; otherwise the AdView stays empty, but
        // the lifecycle methods below still pause, resume and destroy it.
        if (ConnectionUtils.isAdsEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Runs after the extras are read because it formats the quote field.
        showRatingOrShareDialog();
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard comes from the application context; if the service is null,
                // nothing is copied and no snackbar shows.
                ClipboardManager clipboard = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the app name and the content is the formatted on-screen text,
                // not the raw quote extra.
                ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), quoteText.getText());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    // The snackbar anchors on the local toolbar, which this listener can capture
                    // because it is never reassigned.
                    Snackbar.make(toolbar, getString(R.string.copy_text), Snackbar.LENGTH_LONG).show();
                }
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // setPackage limits the send to that one app; if starting fails with
                // ActivityNotFoundException, the catch shows a toast instead of crashing.
                sendIntent.setPackage("com.facebook.katana");
                try {
                    startActivity(Intent.createChooser(sendIntent, "مشاركة علي فيس بوك"));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(PostsDetailsActivity.this, "قم بتثبيت فيس بوك", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // Same flow as the Facebook handler, aimed at the WhatsApp package.
                sendIntent.setPackage("com.whatsapp");
                try {
                    startActivity(Intent.createChooser(sendIntent, "مشاركة علي واتس اب"));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(PostsDetailsActivity.this, "قم بتثبيت واتس اب", Toast.LENGTH_SHORT).show();
                }
            }
        });


        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // Same flow again, aimed at the Twitter package.
                sendIntent.setPackage("com.twitter.android");
                try {
                    startActivity(Intent.createChooser(sendIntent, "مشاركة علي تويتر"));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(PostsDetailsActivity.this, "قم بتثبيت تويتر", Toast.LENGTH_SHORT).show();
                }
            }
        });


        googlePlusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // Same flow again, aimed at the package set here.
                sendIntent.setPackage("com.google.android.apps.plus");
                try {
                    startActivity(Intent.createChooser(sendIntent, "مشاركة علي قوقل بلص"));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(PostsDetailsActivity.this, "قم بتثبيت قوقل بلص", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // No package and no catch, so the chooser offers every app that accepts plain
                // text.
                startActivity(Intent.createChooser(sendIntent, "مشاركة"));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        quoteText.getText().toString() + "\n" + ConnectionUtils.appLink);
                // Builds the same untargeted share as the share icon above.
                startActivity(Intent.createChooser(sendIntent, "مشاركة"));
            }
        });

        // Saves the raw quote extra, not the formatted text on screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the quote, then closes the screen.
                ConnectionUtils.saveQuote(quote);
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // adView is looked up in onCreate, so these calls assume the layout has R.id.adView;
        // destroy runs before super, while the activity is still alive.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pausing before super and resuming after super keeps the ad active only while the
        // activity is in the foreground.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
}
