// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mngads.views.MAdvertiseNativeContainer;

/** Never created here: no native ad is filled. */
public abstract class MNGNativeObject {
    public abstract String getTitle();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getSocialContext();
    public abstract Bitmap getBadge();
    public abstract void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaContainer, ImageView iconView, View ctaView);
    public abstract void destroy();
}
