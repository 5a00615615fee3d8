/* Stand-in for the ad SDK: posted when the user asks to download an ad's app. */
package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

public class DownloadEvent {
    public final Ad ad;

    public DownloadEvent(Ad ad) {
        this.ad = ad;
    }
}
