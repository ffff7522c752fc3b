/*
 * Shows one level of a category tree as a Compose screen inside a fragment and routes the user's
 * choice. The title and subcategories come from the navigation arguments and go to the screen.
 * Picking a category that has children pushes another instance of this fragment. Picking a leaf
 * sends the leaf to an earlier back-stack entry, or to the hosting activity when there is no such
 * entry, and then leaves the flow.
 */
package ch.tutti.categories.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import ch.tutti.categories.R
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.ui.extensions.setResult

internal class CategoriesModalFragment : Fragment() {
    /**
     * The value is read on first access, which happens during composition, so the navigation
     * arguments are attached by then.
     */
    private val parentCategoryTitle by lazy {
        val args: CategoriesModalFragmentArgs by navArgs()
        args.parentCategoryTitle
    }
    /**
     * The array is converted to a list once and cached by lazy, so every recomposition gets the
     * same list instance.
     */
    private val subCategories by lazy {
        val args: CategoriesModalFragmentArgs by navArgs()
        args.subcategories.toList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Each parent category that is opened adds one more modal entry above
                    // categoriesFragment, carrying that category's name and children.
                    CategoryModalScreen(
                        parentCategoryTitle = parentCategoryTitle,
                        subCategories = subCategories,
                        onNavigateUp = { findNavController().navigateUp() },
                        onLeafCategorySelected = { leafCategory ->
                            // Hand the result to the entry two places before categoriesFragment in the back queue;
                            // without such an entry, hand it to the activity instead.
                            val navController = findNavController()
                            val categoriesDestinationParent = navController
                                .currentBackStack.value
                                .takeWhile { it.destination.id != R.id.categoriesFragment }
                                .dropLast(1)
                                .lastOrNull()

                            if (categoriesDestinationParent != null) {
                                // Example: with back stack [A, B, categoriesFragment, modal,
                                // modal], takeWhile keeps [A, B] and dropLast leaves [A], so A
                                // receives the leaf under "leaf-category-arg".
                                categoriesDestinationParent.setResult("leaf-category-arg", leafCategory)
                                // The inclusive pop removes categoriesFragment and every modal
                                // stacked above it, however deep the nesting went.
                                navController.popBackStack(R.id.categoriesFragment, true)
                            } else {
                                // This branch runs when fewer than two entries precede
                                // categoriesFragment, e.g. [B, categoriesFragment, modal]; the
                                // leaf is returned as a RESULT_OK extra and the activity closes.
                                requireActivity().apply {
                                    setResult(
                                        Activity.RESULT_OK,
                                        Intent().putExtra("leaf-category-arg", leafCategory),
                                    )
                                }.finish()
                            }
                        },
                        onParentCategorySelected = { category ->
                            findNavController().navigate(
                                CategoriesFragmentDirections.actionCategoriesFragmentToCategoriesModalFragment(
                                    parentCategoryTitle = category.name,
                                    subcategories = category.subcategories.toTypedArray(),
                                ),
                            )
                        },
                    )
                }
            }
        }
    }
}
