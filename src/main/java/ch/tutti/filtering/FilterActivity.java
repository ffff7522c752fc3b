/*
 * Hosts the filter screen: on first creation it adds FilterFragment and hands its view model to
 * the activity's FilterAVM. It then passes resources to the VM on every creation, shows VM error
 * messages as long toasts, and turns VM results into an activity result before closing.
 */
package ch.tutti.filtering;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ch.tutti.R;
import ch.tutti.base.BaseMvvmFragment;
import ch.tutti.base.RequiresActivityViewModel;
import ch.tutti.data.model.search.Search;
import ch.tutti.ui.activity.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

@RequiresActivityViewModel(FilterAVM.class)
public class FilterActivity extends BaseActivity<FilterAVM> {

  @SuppressLint("CheckResult")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_one_fragment);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    // Only on first creation; after recreation the fragment manager restores the fragment, so
    // neither the add nor inFilterFVM runs again.
    if (savedInstanceState == null) {
      BaseMvvmFragment<FilterFVM> filterFragment = new FilterFragment();
      getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.container, filterFragment)
        .commitNow();

      viewModel().inFilterFVM(filterFragment.viewModel());
    }

    viewModel().inResources(new FilterResources(this));

    viewModel().outErrorMessageResult()
      .compose(bindLifecycle())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext(errorMsg -> Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show())
      .subscribe();

    viewModel().outResult()
      .compose(bindLifecycle())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        result -> {
          final int resultCode = result.getFirst();
          // A cancelled result leaves the screen open; any other code sets the result and closes.
          if (resultCode != Activity.RESULT_CANCELED) {
            final Intent intent = new Intent();
            final Search search = result.getSecond();
            // Only RESULT_FIRST_USER carries the Search under "arg-saved-search"; other codes such
            // as RESULT_OK return an intent with no extras.
            if (resultCode == Activity.RESULT_FIRST_USER) {
              intent.putExtra("arg-saved-search", search);
            }
            setResult(resultCode, intent);
            back();
          }
        }
      );
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Passing 0 for both animations turns off the transition when the screen is left.
    overridePendingTransition(0, 0);
  }
}
