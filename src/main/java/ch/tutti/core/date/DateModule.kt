/*
 * Registers one shared Clock in Koin, built on a calendar in the device's default time zone.
 */
package ch.tutti.core.date

import java.util.Calendar
import java.util.TimeZone
import org.koin.dsl.module

val dateModule = module {
    single<Clock> {
        DefaultClock.create(
            Calendar.getInstance(TimeZone.getDefault())
        )
    }
}
