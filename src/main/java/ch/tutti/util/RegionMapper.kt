package ch.tutti.util

import androidx.annotation.DrawableRes
import ch.tutti.common_domain.entities.region.createRegion
import ch.tutti.data.config.ConfigResources
import org.koin.java.KoinJavaComponent

/** Icons of the region pull-down's values (a region's id), as the app's ConfigResources draws them. */
object RegionMapper {

    @JvmStatic
    @DrawableRes
    fun getIconForRegion(value: String?): Int =
        KoinJavaComponent.get<ConfigResources>(ConfigResources::class.java).getRegionIcon(createRegion(value?.toIntOrNull()))
}
