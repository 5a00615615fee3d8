/* Stand-in for the ad SDK: the queues that requests are sent on. */
package com.brarofen.ads.sdk.utils;

public enum RequestQueues {
    DEFAULT
}
