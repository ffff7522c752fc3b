package com.taltator.addapptr.internal.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taltator.addapptr.AdNetwork;
import com.taltator.addapptr.ad.NativeAdData;

/** A network's native ad: its assets, bound to the app's layout by attachToLayout. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class NativeAd extends Ad<NativeAd> implements NativeAdData {
    @Nullable
    private ViewGroup attachedLayout;

    @Override
    public AdNetwork getNetwork() {
        return config.getNetwork();
    }

    @Override
    public void attachToLayout(ViewGroup layout, @Nullable View mainImageView, @Nullable View iconView, @Nullable View ctaView) {
        attachedLayout = layout;
    }

    @Override
    public void detachFromLayout() {
        attachedLayout = null;
    }

    public boolean isAttachedToLayout() {
        return attachedLayout != null;
    }
}
