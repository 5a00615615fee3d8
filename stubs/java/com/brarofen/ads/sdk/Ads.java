/* Stand-in for the ad SDK: no ad server is reached, and the banner is a plain placeholder. */
package com.brarofen.ads.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Ads {
    public enum AdFormat {
        banner, interstitial
    }

    /** There is no ad server to sign in to here. */
    public static void init(Context context, String appId, String secretKey) {
    }

    /** There is no ad server to load from here. */
    public static void preLoad(String tagId, AdFormat format) {
    }

    /** A solid strip with the word Ad. */
    public static View createBannerView(Context context, String tagId) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF1565C0);
        banner.setPadding(0, 24, 0, 24);
        return banner;
    }
}
