/*
 * Declares what the detailed consent selection screen must show: purpose and vendor lists, info
 * dialogs, storage disclosure loading and details, errors, and closing.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.views

import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.model.VendorInfoModel

internal interface IConsentSelectionView : BaseView {
    fun showPurposes(items: List<ConsentVhModel>)
    fun showVendors(items: List<ConsentVhModel>)
    fun close()
    fun showPurposeInfoDialog(title: String, message: String)
    fun showVendorInfoDialog(model: VendorInfoModel)
    fun showStorageDisclosureLoading()
    fun hideStorageDisclosureLoading()
    fun showDetailedStorageDisclosure(message: String)
    fun showError(message: String)
}
