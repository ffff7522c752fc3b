package ch.tutti.common.ui.compose.widgets.input_fields

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.R

/** The "Pro" badge shown as a text field's trailing decoration (TextInputTrailingAction.TUTTI_PRO_BADGE). */
@Composable
fun TuttiProBadge(modifier: Modifier = Modifier) {
    Image(painter = painterResource(R.drawable.ic_product_pro_banner), contentDescription = null, modifier = modifier)
}
