/*
 * Shows a modal dialog that offers a free bump, animates a progress bar while the bump runs, and
 * then shows a success or failure state. A single PublishSubject carries both the button events
 * returned to the caller and the internal CancelProgress signal sent by progressCompleted. One
 * subscription made at construction turns those events into view updates. Callers must call
 * showDialog before progressCompleted. Dismissing completes the subject and clears the
 * subscription, so an instance works for one showing only.
 */
package ch.tutti.promote.dialogs

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import ch.tutti.R
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.plusAssign
import ch.tutti.promote.Contract

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.slf4j.Logger

/**
 * The layout, views, dialog and subscription are all built in the constructor, so each instance
 * must be created on the main thread.
 */
class FreeBumpsDialogProvider(private val context: Context) : Contract.FreeBumpsDialog {

    private val logger: Logger = createLogger()

    /**
     * Holds the bar position in units of 100 per bump already used, as set by showDialog; the FAIL
     * and SUCCESS branches restore the bar from it.
     */
    private var initialProgress = 0

    private val colorText = ContextCompat.getColor(context, R.color.greyscale_20)
    private val colorGreen = ContextCompat.getColor(context, R.color.green_50)
    private val colorRed = ContextCompat.getColor(context, R.color.primary_main)

    /**
     * Observers of showDialog also receive the CancelProgress events pushed by progressCompleted,
     * because both go through this one subject.
     */
    private val dialogEvents: PublishSubject<Contract.FreeBumpsDialog.DialogEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_free_bumps, null, false)
    private val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
    private val countsTextView = view.findViewById<TextView>(R.id.countsTextView)
    private val statusImageView = view.findViewById<ImageView>(R.id.statusImageView)
    private val messageTextView = view.findViewById<TextView>(R.id.message)
    private val useFreeBumpButton = view.findViewById<Button>(R.id.useFreeBump)
    private val otherOptionsButton = view.findViewById<Button>(R.id.otherOptionsButton)
    private val closeButton = view.findViewById<Button>(R.id.closeButton)

    private val alertDialog =
        AlertDialog.Builder(context)
            .setView(view)
            .setCancelable(true)
            .setOnCancelListener {
                // Cancelling also dismisses the dialog, so the dismiss listener's onComplete
                // follows this Cancel event.
                dialogEvents.onNext(Contract.FreeBumpsDialog.DialogEvent.Cancel)
            }
            .setOnDismissListener {
                // Completing here ends every stream handed out by showDialog and completes the
                // Completable returned by progressCompleted.
                dialogEvents.onComplete()
                disposables.clear()
            }
            .create()

    init {
        useFreeBumpButton.setOnClickListener {
            hideButtons()
            dialogEvents.onNext(Contract.FreeBumpsDialog.DialogEvent.UseFreeBump)
        }
        otherOptionsButton.setOnClickListener {
            // Emitted before dismiss so observers receive it before the subject completes.
            dialogEvents.onNext(Contract.FreeBumpsDialog.DialogEvent.UseRegularVF)
            alertDialog.dismiss()
        }
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }
        subscribeViewUpdates()
    }

    override fun showDialog(availableCount: Int, totalCount: Int): Observable<Contract.FreeBumpsDialog.DialogEvent> {
        countsTextView.text = context.getString(R.string.free_bumps_count, availableCount, totalCount)

        // Each bump is 100 progress units; for example, 3 of 5 available gives progress 200 out of
        // max 500.
        this.initialProgress = (totalCount - availableCount) * 100
        progressBar.max = 100 * totalCount
        progressBar.progress = this.initialProgress

        alertDialog.show()

        // hide() stops callers from casting the result back to the subject and pushing events into
        // it.
        return dialogEvents.hide()
    }

    override fun progressCompleted(isSuccess: Boolean): Completable {
        dialogEvents.onNext(CancelProgress(isSuccess))
        // Completes only when the subject completes, which happens when the dialog is dismissed,
        // not when this call returns.
        return dialogEvents.ignoreElements()
    }

    private fun hideButtons() {
        useFreeBumpButton.isVisible = false
        otherOptionsButton.isVisible = false
        // Invisible rather than gone keeps its layout space, so the dialog does not resize before
        // showCloseButton reveals it again.
        closeButton.isInvisible = true
    }

    private fun showCloseButton() {
        closeButton.isVisible = true
    }

    private fun subscribeViewUpdates() {
        // switchMap drops a running interval as soon as a CancelProgress arrives, so the result
        // state replaces the animation immediately.
        disposables += dialogEvents
            // scheduler is always switched in the individual branches
            .filter { it == Contract.FreeBumpsDialog.DialogEvent.UseFreeBump || it is CancelProgress }
            .switchMap { event ->
                var finalStatus = Status.IN_PROGRESS
                // Shadows the field: the interval starts from the bar's current position, not from
                // the value set in showDialog.
                val initialProgress = progressBar.progress.toLong()
                // With max 500, the interval emits 500 ticks 30 ms apart, which is 15 s, before it
                // ends.
                val interval = progressBar.max.toLong()
                if (event is CancelProgress) {
                    finalStatus = if (event.isSuccess) Status.SUCCESS else Status.FAIL
                }
                return@switchMap when (finalStatus) {
                    Status.IN_PROGRESS -> {
                        // This branch only ends with IN_PROGRESS, which is filtered out below, so
                        // a finished interval never reaches handleTaskStatus.
                        Observable.intervalRange(
                            /* start = */ initialProgress,
                            /* count = */ interval,
                            /* initialDelay = */ 0L,
                            /* period = */ 30L,
                            /* unit = */ TimeUnit.MILLISECONDS,
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext { handleProgress(it, initialProgress) }
                            .takeLast(1)
                            .map { finalStatus }
                    }
                    Status.FAIL -> {
                        Observable.just(finalStatus)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // Failure puts the bar back where showDialog placed it, showing
                                // that no bump was used.
                                progressBar.progress = this.initialProgress
                            }
                    }
                    Status.SUCCESS -> {
                        Observable.just(finalStatus)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                // Success advances the bar by one bump's 100 units past its
                                // starting value.
                                progressBar.progress = this.initialProgress + 100
                            }
                    }
                }
            }
            .filter { it != Status.IN_PROGRESS }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { showCloseButton() }
            .map { status ->
                when (status) {
                    Status.FAIL -> false
                    Status.SUCCESS -> true
                    // Unreachable in practice, because IN_PROGRESS is removed by the filter above.
                    Status.IN_PROGRESS -> throw IllegalArgumentException("At this stage, ${status.name} is not a valid value. Only Status.DONE & Status.ERROR should be filtered")
                }
            }
            .subscribe(
                { handleTaskStatus(it) },
                { logger.debug("", it) }
            )
    }

    /**
     * progress is the tick value, which starts at start, so the counts text fades from opaque to
     * fully transparent over the first 100 ticks, about 3 s.
     */
    private fun handleProgress(progress: Long, start: Long) {
        // Hide counts
        countsTextView.alpha = 1 - (progress - start).toFloat() / 100
        //  Progress by one
        progressBar.incrementProgressBy(1)

        // Reset when the task reach 100%
        if (progressBar.progress == progressBar.max) {
            // Wraps the bar to 1 rather than 0 so the animation keeps looping until a result
            // arrives.
            progressBar.progress = 1
        }
    }

    /**
     * Replaces the counts with a coloured icon that fades in, then sets the message and starts
     * animating its colour.
     */
    private fun handleTaskStatus(isSuccess: Boolean) {
        countsTextView.isVisible = false
        statusImageView.isVisible = true
        statusImageView.alpha = 0F
        if (isSuccess) {
            messageTextView.text = context.getString(R.string.free_bumps_flow_success)
            statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check))
            statusImageView.setColorFilter(colorGreen)
        } else {
            messageTextView.text = context.getString(R.string.free_bumps_flow_error)
            statusImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tag_close_x))
            statusImageView.setColorFilter(colorRed)
        }
        statusImageView.animate().alpha(1F).setDuration(
            context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        ).start()

        animateStatusTextColor(isSuccess)
    }

    private fun animateStatusTextColor(isSuccess: Boolean) {
        val colorStart = colorText
        val colorEnd = if (isSuccess) colorGreen else colorRed
        // ArgbEvaluator blends the colour channels, so the text moves smoothly from grey to green
        // or red.
        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorStart, colorEnd)
        colorAnimator.duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        colorAnimator.addUpdateListener {
            messageTextView.setTextColor(it.animatedValue as Int)
        }
        colorAnimator.start()
    }

    /**
     * Carries the outcome from progressCompleted into the view pipeline.
     */
    private class CancelProgress(val isSuccess: Boolean) : Contract.FreeBumpsDialog.DialogEvent

    /**
     * Only SUCCESS and FAIL ever reach the subscriber; IN_PROGRESS marks the interval branch and
     * is filtered out.
     */
    private enum class Status {
        IN_PROGRESS,
        SUCCESS,
        FAIL,
    }

    companion object
}
