package ch.tutti.profile.ui.legal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.profile.R

/**
 * The legal links of the account tab: terms, privacy, insertion rules and the consent settings.
 */
@Composable
fun LegalScreen(onEvent: (LegalViewEvent) -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.legal)) },
                backgroundColor = ProductTheme.colors.surface,
                navigationIcon = {
                    IconButton(onClick = { onEvent(LegalViewEvent.BackClicked) }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            LegalRow(R.string.terms_and_conditions, "legal_terms") { onEvent(LegalViewEvent.TermsAndConditionsClicked) }
            LegalRow(R.string.privacy_policy, "legal_privacy") { onEvent(LegalViewEvent.PrivacyClicked) }
            LegalRow(R.string.insertion_rules, "legal_insertion_rules") { onEvent(LegalViewEvent.InsertionRulesClicked) }
            LegalRow(R.string.consent_settings, "legal_consent") { onEvent(LegalViewEvent.CMPClicked) }
        }
    }
}

@Composable
private fun LegalRow(textRes: Int, tag: String, onClick: () -> Unit) {
    Text(
        text = stringResource(textRes),
        style = ProductTheme.typography.body1,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag)
            .clickable(onClick = onClick)
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
    )
    Divider()
}
