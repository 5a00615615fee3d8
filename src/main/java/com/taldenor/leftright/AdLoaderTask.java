/*
 * Sets up the ad library off the main thread and then shows a banner. doInBackground runs initAds,
 * which returns false if Ads.init throws. AsyncTask hands that result to onPostExecute on the UI
 * thread, and showBannerAd adds the banner there.
 */
package com.taldenor.leftright;

import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.brarofen.ads.sdk.Ads;

class AdLoaderTask extends AsyncTask<Void, Boolean, Boolean> {
    final MainActivity activity;

    AdLoaderTask(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Any exception from Ads.init is logged and turns into false, so the task finishes normally
     * instead of crashing.
     */
    protected Boolean initAds(Void... param) {
        boolean init = true;
        try {
            Ads.init(activity, "YOUR_APP_ID", "YOUR_SECRET_KEY");
        } catch (Exception e) {
            Log.e("init exception", "error", e);
            init = false;
        }
        return init;
    }

    protected void showBannerAd(Boolean init) {

        ViewGroup contentView = (ViewGroup) activity.findViewById(R.id.banner_ad_container);
        // On false no banner is preloaded or added, and the container stays empty.
        if (init) {
            Ads.preLoad("YOUR_BANNER_TAG_ID", Ads.AdFormat.banner);
            try {
                contentView.addView(Ads.createBannerView(activity, "YOUR_BANNER_TAG_ID"),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                // A failure while creating or adding the banner is only logged.
                Log.e("add view exception", "error", e);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return initAds(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showBannerAd(result);
    }
}
