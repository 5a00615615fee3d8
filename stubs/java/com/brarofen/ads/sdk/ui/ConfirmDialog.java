/* Stand-in for the ad SDK: asks before an ad's app is downloaded. */
package com.brarofen.ads.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarofen.ads.sdk.AdsCore;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.models.Ad;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final Ad ad;

    public ConfirmDialog(Context context, Ad ad, int layoutId) {
        super(context);
        this.ad = ad;
        setContentView(layoutId);
        ((TextView) findViewById(R.id.wdj_confirm_title)).setText(ad.title);
        findViewById(R.id.wdj_confirm_download).setOnClickListener(this);
        findViewById(R.id.wdj_confirm_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wdj_confirm_download) {
            AdsCore.eventBus.post(new DownloadEvent(ad));
        }
        dismiss();
    }
}
