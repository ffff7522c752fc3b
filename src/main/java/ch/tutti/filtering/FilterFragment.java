/*
 * Builds the filter form from a filter configuration fetched off the UI thread, adds a query text
 * field and a neighbouring-cantons switch, and groups fields under section titles. Category
 * parameter fields are added later as FilterFVM emits them. Edits are reported back through
 * inFormStructureChanged. The clear button triggers a search and the reset menu item resets the
 * form.
 */
package ch.tutti.filtering;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ch.tutti.R;
import ch.tutti.api.models.forms.InputField;
import ch.tutti.api.models.forms.InputFieldDto;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.api.models.forms.SwitchInput;
import ch.tutti.api.models.forms.TextField;
import ch.tutti.base.RequiresFragmentViewModel;
import ch.tutti.core.rx.AppSchedulers;
import ch.tutti.filtering.domain.GetFilterConfig;
import ch.tutti.mvvm.form.FormFragment;
import ch.tutti.mvvm.form.FormModel;
import ch.tutti.mvvm.form.SelfGeneratedForm;
import ch.tutti.util.FiltersAccess;
import ch.tutti.util.InputFieldsUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.koin.java.KoinJavaComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;

@RequiresFragmentViewModel(FilterFVM.class)
public class FilterFragment extends FormFragment<FilterFVM> {

  /**
   * Supplies the observable of the current filter that the VM is given once the form has been
   * built.
   */
  private final FiltersAccess filtersAccess = KoinJavaComponent.get(FiltersAccess.class);
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Loads the filter configuration as a list of DTOs; bindToVM converts it with toFormModels
   * before building the form.
   */
  private final GetFilterConfig getFilterConfig = KoinJavaComponent.get(GetFilterConfig.class);
  private final Logger logger = LoggerFactory.getLogger(FilterFragment.class);

  /**
   * Supplies the io scheduler for loading the config and the ui scheduler for changing the form.
   */
  private AppSchedulers schedulers = KoinJavaComponent.get(AppSchedulers.class);
  private final Moshi moshi = KoinJavaComponent.get(Moshi.class);

  @Override
  protected FormModel buildForm(View view, Bundle savedInstanceState) {

    String titleCategories = getString(R.string.block_fil_categories);
    String titleLocalization = getString(R.string.block_fil_canton);
    String titleOthers = getString(R.string.block_fil_others);
    String titlePrice = getString(R.string.block_fil_price);
    // Maps each field key to its section title; LinkedHashMap keeps insertion order. Several keys
    // share a title, e.g. region and neighbouring cantons both fall under the canton block.
    LinkedHashMap<String, String> fieldsMap = new LinkedHashMap<>();

    fieldsMap.put(InputFieldsUtils.TAG_CATEGORY, titleCategories);
    fieldsMap.put(InputFieldsUtils.TAG_REGION, titleLocalization);
    fieldsMap.put(InputFieldsUtils.PARAM_NEIGHBORING_CANTONS, titleLocalization);
    fieldsMap.put(InputFieldsUtils.PARAM_ORGANIC, titleOthers);
    fieldsMap.put(InputFieldsUtils.TAG_COMPANY_AD, titleOthers);
    fieldsMap.put(InputFieldsUtils.TAG_GLOBAL_PRICE, titlePrice);
    fieldsMap.put(InputFieldsUtils.PARAM_LANGUAGE, titleOthers);

    return new SelfGeneratedForm(this, fieldsMap, new HashMap<>());
  }

  @Override
  protected void populateBaseView(View view, Bundle savedInstanceState) {
    // The filter layout goes inside formContainer before the search bar is moved, because
    // makeSearchAreaSticky looks up its views through getView().
    InputFieldsUtils.inflateLayoutInParent(view, R.layout.fragment_filter, R.id.formContainer);
    makeSearchAreaSticky();
    // Without this call onCreateOptionsMenu is never invoked and the reset action never appears.
    setHasOptionsMenu(true);
  }

