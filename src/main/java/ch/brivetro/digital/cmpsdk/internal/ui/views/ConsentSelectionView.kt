/*
 * A ConstraintLayout screen where the user reviews consent choices in two tabs, one for purposes
 * and one for vendors. onFinishInflate builds the tabs, list views, presenter and button handlers.
 * Attaching to and detaching from the window links the presenter to the view, and the presenter
 * then calls the show methods to fill the lists and open dialogs. The vendor dialog's content view
 * is kept in vendorDialogView so that disclosure results arriving later can update it until the
 * dialog is dismissed. Navigation outcomes reach the owner only through the three nullable
 * callbacks.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.AndroidResourceProvider
import ch.brivetro.digital.cmpsdk.internal.applyButtonsStyles
import ch.brivetro.digital.cmpsdk.internal.fromHtml
import ch.brivetro.digital.cmpsdk.internal.registerOnTabChangeStyle
import ch.brivetro.digital.cmpsdk.internal.setup
import ch.brivetro.digital.cmpsdk.internal.ui.adapters.ConsentRvAdapter
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.model.VendorInfoModel
import ch.brivetro.digital.cmpsdk.internal.ui.presenters.ConsentSelectionPresenter
import ch.brivetro.digital.cmpsdk.internal.ui.providers.DisclosureProvider

import com.google.android.material.tabs.TabLayout

internal class ConsentSelectionView : ConstraintLayout, IConsentSelectionView {
    /**
     * close() invokes this callback, so the owner must set it for the screen to actually go away;
     * when it is null, nothing happens.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * This runs only when the back button is tapped and ConsentManager.rejectAllButton is false.
     */
    var backNavigationCallback: (() -> Unit)? = null
    /**
     * This runs after presenter.saveAndExitPressed() when the back button acts as "reject all".
     */
    var rejectAllCallback: (() -> Unit)? = null

    /**
     * The presenter is created in onFinishInflate, so the view must be inflated from XML.
     * Otherwise onAttachedToWindow reads an uninitialized lateinit and throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ConsentSelectionPresenter

    /**
     * Index order matches tab positions: 0 is purposes and 1 is vendors. getTabView reads titles
     * from this list by position, and the tab listener uses the same indices.
     */
    private val tabsTitlesResIds: List<Int> = listOf(R.string.CMP_SDK_PurposesTitle, R.string.CMP_SDK_VendorsTitle)

    /**
     * This is non-null only while a vendor dialog built by showVendorInfoDialog is alive. While it
     * is null, the storage disclosure methods do nothing.
     */
    private var vendorDialogView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each call installs a fresh adapter, replacing the list content instead of merging into it.
     */
    override fun showPurposes(items: List<ConsentVhModel>) {
        showItemsInRv(findViewById<RecyclerView>(R.id.cscsPuprosesRecyclerView), items)
    }

    override fun showVendors(items: List<ConsentVhModel>) {
        showItemsInRv(findViewById<RecyclerView>(R.id.cscsVendorsRecyclerView), items)
    }

    override fun showPurposeInfoDialog(title: String, message: String) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(android.R.string.ok), null)
            .create()
        dialog.applyButtonsStyles()
        dialog.show()
    }

    override fun showVendorInfoDialog(model: VendorInfoModel) {
        // The view is inflated without a parent because AlertDialog.setView attaches it later.
        vendorDialogView = LayoutInflater.from(context).inflate(R.layout.cmp_sdk_vendor_dialog_view, null, false)

        vendorDialogView?.apply {
            findViewById<TextView>(R.id.csvdvMessageTextView)?.apply { 
                text = model.message.fromHtml() 
            }
        }

        val dialog = AlertDialog.Builder(context)
            .setTitle(model.title)
            .setPositiveButton(
                context.getString(R.string.CMP_SDK_PrivacyPolicyButton),
                object : DialogInterface.OnClickListener {
                    // The policy URL opens through ACTION_VIEW, and a null URL becomes an empty
                    // string. Any exception from parsing or starting the activity, such as no app
                    // handling the intent, is caught and shown as a short toast instead of
                    // crashing.
                    override fun onClick(di: DialogInterface, index: Int) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        try {
                            intent.data = Uri.parse(model.policyUrl.orEmpty())
                            context.startActivity(intent)
                        } catch (ex: java.lang.Exception) {
                            Toast.makeText(context, "Invalid url = ${model.policyUrl}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
            .setNegativeButton(context.getString(R.string.CMP_SDK_CloseButton), null)
            .setView(vendorDialogView)
            .setOnDismissListener(object : DialogInterface.OnDismissListener {
                // The reference is cleared so that later disclosure or loading calls do not touch
                // the content of a dialog that has been closed.
                override fun onDismiss(p0: DialogInterface?) {
                    vendorDialogView = null
                }
            })
            .create()
        dialog.applyButtonsStyles()
        dialog.show()
    }

    override fun showDetailedStorageDisclosure(message: String) {
        // The update is applied only if a vendor dialog is currently shown; otherwise the message
        // is dropped.
        vendorDialogView?.apply {
            findViewById<TextView>(R.id.csvdvDetailedStorageDisclosureTextView)?.apply { 
                text = message.fromHtml() 
            }
        }
    }

    override fun showStorageDisclosureLoading() {
        // This shows the progress overlay inside the vendor dialog; hideStorageDisclosureLoading
        // reverses it with GONE.
        vendorDialogView?.findViewById<FrameLayout?>(R.id.csvdvProgressDialog)?.visibility = View.VISIBLE
    }

    override fun hideStorageDisclosureLoading() {
        vendorDialogView?.findViewById<FrameLayout?>(R.id.csvdvProgressDialog)?.visibility = View.GONE
    }

    /**
     * Unlike the two info dialogs, this one is shown directly without applyButtonsStyles, so its
     * button keeps the default styling.
     */
    override fun showError(message: String) {
        AlertDialog.Builder(context)
            .setTitle(R.string.CMP_SDK_Error)
            .setMessage(message)
            .setPositiveButton(context.getString(android.R.string.ok), null)
            .show()
    }

    override fun close() {
        dismissCallback?.invoke()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching after super means the presenter can start calling back only once the view is
        // in a window.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // This is the counterpart of attachView; it runs before super tears the view down.
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<RecyclerView>(R.id.cscsPuprosesRecyclerView).setup()
        findViewById<RecyclerView>(R.id.cscsVendorsRecyclerView).setup()

        // The back button doubles as a "reject all" button when configured so
        if (ConsentManager.rejectAllButton) {
            findViewById<Button>(R.id.cscsBackToMainPageOrRejectAllButton).text = context.getString(R.string.CMP_SDK_RejectAll)
        }

        findViewById<TabLayout>(R.id.cscsTabLayout).registerOnTabChangeStyle { _, tab ->
            when (tab?.position) {
                0 -> {
                    findViewById<RecyclerView>(R.id.cscsPuprosesRecyclerView).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.cscsVendorsRecyclerView).visibility = View.GONE
                }
                1 -> {
                    findViewById<RecyclerView>(R.id.cscsPuprosesRecyclerView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.cscsVendorsRecyclerView).visibility = View.VISIBLE
                }
            }
        }
        // Both tabs are built with selectedPosition 0, so tab 0 starts with the selected colours
        // and tab 1 with the unselected ones. The TabLayout is passed as root only so the inflated
        // layout gets matching layout parameters.
        findViewById<TabLayout>(R.id.cscsTabLayout).addTab(findViewById<TabLayout>(R.id.cscsTabLayout).newTab().setCustomView(context.getTabView(tabsTitlesResIds, 0, 0, findViewById<TabLayout>(R.id.cscsTabLayout))))
        findViewById<TabLayout>(R.id.cscsTabLayout).addTab(findViewById<TabLayout>(R.id.cscsTabLayout).newTab().setCustomView(context.getTabView(tabsTitlesResIds, 1, 0, findViewById<TabLayout>(R.id.cscsTabLayout))))

        // The local copy shadows the View.context getter for the constructor calls below. Every
        // collaborator is built from the ConsentManager singleton and this context.
        val context = context
        val resourceProvider = AndroidResourceProvider(context)
        val disclosureProvider = DisclosureProvider(context, ConsentManager, resourceProvider)
        presenter = ConsentSelectionPresenter(ConsentManager, disclosureProvider, resourceProvider)

        findViewById<Button>(R.id.cscsBackToMainPageOrRejectAllButton).setOnClickListener(object: OnClickListener {
            override fun onClick(p0: View?) {
                // In "reject all" mode the presenter saves first and the owner is notified
                // afterwards. Without the flag, the button only navigates back and saves nothing.
                if (ConsentManager.rejectAllButton) {
                    presenter.saveAndExitPressed()
                    rejectAllCallback?.invoke()
                } else {
                    backNavigationCallback?.invoke()
                }
            }
        })
        findViewById<Button>(R.id.cscsSaveAndExitButton).setOnClickListener(object: OnClickListener {
            override fun onClick(p0: View?) {
                // This button only asks the presenter to save; the presenter decides whether
                // close() is called.
                presenter.saveAndExitPressed()
            }
        })
    }

    private fun Context.getTabView(pageTitleResIds: List<Int>, position: Int, selectedPosition: Int, root: ViewGroup? = null): View {
        // The layout is inflated with root for parameters but not attached, because
        // TabLayout.Tab.setCustomView takes ownership of it.
        val layout = LayoutInflater.from(this).inflate(R.layout.cmp_sdk_tab, root, false)
        layout.updateTabView(pageTitleResIds, position, selectedPosition)
        return layout
    }

    private fun View.updateTabView(pageTitleResIds: List<Int>, position: Int, selectedPosition: Int) {
        val title = context.getString(pageTitleResIds[position])
        findViewById<TextView>(R.id.cstTabTitle).text = title

        // Selected and unselected tabs swap the two colours. For example, with position 0 and
        // selectedPosition 0, the title is drawn in cmp_sdk_button_light_color on a
        // cmp_sdk_button_color background, and position 1 gets the reverse.
        var isSelected: Boolean = position == selectedPosition
        val primaryColor = when(isSelected) {
            true -> R.color.cmp_sdk_button_light_color
            false -> R.color.cmp_sdk_button_color
        }
        val secondaryCollor = when(isSelected) {
            true -> R.color.cmp_sdk_button_color
            false -> R.color.cmp_sdk_button_light_color
        }

        ContextCompat.getColor(context, primaryColor).let {
            findViewById<TextView>(R.id.cstTabTitle).setTextColor(it)
        }

        ContextCompat.getColor(context, secondaryCollor).let {
            background = ColorDrawable(it)
        }
    }

    fun openVendorsTab() {
        // Selecting index 1 fires the tab listener, which shows the vendors list and hides the
        // purposes list.
        findViewById<TabLayout>(R.id.cscsTabLayout).selectTab(findViewById<TabLayout>(R.id.cscsTabLayout).getTabAt(1))
    }

    private fun showItemsInRv(recyclerView: RecyclerView, items: List<ConsentVhModel>) {
        val adapter = ConsentRvAdapter(items)
        // Info taps from any row are forwarded to the presenter, which answers by calling one of
        // the info dialog methods.
        adapter.onInfoClickedCallback = { presenter.onInfoClicked(it) }
        recyclerView.adapter = adapter
    }
}
