package ch.tutti.ai

import android.os.Bundle

import androidx.fragment.app.Fragment

import ch.tutti.R
import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.ai.promote.extensions.getTitle
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.ai.view.AdSavedFragment
import ch.tutti.api.models.ai.Newitem
import ch.tutti.base.RequiresActivityViewModel
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.ui.activity.BaseActivity

/**
 * Legacy (ai) ad insertion host: the form, then the saved screen.
 */
@RequiresActivityViewModel(AdInsertionAVM::class)
class AdInsertionActivity : BaseActivity<AdInsertionAVM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_fragment)

        val form = supportFragmentManager.findFragmentById(R.id.container) as? AdInsertionFragment
            ?: AdInsertionFragment().also {
                supportFragmentManager.beginTransaction().replace(R.id.container, it).commitNow()
            }
        viewModel().outTitle().compose(bindLifecycle()).subscribe { setActionBarTitle(it) }
        viewModel().outAdEdited().compose(bindLifecycle())
            .subscribe { showAdInsertedFragment(it, null, null) }
        viewModel().inAdInsertionFVM(form.viewModel())
        viewModel().outIntent(intent)
    }

    fun showAdInsertedFragment(insertedAd: Newitem, option: PromotionOption?, method: PaymentMethod?) {
        show(
            AdSavedFragment.create(
                ConfirmationInfo(
                    insertedAd.item,
                    option,
                    option?.type?.getTitle(this).orEmpty(),
                    method,
                    insertedAd.message.orEmpty(),
                    viewModel().isEditMode()
                )
            )
        )
    }

    fun finishEditing() {
        setResult(RESULT_OK)
        finish()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
