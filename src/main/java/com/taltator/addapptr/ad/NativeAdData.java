package com.taltator.addapptr.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taltator.addapptr.AdNetwork;

/** The assets of a loaded native ad, and its binding to the app's layout. */
public interface NativeAdData {
    @Nullable String getTitle();

    @Nullable String getDescription();

    @Nullable String getCallToAction();

    @Nullable String getIconUrl();

    @Nullable String getImageUrl();

    @Nullable String getAdvertiser();

    @Nullable View getBrandingLogo();

    AdNetwork getNetwork();

    boolean isExpired();

    boolean isReady();

    void attachToLayout(ViewGroup layout, @Nullable View mainImageView, @Nullable View iconView, @Nullable View ctaView);

    void detachFromLayout();
}
