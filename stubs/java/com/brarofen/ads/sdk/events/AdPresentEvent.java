/* Stand-in for the ad SDK: posted when a slot has ads to show. */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads;

public class AdPresentEvent {
    public final Ads.AdFormat format;
    public final String tagId;
    public final String extra;

    public AdPresentEvent(Ads.AdFormat format, String tagId, String extra) {
        this.format = format;
        this.tagId = tagId;
        this.extra = extra;
    }
}
