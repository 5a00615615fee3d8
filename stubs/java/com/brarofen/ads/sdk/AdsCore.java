/* Stand-in for the ad SDK: its event bus, and a bid tracker without the service's pacing. */
package com.brarofen.ads.sdk;

import com.squareup.otto.Bus;

public class AdsCore {
    public static final Bus eventBus = new Bus();
    public static final BidTracker bidTracker = new BidTracker();

    /** The service's pacing is not rebuilt: every bid may be shown. */
    public static class BidTracker {
        public boolean canShow(String bidId) {
            return true;
        }

        public void markShown(String bidId) {
        }
    }
}
