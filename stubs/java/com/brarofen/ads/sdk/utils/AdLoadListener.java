/* Stand-in for the ad SDK: receives what an AdLoader loads. */
package com.brarofen.ads.sdk.utils;

import com.brarofen.ads.sdk.models.Ad;

import java.util.List;

public interface AdLoadListener {
    void onGotAds(List<Ad> ads, int startIndex, int size);

    void onGotEof(String message, Throwable exception);
}
