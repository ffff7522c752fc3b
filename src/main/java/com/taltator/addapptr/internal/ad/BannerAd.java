package com.taltator.addapptr.internal.ad;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taltator.addapptr.BannerSize;
import com.taltator.addapptr.internal.AdCollapsableBannerLoader;
import com.taltator.addapptr.internal.config.AdConfig;
import com.taltator.addapptr.internal.module.TargetingInformation;

/** A network's banner ad; its view goes into a BannerPlacementLayout. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class BannerAd extends Ad<BannerAd> {
    protected BannerSize size;

    public boolean load(Activity activity, AdConfig config, @Nullable TargetingInformation targetingInformation,
                        BannerSize size, @Nullable AdCollapsableBannerLoader.CollapsiblePosition collapsiblePosition) {
        this.activity = activity;
        this.config = config;
        this.targetingInformation = targetingInformation;
        this.size = size;
        return loadInternal(activity, config.getAdId(), size, collapsiblePosition);
    }

    protected boolean loadInternal(Activity activity, String adId, BannerSize size,
                                   @Nullable AdCollapsableBannerLoader.CollapsiblePosition collapsibleBannerPosition) {
        return loadInternal(activity, adId);
    }

    @Nullable
    public abstract View getBannerView();
}
