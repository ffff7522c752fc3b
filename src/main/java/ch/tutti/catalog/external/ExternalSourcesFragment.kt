/*
 * Full-screen dialog that lists the external platforms an ad also appears on. show() stores the
 * item id in the arguments and opens the dialog under a fixed tag. In onViewCreated the fragment
 * first observes the view model's states and effects. It then hands over one merged event stream
 * made of toolbar navigation clicks as DismissDialogEvent, the adapter's row clicks and a single
 * InitExternalPlatforms. ExternalSourcesState fills the adapter, DismissDialog closes the dialog,
 * and DisplayAdOnExternalPlatform opens the URL in WebViewActivity or in a browser, depending on
 * its destination.
 */
package ch.tutti.catalog.external

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.catalog.external.event.DisplayAdOnExternalPlatform
import ch.tutti.catalog.external.event.ExternalSourcesState
import ch.tutti.catalog.external.event.InitExternalPlatforms
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.dialog.DismissDialogEvent
import ch.tutti.data.config.RemoteConfigRepository.AggregatedContentDestination
import ch.tutti.data.config.RemoteConfigRepository.AggregatedContentDestination.BROWSER
import ch.tutti.data.config.RemoteConfigRepository.AggregatedContentDestination.WEBVIEW
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.activity.phone.WebViewActivity
import ch.tutti.ui.viewmodel.effect.DismissDialog
import ch.tutti.util.IntentUtils


import io.reactivex.Observable

import org.koin.androidx.viewmodel.ext.android.viewModel

class ExternalSourcesFragment : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, itemId: ItemId) {

            // If a dialog with this tag is already attached, nothing happens, so repeated calls
            // don't stack dialogs.
            if (fragmentManager.findFragmentByTag("external-sources-dialog") != null) {
                return
            }

            val externalSourcesFragment = ExternalSourcesFragment()
            val bundle = Bundle().apply {
                putString("item-id", itemId.value)
            }

            externalSourcesFragment.arguments = bundle

            externalSourcesFragment.show(fragmentManager, "external-sources-dialog")
        }

    }

    private val viewModel: ExternalSourcesViewModel by viewModel()

    private val adapter = ExternalSourcesAdapter()

    /**
     * Read on first use, which happens in mergeViewEvents, after the arguments set by show()
     * exist; it throws if the arguments or the id are missing.
     */
    private val itemId by lazy {
        ItemId(requireNotNull(arguments!!.getString("item-id")))
    }

    private fun bindViewModelEvents() {

        // Both observers use the fragment as their lifecycle owner, so updates stop once it is
        // destroyed.
        viewModel.viewState.observe(this, Observer { state ->
            when (state) {
                is ExternalSourcesState -> {
                    adapter.setPlatforms(state.externalPlatforms)
                }
            }
        })

        viewModel.viewEffects.observe(this, Observer { effect ->
            when(effect) {
                is DismissDialog -> {
                    dismiss()
                }

                is DisplayAdOnExternalPlatform -> {
                    openAdOnPlatform(
                        url = effect.url.value,
                        destination = effect.destination
                    )
                }
            }
        })
    }

    private fun openWebview(url: String) {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            intent.data = Uri.parse(url)
            // A negative request code means no result is delivered back to this fragment.
            startActivityForResult(intent, -1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Switches the dialog to the app's full-screen dialog theme before any view is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_external_sources, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are attached before the event stream reaches the view model.
        bindViewModelEvents()
        viewModel.setupViewEvents(mergeViewEvents())

        view!!.findViewById<RecyclerView>(R.id.externalPlatforms)
            .adapter = adapter
    }

    private fun openAdOnPlatform(url: String, destination: AggregatedContentDestination) {
        when (destination) {
            WEBVIEW ->openWebview(url)
            BROWSER ->  openBrowser(url)
        }
    }

    private fun openBrowser(url: String) {
        val intentToStartBrowsingTuttiUrl = IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url)
        startActivity(intentToStartBrowsingTuttiUrl)
    }

    private fun mergeViewEvents(): Observable<ViewEvent> {

        // The navigation listener is installed only when the stream is subscribed, so the view
        // must already exist; each tap emits one DismissDialogEvent.
        val closeDialog = Observable.create<Any> { e -> view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { e.onNext(Unit) } }
            .map { DismissDialogEvent }

        // Emits a single InitExternalPlatforms for this ad on each subscription, which asks the
        // view model to load the platforms.
        val initWebSourcesEvent = Observable.just(InitExternalPlatforms(
            itemId = itemId
        ))

        // share() lets all subscribers of the returned stream use one upstream subscription. While
        // it stays subscribed, the toolbar listener is therefore set once and
        // InitExternalPlatforms is emitted once.
        return Observable.merge(
            closeDialog,
            adapter.events,
            initWebSourcesEvent
        ).share()
    }
}
