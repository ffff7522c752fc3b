package com.taltator.addapptr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Settings of a {@link BannerCache}: placement name, how many banners to keep, the request used
 * to load them, the delegate told of the first banner and the minimum delay between consumptions.
 */
public class BannerCacheConfiguration {
    private final String placementName;
    private final int size;
    @Nullable
    private BannerCache.CacheDelegate delegate;
    @Nullable
    private BannerRequest requestConfiguration;
    private boolean shouldCacheAdditionalAdAtStart;
    private int minDelay;

    public BannerCacheConfiguration(@NonNull String placementName, int size) {
        this.placementName = placementName;
        this.size = size;
    }

    public BannerCacheConfiguration(@NonNull BannerCacheConfiguration configuration) {
        this(configuration.placementName, configuration.size);
        this.delegate = configuration.delegate;
        this.requestConfiguration = configuration.requestConfiguration;
        this.shouldCacheAdditionalAdAtStart = configuration.shouldCacheAdditionalAdAtStart;
        this.minDelay = configuration.minDelay;
    }

    @NonNull
    public String getPlacementName() {
        return placementName;
    }

    public int getSize() {
        return size;
    }

    @Nullable
    public BannerCache.CacheDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(@Nullable BannerCache.CacheDelegate delegate) {
        this.delegate = delegate;
    }

    @Nullable
    public BannerRequest getRequestConfiguration() {
        return requestConfiguration;
    }

    public void setRequestConfiguration(@Nullable BannerRequest requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    public boolean shouldCacheAdditionalAdAtStart() {
        return shouldCacheAdditionalAdAtStart;
    }

    public void setShouldCacheAdditionalAdAtStart(boolean shouldCacheAdditionalAdAtStart) {
        this.shouldCacheAdditionalAdAtStart = shouldCacheAdditionalAdAtStart;
    }

    /** Minimum delay between two consumptions, in seconds. */
    public void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
    }

    public long getMinDelayMillis() {
        return minDelay * 1000L;
    }

    @NonNull
    @Override
    public String toString() {
        return "BannerCacheConfiguration{placementName='" + placementName + "', size=" + size + "}";
    }
}
