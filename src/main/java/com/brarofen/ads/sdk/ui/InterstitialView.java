/*
 * Shows interstitial ads one at a time from a per-slot sequence, fetched in batches of five
 * through an AdLoader that reports back through onGotAds and onGotEof. initAds runs once per view:
 * it binds the slot's shared cursor, finds the banner and non-banner containers and asks showNext
 * for the first ad. showNext takes the next showable loaded ad, or sets pendingShow, which the
 * next onGotAds or end-of-data wrap then completes. Impressions, shown marks and ad events go out
 * through the SDK's bid tracker and event bus, and the view is subscribed to the bus only while
 * attached to a window.
 */
package com.brarofen.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsCore;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.AdPresentEvent;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.initsteps.ExcludedAppsStep;
import com.brarofen.ads.sdk.initsteps.InstalledAppsStep;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.requests.AdImpressionRequest;
import com.brarofen.ads.sdk.utils.AdLoader;
import com.brarofen.ads.sdk.utils.AdLoadListener;
import com.brarofen.ads.sdk.utils.AdViewBinders;
import com.brarofen.ads.sdk.utils.RequestQueues;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialView extends FrameLayout implements AdLoadListener {

  /**
   * One cursor per slot name, shared by every view of that slot in the process, so a new view for
   * a slot continues where the previous one stopped. Access to the map is guarded by synchronizing
   * on the map itself in initAds.
   */
  private static final Map<String, AtomicInteger> counters = new HashMap<String, AtomicInteger>();

  private View bannerView;
  private View nonBannerView;

  /**
   * Set only in initAds; being non-null is how a second initAds call is detected.
   */
  AdLoader adLoader;

  /**
   * Position of the next ad to consider. This is the slot's shared counter, so advancing or
   * resetting it also moves every other view of the same slot.
   */
  private AtomicInteger index;
  /**
   * Makes AdPresentEvent go out only once per view, on the first batch received.
   */
  private boolean presentSent = false;
  /**
   * True when showNext found nothing ready; the next onGotAds, or a wrap in onGotEof, calls
   * showNext again.
   */
  private boolean pendingShow = false;
  // Set when a show that found nothing wraps to 0, and cleared when an ad is shown.
  private boolean wrapped = false;
  /**
   * One past the highest loaded position (start + size), used to decide when to prefetch; -1
   * before any batch arrives.
   */
  private int lastLoadedIndex = -1;
  /**
   * Loaded ads keyed by absolute position in the slot sequence, so batches can arrive for any
   * start index.
   */
  private final SparseArray<Ad> adsByIndex = new SparseArray<Ad>();

  Ad currentAd;

  public InterstitialView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Walks forward from the cursor and returns the first ad the bid tracker allows whose package is
   * neither installed nor excluded. It returns null at the first position with no loaded ad,
   * leaving the cursor on that gap. Example: ads loaded at 0..4, cursor 2, ad 2 installed: cursor
   * moves to 3, ad 3 is returned, and the cursor is left at 4.
   */
  private Ad pollNextAd() {
    for (;;) {
      Ad r = adsByIndex.get(index.get());
      if (r == null) {
        return null;
      }
      // Advanced before the filter check, so a rejected ad is passed over for good.
      index.incrementAndGet();
      if (AdsCore.bidTracker.canShow(r.bidId) && !InstalledAppsStep.installedPackages.contains(r.packageName)
          && !ExcludedAppsStep.excludedPackages.contains(r.packageName)) {
        return r;
      }
    }
  }

  /**
   * Both containers are hidden first. At the end, only the one matching the ad is shown again: the
   * banner container when the ad has a non-empty banner array, otherwise the non-banner one.
   */
  private void showAd(Ad ad) {
    if (ad == null) {
      return;
    }

    // Read by the container click listener, so the confirm dialog always opens for the ad showing
    // at click time.
    currentAd = ad;
    // Showing an ad ends any pending show and re-arms the single wrap retry that onGotEof allows.
    pendingShow = false;
    wrapped = false;
    
    AdsCore.eventBus.post(MuceActivityEvent.create(1, ad));
    AdsCore.bidTracker.markShown(ad.bidId);

    if (bannerView != null) {
      bannerView.setVisibility(GONE);
    }
    if (nonBannerView != null) {
      nonBannerView.setVisibility(GONE);
    }

    // An impression request is sent only when the ad carries an impression URL.
    if (!TextUtils.isEmpty(ad.imprUrl)) {
      new AdImpressionRequest(ad.imprUrl).send(RequestQueues.DEFAULT);
    }
    AdViewBinders.TITLE.bind(ad, this);
    AdViewBinders.DESCRIPTION.bind(ad, this);
    AdViewBinders.DOWNLOAD_COUNT.bind(ad, this);
    AdViewBinders.SIZE.bind(ad, this);
    AdViewBinders.ICON.bind(ad, this);
    
    // The banner binder gets a listener that posts no-ads events if the banner image fails to
    // load.
    AdViewBinders.BANNER.bind(ad, this, new BannerCallbackAndListener(this, ad));
    AdViewBinders.SCREENSHOT.bind(ad, this, new Callback() {

      @Override
      public void onError() {
      }

      @Override
      public void onSuccess() {
      }
      
    });
    if (ad.banner != null && ad.banner.length > 0) {
      if (bannerView != null) {
        bannerView.setVisibility(VISIBLE);
      }
    } else {
      if (nonBannerView != null) {
        nonBannerView.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * Inflates without attaching to vg, which only supplies layout params, so the caller must add
   * the returned view itself.
   */
  public static InterstitialView inflate(Context context, String slot, ViewGroup vg) {
    InterstitialView view = (InterstitialView) LayoutInflater.from(context).inflate(
        R.layout.interstitial, vg, false);
    view.initAds(slot);
    return view;
  }

  public void initAds(String slot) {
    initAds(slot, R.layout.confirm_download);
  }

  /**
   * A second call throws. The showNext call here also starts the first load: lastLoadedIndex is -1
   * and the cursor 0, so -1 - 0 < 5 requests positions 0..4.
   */
  public void initAds(String slot, final int layout) {
    if (adLoader != null) {
      throw new IllegalStateException("multi initAds called");
    }

    synchronized (counters) {
      if (counters.containsKey(slot)) {
        index = counters.get(slot);
      } else {
        index = new AtomicInteger(0);
        counters.put(slot, index);
      }
    }
    adLoader = new AdLoader(Ads.AdFormat.interstitial, slot, null, this);
    // Either container may be absent from the layout, so each use checks for null.
    bannerView = findViewById(R.id.wdj_ad_interstitial_banner);
    nonBannerView = findViewById(R.id.wdj_ad_interstitial_non_banner);
    
    showNext();
    
    // Container clicks use the layout passed here; the banner listener always uses the default
    // confirm layout.
    OnClickListener clickListener = new OnClickListener() {

      @Override
      public void onClick(View v) {
        new ConfirmDialog(getContext(), currentAd, layout).show();
      }
      
    };
    if (bannerView != null) {
      bannerView.setOnClickListener(clickListener);
    }
    if (nonBannerView != null) {
      nonBannerView.setOnClickListener(clickListener);
    }
  }

  /**
   * Bus subscription follows window attachment, so download events are received only while the
   * view is attached.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AdsCore.eventBus.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    AdsCore.eventBus.unregister(this);
  }

  @Subscribe
  public void onDownloadEvent(DownloadEvent event) {
    post(new Runnable() {
      @Override
      public void run() {
        // do nothing for now.
      }
    });
  }

  /**
   * Stores the first size entries of ads at positions startIndex onward. Example: start 5, size 5
   * fills 5..9 and sets lastLoadedIndex to 10.
   */
  @Override
  public void onGotAds(List<Ad> ads, int startIndex, int size) {
    for (int i = 0, actualIndex = startIndex; i < size; i++, actualIndex++) {
      adsByIndex.put(actualIndex, ads.get(i));
    }
    lastLoadedIndex = Math.max(lastLoadedIndex, startIndex + size);

    // The flag is cleared before showNext so that showNext can set it again if this batch still
    // holds nothing showable.
    if (pendingShow) {
      pendingShow = false;
      showNext();
    }

    if (!presentSent) {
      presentSent = true;
      AdsCore.eventBus
          .post(new AdPresentEvent(Ads.AdFormat.interstitial, adLoader.tagId, adLoader.extra));
    }
  }

  @Override
  public void onGotEof(String errorMessage, Throwable exception) {
    // At end of data, a non-zero index wraps to 0, and a show that found nothing tries again once
    // from the ads already loaded. At 0, or when that pass found nothing either, no-ads events are
    // posted.
    if (index.get() != 0 && !wrapped) {
      // This resets the slot's shared counter, so every view of the slot restarts from position 0.
      index.set(0);
      if (pendingShow) {
        // Setting wrapped means that, if this pass finds nothing and the load reaches end of data
        // again, the else branch posts the no-ads events instead of wrapping a second time.
        wrapped = true;
        showNext();
      }
    } else {
      wrapped = false;
      AdsCore.eventBus.post(new AdNoAdsFoundEvent(Ads.AdFormat.interstitial, adLoader.tagId,
          adLoader.extra, errorMessage, exception));
      AdsCore.eventBus.post(MuceActivityEvent.create(1, adLoader.tagId, exception));
    }
  }
  
  /**
   * Last touch point, in this view's coordinates, seen when a touch passed through
   * onInterceptTouchEvent.
   */
  int touchX;
  int touchY;

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Only records the point; the result of super decides interception.
    touchX = (int) ev.getX();
    touchY = (int) ev.getY();
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Reveals the close view in each container that has one and wires l to it. The containers are
   * found in initAds, so calls made before it do nothing.
   */
  public void setCloseButtonClickListener(OnClickListener l) {
    if (bannerView != null) {
      View closeView = bannerView.findViewById(R.id.wdj_ad_close);
      if (closeView != null) {
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(l);
      }
    }
    if (nonBannerView != null) {
      View closeView = nonBannerView.findViewById(R.id.wdj_ad_close);
      if (closeView != null) {
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(l);
      }
    }
  }

  /**
   * Prefetches when fewer than five loaded positions remain past the cursor. Example:
   * lastLoadedIndex 10, cursor 6: 10 - 6 = 4 < 5, so load(6, 5) is called.
   */
  public void showNext() {
    Ad nextAd = pollNextAd();
    if (nextAd == null) {
      pendingShow = true;
    } else {
      showAd(nextAd);
    }
    if (lastLoadedIndex - index.get() < 5) {
      adLoader.load(index.get(), 5);
    }
  }

  /**
   * As a click listener it opens the default confirm dialog for the ad it was built with. As an
   * image callback, a failed load posts the same no-ads events as end of data, with "banner load
   * fail" as the message.
   */
  static class BannerCallbackAndListener implements View.OnClickListener, Callback {
    final InterstitialView view;
    private final Ad ad;

    public BannerCallbackAndListener(InterstitialView view, Ad ad) {
      this.view = view;
      this.ad = ad;
    }

    @Override
    public void onClick(View v) {
      new ConfirmDialog(this.view.getContext(), this.ad, R.layout.confirm_download).show();
    }

    @Override
    public void onError() {
      AdsCore.eventBus.post(new AdNoAdsFoundEvent(Ads.AdFormat.interstitial, this.view.adLoader.tagId, this.view.adLoader.extra, "banner load fail", null));
      AdsCore.eventBus.post(MuceActivityEvent.create(1, this.view.adLoader.tagId, null));
    }

    @Override
    public void onSuccess() {
    }
  }
}
