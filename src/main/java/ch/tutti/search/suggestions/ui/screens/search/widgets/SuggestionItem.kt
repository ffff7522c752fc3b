/*
 * Draws one search suggestion as a tappable row: a tinted leading icon, the styled search term, an
 * optional smaller description below it and an optional close button at the end. Tapping the row
 * calls onItemClicked, and the close button calls onDeleteClicked. The preview renders it with
 * sample values.
 */
package ch.tutti.search.suggestions.ui.screens.search.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.theme.atom.AtomIcons
import ch.tutti.search.suggestions.ui.theme.SuggestionDimension

@Composable
fun SearchSuggestionItem(
	searchTerm: AnnotatedString,
	description: String?,
	leadingIcon: ImageVector,
	showDeleteButton: Boolean,
	onDeleteClicked: () -> Unit,
	onItemClicked: () -> Unit,
	modifier: Modifier = Modifier
) {
	Row(
		modifier = modifier
			.fillMaxWidth()
			.clickable {
				onItemClicked()
			}
			.padding(
				vertical = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
				horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
			),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
	) {
		Icon(
			imageVector = leadingIcon,
			contentDescription = "Leading icon",
			modifier = Modifier.size(SuggestionDimension.ItemIcon),
			tint = AtomColors.Shades.greyscale60
		)
		// weight(1f) gives the text column all width left after the icons, which pushes the delete
		// button to the end edge.
		Column(
			modifier = Modifier
				.weight(1f)
				.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// searchTerm is passed as an AnnotatedString, so any span styles the caller built are
			// drawn on top of this base colour.
			Text(
				searchTerm,
				modifier = Modifier
					.fillMaxWidth(),
				style = ProductTheme.typography.body1.copy(
					color = AtomColors.Shades.greyscale30
				)
			)
			// A null or blank description, such as "" or "   ", skips the second Text, so no empty
			// line or top gap is drawn.
			if (description.isNullOrBlank().not()) {
				Text(
					description.orEmpty(),
					modifier = Modifier
						.fillMaxWidth()
						.padding(top = ProductTheme.dimensions.ONE_GRID_UNIT),
					style = ProductTheme.typography.body1.copy(
						color = AtomColors.Shades.base50,
						fontSize = SuggestionDimension.DescriptionText
					)
				)
			}
		}
		if (showDeleteButton) {
			// Sized to ItemIcon like the leading icon, so both ends of the row match.
			IconButton(
				onClick = onDeleteClicked,
				modifier = Modifier.size(SuggestionDimension.ItemIcon),
				content = { Icon(AtomIcons.CloseRegular, contentDescription = "Delete", tint = AtomColors.Shades.greyscale60) }
			)
		}
	}
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun PreviewSearchSuggestionItem() {
	// An empty description takes the hidden branch, so the preview shows the single-line layout
	// with the delete button.
	SearchSuggestionItem(
		searchTerm = AnnotatedString.Builder().apply {
			append("iphone")
		}.toAnnotatedString(),
		description = "",
		leadingIcon = Icons.Rounded.AccessTime,
		showDeleteButton = true,
		onDeleteClicked = {},
		onItemClicked = {}
	)
}
