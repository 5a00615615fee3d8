/* Stand-in for the ad SDK: loads from an inventory that only a test stocks, as no ad server is reached. */
package com.brarofen.ads.sdk.utils;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.models.Ad;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    public static final List<Ad> inventory = new ArrayList<Ad>();

    public final String tagId;
    public final String extra;
    private final AdLoadListener listener;

    public AdLoader(Ads.AdFormat format, String tagId, String extra, AdLoadListener listener) {
        this.tagId = tagId;
        this.extra = extra;
        this.listener = listener;
    }

    /** Answers the ads from start, at most size of them, or the end of the inventory. */
    public void load(int start, int size) {
        if (start >= inventory.size()) {
            listener.onGotEof("no more ads", null);
            return;
        }
        List<Ad> ads = new ArrayList<Ad>(inventory.subList(start, Math.min(inventory.size(), start + size)));
        listener.onGotAds(ads, start, ads.size());
    }
}
