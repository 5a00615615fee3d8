package com.brarofen.ads.sdk.ui;

import android.view.View;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsCore;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.squareup.picasso.Callback;

/**
 * Bound to a single ad. Clicks always use the default confirm layout, whatever layout was given to
 * initAds.
 */
class InterstitialView$BannerCallbackAndListener implements View.OnClickListener, Callback
{
  final InterstitialView view;
  private final Ad ad;

  public InterstitialView$BannerCallbackAndListener(InterstitialView view, Ad paramAd)
  {
    this.view = view;
    this.ad = paramAd;
  }

  @Override
  public void onClick(View paramView)
  {
    new ConfirmDialog(this.view.getContext(), this.ad, R.layout.confirm_download).show();
  }

  @Override
  public void onError()
  {
    AdsCore.eventBus.post(new AdNoAdsFoundEvent(Ads.AdFormat.interstitial, this.view.adLoader.tagId, this.view.adLoader.extra, "banner load fail", null));
    AdsCore.eventBus.post(MuceActivityEvent.create(1, this.view.adLoader.tagId, null));
  }

  @Override
  public void onSuccess()
  {
  }
}
