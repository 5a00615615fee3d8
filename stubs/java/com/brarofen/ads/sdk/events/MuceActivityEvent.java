/* Stand-in for the ad SDK: reports an ad shown, or a slot that found none. */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

public class MuceActivityEvent {
    public final int kind;
    public final Ad ad;
    public final String tagId;
    public final Throwable exception;

    private MuceActivityEvent(int kind, Ad ad, String tagId, Throwable exception) {
        this.kind = kind;
        this.ad = ad;
        this.tagId = tagId;
        this.exception = exception;
    }

    public static MuceActivityEvent create(int kind, Ad ad) {
        return new MuceActivityEvent(kind, ad, null, null);
    }

    public static MuceActivityEvent create(int kind, String tagId, Throwable exception) {
        return new MuceActivityEvent(kind, null, tagId, exception);
    }
}
