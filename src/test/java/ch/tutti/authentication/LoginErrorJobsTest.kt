package ch.tutti.authentication

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.open
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login screen's answer to a wrong password, typed as a user does, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginErrorJobsTest : JobsTestFixture() {

    /** Types [text] into the Compose field tagged [tag]. */
    private fun type(activity: Activity, tag: String, text: String) {
        fun tagged(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.TestTag) == tag } ?: node.children.firstNotNullOfOrNull(::tagged)
        fun setText(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: node.children.any(::setText)
        MessagingTesting.layOut(activity)
        check(AppStart.composeRoots(activity.window.decorView).any { root -> tagged(root.semanticsOwner.unmergedRootSemanticsNode)?.let(::setText) == true }) { "no field $tag" }
        AppStart.turnLooper(200)
    }

    @Test
    fun `a wrong password shows the server's message on the login screen`() {
        val login = open(AuthenticationActivity.createLoginIntent(context, null))
        awaitText(login, "Forgot your password?")
        type(login, "login_email_field", "anna@example.com")
        type(login, "login_password_field", "not-her-password")
        click(login, "Log in")

        val texts = awaitText(login, "Wrong e-mail address or password")
        assertTrue(texts.toString(), texts.contains("Wrong e-mail address or password"))
        assertFalse(login.isFinishing)
    }
}
