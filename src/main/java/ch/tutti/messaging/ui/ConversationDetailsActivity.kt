/*
 * Shows one conversation's details by hosting ConversationDetailsFragment, which is built from the
 * conversation id in the launching intent's extras.
 */
package ch.tutti.messaging.ui

import android.os.Bundle
import ch.tutti.core.logging.createLogger
import ch.tutti.messaging.R
import ch.tutti.messaging.ui.details.ConversationDetailsFragment
import ch.tutti.ui.base.BaseActivity

class ConversationDetailsActivity : BaseActivity() {

    private val conversationId by lazy {
        // orEmpty turns a missing extra into an empty string. That case is logged with an
        // exception so the stack trace is kept, and the empty id is still passed on.
        intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty().also { id ->
            if (id.isEmpty()) {
                val exception = IllegalAccessException()
                createLogger().error(
                    "conversationId was null or empty. Calling Activity = $callingActivity",
                    exception
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_details)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragmentContainer,
                    ConversationDetailsFragment.newInstance(conversationId)
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
    }
}