  @Override
  protected void bindToVM() {
    View view = getView();
    FilterFVM fvm = viewModel();

    // This subscription is not lifecycle-bound; it is kept in disposables and disposed in
    // onDestroy.
    Disposable disposable = getFilterConfig
      .invoke()
      .map(this::toFormModels)
      .subscribeOn(schedulers.getIo())
      .observeOn(schedulers.getUi())
      .subscribe(formStructure -> {

          // The form is built only while it has no fields, so a second emission or a repeated
          // bindToVM does not add the config fields twice.
          if (getForm().getFieldsKeys().isEmpty()) {
            if (formStructure != null) {
              // The search field and the neighbouring-cantons switch are added after the config
              // fields, in that order.
              formStructure.add(createSearchModel());
              addNeighboringCantonsTo(formStructure);
              getForm().add(formStructure, new SelfGeneratedForm.FormBuilder(null));
              fvm.inFormStructureChanged();
              // The VM gets the current-filter observable only after the fields exist in the form.
              fvm.setFilterObservable(filtersAccess.observeCurrentFilter());
            }
          }
        }, e -> logger.error("Error:", e)
      );

    disposables.add(disposable);

    fvm.outShowNetworkError()
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .subscribe(errorDispatcher -> showGenericErrors(errorDispatcher, fvm::inRetry));

    fvm.outCatParamsChanged()
      .observeOn(AndroidSchedulers.mainThread())
      .compose(bindToLifecycle())
      .subscribe(params -> {
        // Uses the buy/rent pull-down when the params have one, and otherwise the type pull-down.
        final PullDown pullDown = params.getBuyRent() != null ? params.getBuyRent() : params.getType();
        // Skips keys already in the form, so repeated emissions for the same category add the
        // pull-down only once.
        if (!getForm().containsField(pullDown.getKey())) {
          getForm().add(new SelfGeneratedForm.FormBuilder(pullDown.getKey())
            .setModel(pullDown)
            .setContainerKey(getString(R.string.block_fil_catparams))
            .addParentKey(InputFieldsUtils.TAG_CATEGORY)
            .addParentKey(InputFieldsUtils.TAG_REGION));
          fvm.inFormStructureChanged();
        }
      });

    fvm.outCatParamsForType()
      .compose(bindToLifecycle())
      .subscribe(params -> {

        // Type-specific params hang under the buy/sell field when the form already has it, and
        // otherwise under the type field.
        String parent = InputFieldsUtils.PARAM_TYPE;
        if (getForm().getFieldsKeys().contains(InputFieldsUtils.PARAM_IMM_BUYSELL)) {
          parent = InputFieldsUtils.PARAM_IMM_BUYSELL;
        }

        // The new fields are placed in the catparams block and positioned with setBeforeKey
        // relative to the chosen parent.
        getForm().add(
          params,
          new SelfGeneratedForm.FormBuilder(null)
            .setContainerKey(getString(R.string.block_fil_catparams))
            .addParentKey(parent)
            .setBeforeKey(parent)
        );
        fvm.inFormStructureChanged();
      });

    RxView.clicks(view.findViewById(R.id.clearButton))
      .compose(bindToLifecycle())
      .subscribe(v -> fvm.inSearch());
  }

  /** The filter config comes in the data layer's DTOs; the form takes the Gson models of the same JSON. */
  private List<InputField> toFormModels(List<InputFieldDto> fields) {
    // Moshi writes the DTO list as JSON and Gson reads that JSON back as InputField objects.
    // Values carry over only where both models use the same JSON names, so a list of two DTOs
    // yields two InputFields.
    return new Gson().fromJson(moshi.adapter(Types.newParameterizedType(List.class, InputFieldDto.class)).toJson(fields),
      new TypeToken<List<InputField>>() {}.getType());
  }

  private InputField createSearchModel() {
    TextField field = new TextField();
    field.setHint(getString(R.string.search_hint));
    field.setPlaceholder(getString(R.string.search_hint));
    // Keyed PARAM_QUERY; hint and placeholder use the same search_hint text.
    field.setKey(InputFieldsUtils.PARAM_QUERY);
    field.setKeyboardType(TextField.KeyboardTypeEnum.TEXT);
    InputField searchField = new InputField();
    searchField.setTextField(field);
    return searchField;
  }

  private void addNeighboringCantonsTo(List<InputField> formStructure) {
    SwitchInput neighboringCantonsField = new SwitchInput();
    // Uses the same key as the neighbouring-cantons entry in buildForm, so the switch is shown
    // under the canton title.
    neighboringCantonsField.setKey(InputFieldsUtils.PARAM_NEIGHBORING_CANTONS);
    neighboringCantonsField.setLabel(getString(R.string.neighbor_regions));
    InputField field = new InputField();
    field.setSwitchInput(neighboringCantonsField);
    formStructure.add(field);
  }

  private void makeSearchAreaSticky() {
    // A view can have only one parent, so the search bar is removed from its parent before being
    // added to the sticky container, and addView would throw otherwise.
    View searchBar = getView().findViewById(R.id.search_bar);
    ((ViewGroup) searchBar.getParent()).removeView(searchBar);
    ((ViewGroup) getView().findViewById(R.id.stickySearchContainer)).addView(searchBar);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the config load so its callback cannot change the form after the fragment is
    // destroyed.
    disposables.dispose();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.filter, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Reset consumes the event; any other item goes to the superclass.
    if (item.getItemId() == R.id.reset_form_action) {
      resetFilter();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void resetFilter() {
    // The keyboard is hidden before the reset; the VM call is skipped if there is no view model.
    hideKeyboard();
    FilterFVM fvm = viewModel();
    if (fvm != null) {
      fvm.inResetForm();
    }
  }
}
