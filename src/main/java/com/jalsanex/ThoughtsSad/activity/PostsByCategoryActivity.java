/*
 * Shows the posts of one category in a vertical RecyclerView, with a banner ad, a back button and
 * a share button. onCreate reads the category id from the "id" extra and calls loadPosts.
 * loadPosts checks connectivity, fetches the posts on a worker thread, then switches among the
 * container, loading, no-data and error panels through helpers posted to the UI thread. The error
 * panel's try-again button reloads with the same categoryId. The banner ad is paused, resumed and
 * destroyed along with the activity.
 */
package com.jalsanex.ThoughtsSad.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.adapters.PostsAdapter;

import api.ImageConfig;

import models.PostsResult;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.app.MainApplication;
import com.jalsanex.ThoughtsSad.fontawesome.TextAwesome;

import java.util.ArrayList;
import java.util.List;

import utils.ConnectionUtils;

import base.BaseActivity;

public class PostsByCategoryActivity extends BaseActivity {

    private AdView adView;
    /**
     * Starts as an empty list in onCreate and is replaced by the fetched list on each successful
     * load.
     */
    public List<PostsResult.Post> posts;
    RecyclerView postsList;
    TextView errorDescription;
    LinearLayout containerLayout, noDataLayout, errorLayout, loadingLayout;
    Button tryAgainButton;
    ImageView errorIcon;

    private final String tag = PostsByCategoryActivity.class.getSimpleName();
    /**
     * Stays 0 when there is no intent and becomes -1 when the extra is missing; retries from the
     * error panel reuse it.
     */
    int categoryId = 0;
    // Layout Manager
    LinearLayoutManager mLayoutManager;
    /**
     * Font-icon views used as the share and back buttons; they are bound after loading starts.
     */
    TextAwesome shareButton, backButton;

    @SuppressLint("SetTextI18n")
    private void showContainer() {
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

    /**
     * Hides the container and the loading panel itself, so the error paths in loadPosts need no
     * showContainer first.
     */
    private void showError(final Drawable icon, final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    containerLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                    errorIcon.setImageDrawable(icon);
                    errorDescription.setText(message);

                    // The listener is reset on each error; offline clicks leave the error panel as
                    // it is.
                    tryAgainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ConnectionUtils.isNetworkAvailable()) {
                                errorLayout.setVisibility(View.GONE);
                                containerLayout.setVisibility(View.VISIBLE);
                                loadPosts(categoryId);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Queued on the UI thread because the worker thread calls it before fetching.
     */
    private void showLoading() {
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

    public void loadPosts(final Integer id) {
        // Connectivity is checked on the calling thread; the shared static flag is updated before
        // the fetch starts.
        MainApplication.initialized = ConnectionUtils.isNetworkAvailable();
        if (MainApplication.initialized) {
            new Thread(new Runnable() {
                public void run() {
                    final PostsResult result;
                    try {
                        showLoading();

                        // The network fetch runs on the worker thread; any exception leads to the
                        // catch below and the server error.
                        result = ImageConfig.getPostsByCategory(id);

                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // A null result or a null post list shows the server error; an
                                    // empty list shows the no-data panel.
                                    if (result != null) {
                                        posts = result.getPosts();
                                        if (posts != null) {
                                            if (!posts.isEmpty()) {

                                                // The same layout manager instance is set again on
                                                // each successful load.
                                                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                                postsList.setLayoutManager(mLayoutManager);

                                                PostsAdapter postsAdapter = new PostsAdapter(PostsByCategoryActivity.this, posts);
                                                postsList.setAdapter(postsAdapter);
                                                showContainer();
                                            } else {
                                                // showContainer hides the loading panel first.
                                                showContainer();
                                                showNoData();
                                            }
                                        } else {
                                            showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                                    getResources().getString(R.string.server_error));
                                        }
                                    } else {

                                        showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                                getResources().getString(R.string.server_error));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    } catch (Exception e) {
                        // A failed fetch shows the server error, whose retry loads again.
                        e.printStackTrace();
                        // Reached from the worker thread; showError queues its changes on the UI
                        // thread.
                        showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_server_error_gray_64dp), null),
                                getResources().getString(R.string.server_error));
                    }
                }
            }).start();
        } else {
            // Offline: no thread is started and the no-connection error is shown.
            showError(VectorDrawableCompat.create(getResources(), (R.drawable.ic_no_connection_gray_64dp), null),
                    getResources().getString(R.string.no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_by_category);


        adView = findViewById(R.id.adView);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this);
        // The banner ad is requested once, only if the network is up when the activity is created;
        // it is not retried later.
        if (ConnectionUtils.isNetworkAvailable()) {
            // Request a Banner Ad
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load the adView with the ad request
            adView.loadAd(adRequest);
        }

        // initialize Toolbar
        Toolbar myToolbar = findViewById(R.id.my_toolbar);

        postsList = findViewById(R.id.list_posts);
        errorDescription = findViewById(R.id.tv_error_description);

        containerLayout = findViewById(R.id.ll_container_images_by_category);
        noDataLayout = findViewById(R.id.ll_no_data_images_by_category);
        errorLayout = findViewById(R.id.ll_error);
        loadingLayout = findViewById(R.id.ll_pb_loading_images_by_category);
        tryAgainButton = findViewById(R.id.btn_try_again);
        errorIcon = findViewById(R.id.img_error_icon);
        mLayoutManager = new LinearLayoutManager(PostsByCategoryActivity.this);

        // Set the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        setSupportActionBar(myToolbar);

        // Gives readers a non-null list before the worker thread replaces it.
        posts = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("id", -1);
        }
        // loadPosts returns right after starting its thread, so the button bindings below run
        // without waiting for the fetch.
        loadPosts(categoryId);

        shareButton = findViewById(R.id.ta_share);
        backButton = findViewById(R.id.ta_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {


                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text joins two string resources and ConnectionUtils.appLink, all read
                // through MainApplication.currentActivity.
                String link = MainApplication.currentActivity.getResources().getString(R.string.share_read) +
                        MainApplication.currentActivity.getResources().getString(R.string.from_here) + ConnectionUtils.appLink;
                intent.putExtra(Intent.EXTRA_SUBJECT, MainApplication.currentActivity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, link);
                // The chooser title is a fixed string literal rather than a resource.
                startActivity(Intent.createChooser(intent, "مشاركة"));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // The ad pauses before the activity does and resumes only after it does.
        adView.pause();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
}
