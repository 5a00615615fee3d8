/* Stand-in for the ad SDK: there is no ad server to send the impression to, so it is logged. */
package com.brarofen.ads.sdk.requests;

import android.util.Log;

import com.brarofen.ads.sdk.utils.RequestQueues;

public class AdImpressionRequest {
    private final String url;

    public AdImpressionRequest(String url) {
        this.url = url;
    }

    public void send(RequestQueues queue) {
        Log.i("AdImpressionRequest", "impression " + url + " not sent: no ad server");
    }
}
