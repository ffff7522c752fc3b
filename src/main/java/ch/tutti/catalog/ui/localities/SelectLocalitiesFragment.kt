package ch.tutti.catalog.ui.localities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common_domain.entities.Locality
import ch.tutti.ui.extensions.setResult

/**
 * Nav destination of the locality picker (arguments `localities`, `title`); on done the chosen
 * localities go to the previous entry under "selected-localities-key".
 */
internal class SelectLocalitiesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val title = args.getString("title").orEmpty()
        val localities = args.getParcelableArray("localities")?.filterIsInstance<Locality>().orEmpty()
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    SelectLocalitiesScreen(
                        title = title,
                        selectedLocalities = localities,
                        onBackPress = { findNavController().navigateUp() },
                        onDonePress = {
                            findNavController().setResult("selected-localities-key", it)
                            findNavController().navigateUp()
                        },
                    )
                }
            }
        }
    }
}
