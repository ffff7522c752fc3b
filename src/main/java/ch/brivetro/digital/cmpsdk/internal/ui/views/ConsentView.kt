/*
 * Shows the consent dialog's first panel and swaps it for a detailed selection panel, which is
 * added the first time it is needed, with both wired to a ConsentPresenter. onFinishInflate
 * creates the presenter, gives it the device language and sizes both panels; the presenter is
 * attached when the view enters a window and detached when it leaves. The presenter drives the
 * screen through the IConsentView methods. Clicks either go to the presenter or switch panels, and
 * dismiss or reject-all from the selection panel reach the host's callbacks.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.changeHeightTo
import ch.brivetro.digital.cmpsdk.internal.getScreenHeight
import ch.brivetro.digital.cmpsdk.internal.onGlobalLayoutChanged
import ch.brivetro.digital.cmpsdk.internal.setup
import ch.brivetro.digital.cmpsdk.internal.ui.adapters.PurposesRvAdapter
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.presenters.ConsentPresenter

internal class ConsentView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IConsentView {
    /**
     * Set only in onFinishInflate, so the view must come from XML inflation before it is attached
     * or detached.
     */
    private lateinit var presenter: ConsentPresenter

    /**
     * Guards addView so the selection panel joins this layout at most once, however often the
     * detailed list is opened.
     */
    private var isConsentSelectionViewAdded: Boolean = false
    private lateinit var csalConsentSelectionView: ConsentSelectionView
    var dismissCallback: (() -> Unit)? = null
    var rejectAllCallback: (() -> Unit)? = null

    companion object {
        private const val LANGUAGE_FALLBACK = "en"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching here lets the presenter push content once the view is on screen.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // Detach comes before super so the presenter drops its view reference while the view is
        // still whole.
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    private fun addConsentSelectionViewIfIsNoAddedYet() {
        if (!isConsentSelectionViewAdded) {
            isConsentSelectionViewAdded = true
            addView(csalConsentSelectionView)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        presenter = ConsentPresenter(ConsentManager)

        val configuration = context.resources.configuration

        // Uses the first locale in the configuration's list, or the single locale if the list is
        // empty, with "en" when the language is null.
        val language = configuration.locales.let { listOfLocales ->
            if (listOfLocales.size() > 0) {
                listOfLocales[0].language ?: LANGUAGE_FALLBACK
            } else {
                configuration.locale.language ?: LANGUAGE_FALLBACK
            }
        }

        presenter.language = language

        findViewById<RecyclerView>(R.id.csalPurposesRecyclerView).setup()

        // Inflated without attaching; addConsentSelectionViewIfIsNoAddedYet adds it later.
        csalConsentSelectionView = LayoutInflater
            .from(context)
            .inflate(R.layout.cmp_sdk_consent_selection_layout, this, false) as ConsentSelectionView

        // Both panels take three quarters of the screen height
        this.onGlobalLayoutChanged {
            // For example, a screen height of 2000 px gives 1500.0, truncated to 1500 for both
            // panels.
            val height = 0.75 * context.getScreenHeight()
            findViewById<ConstraintLayout>(R.id.csalConsentView).changeHeightTo(height.toInt())
            csalConsentSelectionView.changeHeightTo(height.toInt())
        }

        findViewById<Button>(R.id.csalAcceptAllButton).setOnClickListener {
            presenter.acceptAllPressed()
        }

        findViewById<Button>(R.id.csalCustomiseChoiceButton).setOnClickListener {
            openDetailedList()
        }

        // Going back hides the selection panel and shows the first panel again, without removing
        // the selection panel.
        csalConsentSelectionView.backNavigationCallback = {
            findViewById<ConstraintLayout>(R.id.csalConsentView).visibility = View.VISIBLE
            csalConsentSelectionView.visibility = View.GONE
        }

        csalConsentSelectionView.dismissCallback = {
            dismissCallback?.invoke()
        }

        csalConsentSelectionView.rejectAllCallback = {
            rejectAllCallback?.invoke()
        }
    }

    /**
     * Partner links pass true so the selection panel opens straight on its vendors tab.
     */
    private fun openDetailedList(openVendorsTab: Boolean = false) {
        addConsentSelectionViewIfIsNoAddedYet()
        findViewById<ConstraintLayout>(R.id.csalConsentView).visibility = View.GONE
        csalConsentSelectionView.visibility = View.VISIBLE
        if (openVendorsTab) {
            csalConsentSelectionView.openVendorsTab()
        }
    }

    override fun showButtons() {
        findViewById<Button>(R.id.csalAcceptAllButton).visibility = View.VISIBLE
        findViewById<Button>(R.id.csalCustomiseChoiceButton).visibility = View.VISIBLE
    }

    override fun showConsentItems(items: List<ConsentVhModel>) {
        // A new adapter is built on each call, replacing any earlier list.
        val adapter = PurposesRvAdapter(items).apply {
            openPartnersCallback = {
                openDetailedList(true)
            }
        }
        findViewById<RecyclerView>(R.id.csalPurposesRecyclerView).adapter = adapter
    }

    override fun showLoadingView() {
        findViewById<ProgressBar>(R.id.csalLoadingView).visibility = View.VISIBLE
    }

    override fun hideLoadingView() {
        findViewById<ProgressBar>(R.id.csalLoadingView).visibility = View.GONE
    }

    /**
     * Nothing happens if the host set no dismissCallback.
     */
    override fun closeView() {
        dismissCallback?.let { it() }
    }
}
