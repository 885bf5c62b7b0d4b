/*
 * Shows the splash layout, looks for an AppsLink extra in the launching intent, and forwards its
 * value to CategoryActivity as the value extra, then finishes.
 */
package com.jalsanex.ThoughtsSad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.jalsanex.ThoughtsSad.R;

import base.BaseActivity;

public class SplashScreenActivity extends BaseActivity {

    String appsLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        MobileAds.initialize(this);
        // Any exception in this block is only printed; finish is then skipped and the splash stays
        // open.
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("AppsLink")) {
                    // Each key's string value is stored in turn, and the loop stops on the key
                    // equal to AppsLink ignoring case, so appsLink ends with that value; with no
                    // extras or no such key, null is forwarded.
                    for (String key : getIntent().getExtras().keySet()) {
                        appsLink = getIntent().getExtras().getString(key);
                        Log.d("ssss", "Key: " + key + " Value: " + appsLink);

                        if (key.equalsIgnoreCase("AppsLink")) {
                            Log.d("ssss", "AppsLink: found " + key);
                            break;
                        }
                    }
                }
            }
            Intent intent = new Intent(SplashScreenActivity.this, CategoryActivity.class);
            intent.putExtra("value", appsLink);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
