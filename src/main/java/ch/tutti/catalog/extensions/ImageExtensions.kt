/*
 * Extension functions that load an ad's ImageUrl into an ImageView with Picasso after turning it
 * into a path through the ad model's path helpers. Thumbnails, full images and subscription badges
 * share one helper that falls back to a placeholder drawable, while account logos take a separate,
 * bare path.
 */
package ch.tutti.catalog.extensions

import android.widget.ImageView

import ch.tutti.R
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.getAccountImagePath
import ch.tutti.data.model.ad.getImagePath
import ch.tutti.data.model.ad.getSubscriptionBadgePath
import ch.tutti.data.model.ad.getThumbnail

import com.squareup.picasso.Picasso

fun ImageView.loadThumbnail(imagePath: ImageUrl?) {
    loadImageOrPlaceholder(this, imagePath?.value.getThumbnail())
}

fun ImageView.loadImage(imagePath: ImageUrl) {
    loadImageOrPlaceholder(this, ExternalUrl(imagePath.value).getImagePath())
}

/**
 * Unlike the other loaders, a null or empty path leaves the view untouched, and the request sets
 * no placeholder, fit or crop.
 */
fun ImageView.loadAccountLogo(imagePath: ImageUrl?) =
    imagePath?.value.getAccountImagePath()
        ?.takeIf { it.isNotEmpty() }
        ?.let { url ->
            Picasso.get()
                .load(url)
                .into(this)
        }

fun ImageView.loadSubscriptionBadge(imagePath: ImageUrl) {
    loadImageOrPlaceholder(this, imagePath.value.getSubscriptionBadgePath())
}

private fun loadImageOrPlaceholder(imageView: ImageView, imagePath: String) {
    // An empty path shows the placeholder at once instead of starting a Picasso request; otherwise
    // the placeholder shows only while loading.
    if (imagePath.isNotEmpty()) {
        Picasso.get()
            .load(imagePath)
            .placeholder(R.drawable.icon_placeholder_v)
            .fit()
            .centerCrop()
            .into(imageView)
    } else {
        imageView.setImageResource(R.drawable.icon_placeholder_v)
    }
}
