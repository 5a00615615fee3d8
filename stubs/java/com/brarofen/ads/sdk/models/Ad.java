/* Stand-in for the ad SDK: one ad, as the service would deliver it. */
package com.brarofen.ads.sdk.models;

public class Ad {
    public String bidId;
    public String packageName;
    public String imprUrl;
    public String[] banner;
    public String[] screenshots;
    public String title;
    public String description;
    public String downloadCount;
    public String size;
}
