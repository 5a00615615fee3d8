/* Stand-in for the ad SDK: binds an ad's texts; no image is fetched, as there is no server. */
package com.brarofen.ads.sdk.utils;

import android.view.View;
import android.widget.TextView;

import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.Ad;
import com.squareup.picasso.Callback;

public enum AdViewBinders {
    TITLE, DESCRIPTION, DOWNLOAD_COUNT, SIZE, ICON, BANNER, SCREENSHOT;

    /** Puts the ad's text into its TextView; ICON leaves the placeholder. */
    public void bind(Ad ad, View root) {
        switch (this) {
            case TITLE:
                setText(root, R.id.wdj_ad_title, ad.title);
                break;
            case DESCRIPTION:
                setText(root, R.id.wdj_ad_description, ad.description);
                break;
            case DOWNLOAD_COUNT:
                setText(root, R.id.wdj_ad_download_count, ad.downloadCount);
                break;
            case SIZE:
                setText(root, R.id.wdj_ad_size, ad.size);
                break;
            default:
                break;
        }
    }

    /** BANNER and SCREENSHOT: an ad with that image reports onError, as the image cannot be fetched. */
    public void bind(Ad ad, View root, Callback callback) {
        String[] images = this == BANNER ? ad.banner : ad.screenshots;
        if (images == null || images.length == 0) {
            return;
        }
        if (this == BANNER && callback instanceof View.OnClickListener) {
            root.findViewById(R.id.wdj_ad_banner_image).setOnClickListener((View.OnClickListener) callback);
        }
        callback.onError();
    }

    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
