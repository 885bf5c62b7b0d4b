/*
 * Lists post titles in a RecyclerView and opens PostsDetailsActivity for a tapped post, sometimes
 * after an interstitial ad. The constructor starts loading an ad. A tap goes through
 * showAdThenOpen, which checks the shared ConnectionUtils.clickCount. When the count is 1, 3 or 6
 * and an ad is loaded, it shows the ad and opens the post from the ad's callbacks. Otherwise it
 * opens the post at once. openDetails raises the shared counters, so later taps in any adapter
 * that uses them see the new count.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsanex.ThoughtsSad.R;
import com.jalsanex.ThoughtsSad.activity.PostsDetailsActivity;

import models.PostsResult.Post;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import utils.ConnectionUtils;

import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Post> posts;
    private final Activity activity;
    /**
     * Set by the load callback. Reset to null when loading fails, when the ad has shown, or when
     * it fails to show.
     */
    private InterstitialAd interstitialAd;

    public PostsAdapter(Activity activity, List<Post> posts) {
        this.activity = activity;
        this.posts = posts;
        loadInterstitial();
    }

    /**
     * clickCount goes up in openDetails, so a count of 1 means one post was already opened. For
     * example, the first tap (count 0) opens directly, and the second tap (count 1) shows the ad
     * if one is loaded.
     */
    private void showAdThenOpen(Post post) {
        // The interstitial is only shown at certain click counts.
        int count = ConnectionUtils.clickCount;
        if (count == 1 || count == 3 || count == 6) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                // The post is opened from these callbacks, on dismissal or on a failure to show.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        openDetails(post);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        interstitialAd = null;
                        openDetails(post);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the ad here means a later eligible tap finds none. That tap
                        // starts a new load and opens the post directly. So if the ad shows at
                        // count 1, count 3 only loads, and the new ad can appear at count 6.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                // Returning here keeps the post from opening twice, since the callbacks open it.
                return;
            } else {
                // The new ad arrives too late for this tap and only helps later eligible counts.
                loadInterstitial();
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        }
        openDetails(post);
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the interstitial string resource.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");
                    }
                });
    }

    private void openDetails(Post post) {
        Intent intent = new Intent(activity, PostsDetailsActivity.class);
        // The post's fields go to the details screen as extras under these keys.
        intent.putExtra("postsID", post.getPostsId());
        intent.putExtra("quote", post.getQuote());
        intent.putExtra("catId", post.getCatId());
        intent.putExtra("categoryName", post.getCategoryName());
        activity.startActivity(intent);
        // Every opened post advances the shared counters that decide when the ad and the post
        // screen's dialogs show, whichever adapter opened it.
        ConnectionUtils.clickCount++;
        ConnectionUtils.dialogType++;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // A null entry is skipped, so a recycled holder keeps the title and listener from its
        // earlier bind.
        if (posts.get(i) != null) {
            final Post post = posts.get(i);
            // The cast holds because onCreateViewHolder only returns PostViewHolder.
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            postViewHolder.title.setText(post.getTitle());

            postViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdThenOpen(post);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_posts_by_category, parent, false);
        return new PostViewHolder(view);
    }

    /**
     * Looks up the title and container views once per holder so binding does not search again.
     */
    private class PostViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout container;

        private PostViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtPosts);
            container = view.findViewById(R.id.llPosts);
        }
    }

}
