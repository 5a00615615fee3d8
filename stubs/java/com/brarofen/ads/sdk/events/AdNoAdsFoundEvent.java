/* Stand-in for the ad SDK: posted when a slot has no ad to show. */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.Ads;

public class AdNoAdsFoundEvent {
    public final Ads.AdFormat format;
    public final String tagId;
    public final String extra;
    public final String message;
    public final Throwable exception;

    public AdNoAdsFoundEvent(Ads.AdFormat format, String tagId, String extra, String message, Throwable exception) {
        this.format = format;
        this.tagId = tagId;
        this.extra = extra;
        this.message = message;
        this.exception = exception;
    }
}
