/*
 * Coordinates ad insertion by waiting for both the launch intent and the fragment view model
 * before acting. Once both are present, it forwards shared images to the fragment model, reads an
 * optional edit id, switches the fragment into edit mode and publishes a title resource. Results
 * from the fragment model are routed by mode: edit results go to outAdEdited and new-ad data goes
 * to outAdReady. Nothing in init runs until inAdInsertionFVM is called.
 */
package ch.tutti.ai

import android.content.Context
import android.content.Intent
import android.net.Uri

import ch.tutti.R
import ch.tutti.TuttiApplication
import ch.tutti.api.models.ai.Newitem
import ch.tutti.base.ActivityViewModel
import ch.tutti.core.logging.createLogger

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AdInsertionAVM(
        application: TuttiApplication
) : ActivityViewModel<AdInsertionActivity>(application) {
    private var adInsertionVM: AdInsertionFVM? = null

    private val adInsertionFragmentVMCreated = PublishSubject.create<AdInsertionFVM>()
    private val adEdited = PublishSubject.create<Newitem>()
    private val adReady = PublishSubject.create<Map<String, String>>()
    /**
     * A BehaviorSubject, so a subscriber that arrives late still receives the latest title
     * resource id.
     */
    private val title = BehaviorSubject.create<Int>()


    /**
     * An empty value means create mode, and any non-empty value is the id of the ad being edited.
     */
    private var editAdId = ""
    fun isEditMode() = editAdId.isNotEmpty()

    init {

        // Handle the intent only once the fragment view model is available
        Observable.combineLatest(
                outIntent(),
                adInsertionFragmentVMCreated.hide(),
                BiFunction { intent: Intent, _: AdInsertionFVM -> intent }
        )
                .compose(bindLifecycle())
                .doOnNext { intent -> takeActionOnSentAdImage(intent) }
                .map {
                    // A missing extra gives an empty id, so the launch falls into create mode.
                    if (it.hasExtra("editAdId")) {
                        it.getStringExtra("editAdId")
                    } else ""
                }
                .doOnNext {
                    // getStringExtra can return null even when the key exists, and null is treated
                    // like a missing id.
                    editAdId = it ?: ""
                    adInsertionVM?.inEditMode(editAdId)
                }
                .map { if (isEditMode()) R.string.edit else R.string.action_new_ad }
                .subscribe { title.onNext(it) }
    }


    /**
     * Each call stores the model and feeds the combineLatest in init, which then re-runs the
     * intent handling with the latest intent.
     */
    fun inAdInsertionFVM(adInsertion: AdInsertionFVM) {
        this.adInsertionVM = adInsertion
        this.adInsertionFragmentVMCreated.onNext(adInsertion)

        // The mode filters are checked on each emission, so results are routed by the mode at
        // emission time.
        adInsertion.outPublishEditResult()
                .filter { isEditMode() }
                .compose(bindLifecycle())
                .subscribe(
                        { adEdited.onNext(it) },
                        { createLogger(this).error("Error caught on outPublishEditResult", it) }
                )
        adInsertion.outNewAdReady()
                .filter { !isEditMode() }
                .compose(bindLifecycle())
                .subscribe(
                        { adReady.onNext(it) },
                        { createLogger(this).error("Error caught on outNewAdReady", it) }
                )
    }

    fun outAdEdited(): Observable<Newitem> = adEdited.hide()
    fun outAdReady(): Observable<Map<String, String>> = adReady.hide()
    fun outTitle(): Observable<Int> = title.hide()


    /**
     * The single-image extra wins, so if both extras are present the multiple-images extra is
     * ignored.
     */
    private fun takeActionOnSentAdImage(intent: Intent) {
        when {
            intent.hasExtra("EXTRA_SHARED_SINGLE_IMAGE") -> {
                intent.getParcelableExtra<Uri>("EXTRA_SHARED_SINGLE_IMAGE")
                        ?.also { adInsertionVM?.inAddPhoto(it) }
            }
            intent.hasExtra("EXTRA_SHARED_MULTIPLE_IMAGES") -> {
                // A missing or null array adds no photos.
                val imageArray = intent.getStringArrayExtra("EXTRA_SHARED_MULTIPLE_IMAGES") ?: arrayOf<String>()
                imageArray.forEach { uri ->
                    adInsertionVM?.inAddPhoto(
                            Uri.parse(uri)
                    )
                }
            }
        }
    }


    companion object {
        fun buildStartEditIntent(context: Context, adId: String): Intent {
            return Intent(context, AdInsertionActivity::class.java).apply {
                putExtra("editAdId", adId)
            }
        }
    }
}
