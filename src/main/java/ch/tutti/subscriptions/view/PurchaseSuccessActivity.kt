/*
 * Shows a full-screen result after a subscription purchase, either success or already purchased.
 * The two companion starters choose the result by passing an int extra. onCreate reads that extra
 * once and picks the matching Lottie animation, title and description. The close button finishes
 * the activity. A posted call then slides and fades the title, description and button into place
 * as one AnimatorSet.
 */
package ch.tutti.subscriptions.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.TextView
import ch.tutti.R
import ch.tutti.core.extensions.fromHtmlCompat
import ch.tutti.ui.base.BaseActivity
import ch.tutti.ui.extensions.withInterpolator
import ch.tutti.ui.extensions.withStartDelay
import ch.tutti.util.SizeUtil
import com.airbnb.lottie.LottieAnimationView
import kotlinx.android.synthetic.main.activity_subscripiton_purchase_complete.*

class PurchaseSuccessActivity : BaseActivity() {
    // Lazy because it needs the activity as a context. It is first read in startTransitions, after
    // onCreate. It is the result of SizeUtil.sizeFromDp for 30.
    private val textOffset by lazy {
        SizeUtil.sizeFromDp(
            this,
            30
        ).toFloat()
    }

    // Start offset for the close button's slide, read from a dimension resource in pixels.
    private val buttonOffset by lazy {
        resources.getDimensionPixelSize(R.dimen.seven_grid_unit).toFloat()
    }

    // Cubic-bezier curves. textOffsetInterpolator's first control point (0, 0.95) makes the text
    // cover most of its distance right at the start.
    private val defaultInterpolator = PathInterpolator(0.25f, 0.25f, 0.1f, 1f)
    private val textOffsetInterpolator = PathInterpolator(0.0f, 0.95f, 0.25f, 1.0f)

    companion object {
        // Key and values for the int extra that selects which result the screen shows.
        private const val EXTRA_STATE = "extra_state"
        private const val STATE_SUCCESS = 1
        private const val STATE_ALREADY_PURCHASED = 2

        fun startPurchaseSuccessActivity(activity: Activity) {
            val intent = Intent(activity, PurchaseSuccessActivity::class.java)
            intent.putExtra(
                EXTRA_STATE,
                STATE_SUCCESS
            )
            activity.startActivity(intent)
        }

        fun startAlreadyPurchasedActivity(activity: Activity) {
            val intent = Intent(activity, PurchaseSuccessActivity::class.java)
            intent.putExtra(
                EXTRA_STATE,
                STATE_ALREADY_PURCHASED
            )
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscripiton_purchase_complete)

        // A missing extra defaults to success. Any value other than STATE_ALREADY_PURCHASED also
        // falls through to the success animation, title and description.
        val state = intent.getIntExtra(EXTRA_STATE, STATE_SUCCESS)
        val animation = when (state) {
            STATE_ALREADY_PURCHASED -> {
                R.raw.tutti_plus_error
            }
            else -> {
                R.raw.tutti_plus_success
            }
        }
        animationView.setAnimation(animation)

        val title = when (state) {
            STATE_ALREADY_PURCHASED -> {
                R.string.subscription_error_already_purchased_title
            }
            else -> {
                R.string.subscription_purchase_success_title
            }
        }
        titleView.text = getString(title)

        val description = when (state) {
            STATE_ALREADY_PURCHASED -> {
                R.string.subscription_error_already_purchased
            }
            else -> {
                R.string.subscription_purchase_success_desc
            }
        }
        // Passed through fromHtmlCompat so the description string resource can carry HTML markup.
        descriptionView.text = fromHtmlCompat(getString(description))

        closeBtn.setOnClickListener {
            finish()
        }

        // Posting defers the transitions until after onCreate returns and the main thread handles
        // the next message.
        Handler().post {
            startTransitions()
        }
    }

    private fun startTransitions() {
        // Views are moved to their offset and made transparent before becoming visible, so they
        // never flash at their final spot. The button is only offset; its alpha is not touched.
        titleView.translationY = textOffset
        titleView.alpha = 0f
        titleView.visibility = View.VISIBLE

        descriptionView.translationY = textOffset
        descriptionView.alpha = 0f
        descriptionView.visibility = View.VISIBLE

        closeBtn.translationY = buttonOffset
        closeBtn.visibility = View.VISIBLE

        // Timeline in ms: title slides 180–580 and fades in 300–600; description slides 360–760
        // and fades in 430–730; button slides 280–580.
        val titleTranslation = ObjectAnimator.ofFloat(titleView, "translationY", textOffset, 0f)
            .setDuration(400)
            .withInterpolator(textOffsetInterpolator)
            .withStartDelay(180)
        val titleAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
            .setDuration(300)
            .withInterpolator(defaultInterpolator)
            .withStartDelay(300)

        val descTranslation = ObjectAnimator.ofFloat(descriptionView, "translationY", textOffset, 0f)
            .setDuration(400)
            .withInterpolator(textOffsetInterpolator)
            .withStartDelay(360)
        val descAlpha = ObjectAnimator.ofFloat(descriptionView, "alpha", 0f, 1f)
            .setDuration(300)
            .withInterpolator(defaultInterpolator)
            .withStartDelay(430)

        val buttonTranslation = ObjectAnimator.ofFloat(closeBtn, "translationY", buttonOffset, 0f)
            .setDuration(300)
            .withInterpolator(defaultInterpolator)
            .withStartDelay(280)

        // playTogether starts every animator at the same moment. The staggering comes only from
        // each animator's start delay.
        val set = AnimatorSet()
        set.playTogether(titleTranslation, titleAlpha, descTranslation, descAlpha, buttonTranslation)
        set.start()

    }
}
