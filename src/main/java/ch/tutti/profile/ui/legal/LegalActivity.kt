package ch.tutti.profile.ui.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.profile.databinding.ActivityLegalBinding

/**
 * Hosts [LegalFragment] (the layout's fragment container names it).
 */
class LegalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityLegalBinding.inflate(layoutInflater).root)
    }

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, LegalActivity::class.java)
    }
}
