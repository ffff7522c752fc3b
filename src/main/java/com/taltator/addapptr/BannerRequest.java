package com.taltator.addapptr;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** One banner request of an {@link InfeedBannerPlacement}: sizes and targeting. */
public class BannerRequest {
    @Nullable
    private final BannerRequestDelegate delegate;
    @Nullable
    private Map<String, List<String>> targetingInformation;
    @Nullable
    private String contentTargetingUrl;
    @Nullable
    private Set<BannerSize> bannerSizes;
    private boolean cancelled;

    public BannerRequest(@Nullable BannerRequestDelegate delegate) {
        this.delegate = delegate;
    }

    @Nullable
    public BannerRequestDelegate getDelegate() {
        return delegate;
    }

    @Nullable
    public Map<String, List<String>> getTargetingInformation() {
        return targetingInformation;
    }

    public void setTargetingInformation(@Nullable Map<String, List<String>> targetingInformation) {
        this.targetingInformation = targetingInformation;
    }

    @Nullable
    public String getContentTargetingUrl() {
        return contentTargetingUrl;
    }

    public void setContentTargetingUrl(@Nullable String contentTargetingUrl) {
        this.contentTargetingUrl = contentTargetingUrl;
    }

    @Nullable
    public Set<BannerSize> getBannerSizes() {
        return bannerSizes;
    }

    public void setBannerSizes(@Nullable Set<BannerSize> bannerSizes) {
        this.bannerSizes = bannerSizes;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
