package ch.tutti.ad_report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The report-a-listing form: reasons come from the server's form definition. */
internal class ReportAdFragment : BaseFragment2<ReportAdScreenState, ReportAdEvent, ReportAdEffect>() {

    override val viewModel: ReportAdViewModel by viewModel {
        parametersOf(requireArguments().getParcelable<ItemWithReplyInfo>(ARG_ITEM))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ReportAdScreen(viewModel.collectViewState().value, viewModel::onNewEvent)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findNavController().observeChildResult<Pair<String?, List<String>>>(viewLifecycleOwner, MODAL_RESULT_KEY) { (key, values) ->
            val value = values.firstOrNull()
            if (key != null) {
                viewModel.onNewEvent(if (value == null) ReportAdEvent.ResetValue(key) else ReportAdEvent.ValueChanged(key, value))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onNewEvent(ReportAdEvent.ScreenOpened)
    }

    override fun handleEffect(effect: ReportAdEffect) {
        when (effect) {
            is ReportAdEffect.OpenSingleSelect -> findNavController().navigate(
                ReportAdFragmentDirections.actionReportToModalSelectNavGraph(
                    ModalScreenParams.ModalSingleSelectParams(
                        effect.singleSelectInputItem.key,
                        effect.singleSelectInputItem.label,
                        effect.singleSelectInputItem.options.map { ModalOption(it.key, it.label, it.value, it.placeholder) },
                        effect.selectedValue,
                    ),
                ),
            )
            ReportAdEffect.NavigateBack -> requireActivity().finish()
            is ReportAdEffect.DeliverResult -> (activity as? ReportActivity)?.setResultAndFinish(effect.thankYouMessage)
            ReportAdEffect.ShowConfigFetchFailed,
            ReportAdEffect.ShowConfigUpdateError -> showToast(getString(R.string.something_went_wrong))
            is ReportAdEffect.ShowGenericError -> showToast(effect.errorMessage ?: getString(R.string.something_went_wrong))
        }
    }

    private fun showToast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    companion object {
        const val ARG_ITEM = "item"
        private const val MODAL_RESULT_KEY = "modal-filter-key"
    }
}
