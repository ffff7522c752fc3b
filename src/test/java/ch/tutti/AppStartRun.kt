package ch.tutti

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: runs the app from its launcher against the stand-in server and
 * prints the screen it shows and that screen's visible text.
 *
 *     mvn -B test -Dtest=AppStartRun [-Dtutti.start.status=active|deprecated|inactive|maintenance]
 */
@RunWith(RobolectricTestRunner::class)
class AppStartRun {

    companion object {
        /** The app takes the server's address as it starts, so the server runs before the Application. */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus(System.getProperty("tutti.start.status") ?: "active")
    }

    @Test
    fun run() {
        AppStart.setStatus(System.getProperty("tutti.start.status") ?: "active")
        println("stand-in server: ${AppStart.server.url}")
        try {
            check(AppStart.launcherInBuild()) { "the launcher activity is not in the build yet" }
            val launcher = AppStart.launch()
            println("launched: ${launcher.javaClass.name} (application ${launcher.application.javaClass.name})")
            val next = AppStart.awaitNextActivity()
            val screen = if (next == null) launcher else runCatching { AppStart.open(next) }.getOrElse {
                println("screen: ${next.component?.className} (opening it failed: ${generateSequence(it) { e -> e.cause }.last()})")
                return
            }
            println("screen: ${screen.javaClass.name}")
            AppStart.visibleTexts(screen).forEach { println("  $it") }
        } finally {
            stopKoin()
            AppStart.server.stop()
        }
    }
}
