package ch.tutti.authentication.ui.emailsent

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable on a small and a large phone.
 */
@Preview(name = "Small phone", device = Devices.NEXUS_5)
@Preview(name = "Large phone", device = Devices.PIXEL_4_XL)
annotation class PreviewTuttiDevices
