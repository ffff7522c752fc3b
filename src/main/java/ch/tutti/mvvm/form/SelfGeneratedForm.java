/*
 * Builds an Android form at runtime from input-field models: each model is dispatched by its type
 * to a factory that inflates a matching FormView, registers it under its key, records its
 * FormBuilder and inserts it into a container through the FormInserter. Each view's events are
 * tagged with the field key and merged into one subject that callers observe, and an event from a
 * field also removes that field's error view. Fields can name parent fields; when a pull-down
 * changes, an input is replayed or an input is cleared, the fields registered under that key are
 * removed recursively. The recorded builders, the inputs and the enabled flags are saved to a
 * Bundle, and on restore the builders are replayed before the inputs are handed back.
 */
package ch.tutti.mvvm.form;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.R;
import ch.tutti.api.models.errors.ErrorParameterDto;
import ch.tutti.api.models.forms.DoubleNumeric;
import ch.tutti.api.models.forms.DoubleSlider;
import ch.tutti.api.models.forms.InputField;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.api.models.forms.SegmentedControl;
import ch.tutti.api.models.forms.SwitchInput;
import ch.tutti.api.models.forms.TextField;
import ch.tutti.api.models.forms.TextView;
import ch.tutti.mvvm.view.ErrorView;
import ch.tutti.mvvm.view.FormView;
import ch.tutti.mvvm.view.TuttiDoubleNumeric;
import ch.tutti.mvvm.view.TuttiDoubleSlider;
import ch.tutti.mvvm.view.TuttiInputField;
import ch.tutti.mvvm.view.TuttiRadioGroup;
import ch.tutti.mvvm.view.TuttiSpinner;
import ch.tutti.mvvm.view.TuttiSwitch;
import ch.tutti.ui.view.ViewUtil;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.LogUtil;
import ch.tutti.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SelfGeneratedForm implements FormModel {
    /**
     * Supplies the Context for inflating views and performs the actual insertion and removal of
     * views by container key.
     */
    @NonNull
    final FormInserter mFormInserter;
    /**
     * Field key to container key; its iteration order decides the order in which grouped fields
     * are placed by add(List, FormBuilder).
     */
    @NonNull
    final Map<String, String> mKeysGrouping;
    /**
     * Live views by key, error views included under their generated error keys; membership here is
     * what containsField, getInput, remove and clearInput test.
     */
    private HashMap<String, FormView> mViewsWithStates = new HashMap<>(16);
    /**
     * Parent key to the keys added with it as a parent; removing or resetting the parent removes
     * these children, and through remove their own children too.
     */
    private HashMap<String, List<String>> mResponsabilities = new HashMap<>(16);
    /**
     * Merged stream of (field key, new state) pairs from every field except error views, plus the
     * pairs emitted by replayInput.
     */
    private PublishSubject<Pair<String, Object>> mEvents = PublishSubject.create();
    /**
     * Builders of every non-restored addition, in insertion order; findContainer resolves
     * containers from it and saveToBundle persists it, so a key must be recorded here before its
     * container can be found.
     */
    private LinkedHashMap<String, FormBuilder> mModelEvolution = new LinkedHashMap<>(16);
    /**
     * Sub-key to main-key; used to list extra keys in getFieldsKeys and to route server errors for
     * a sub-key to its main field.
     */
    private Map<String, String> mSubKeysToMainKeys;

    public SelfGeneratedForm(@NonNull FormInserter formInserter,
                             @NonNull LinkedHashMap<String, String> keysGrouping,
                             @NonNull Map<String, String> subkeysToMainKeys) {
        mFormInserter = formInserter;
        mKeysGrouping = keysGrouping;
        mSubKeysToMainKeys = subkeysToMainKeys;
    }

    /**
     * Without a container in customBuilder, only keys listed in mKeysGrouping are placed, in that
     * map's order, each in its grouped container; submodels with unlisted keys are not shown. With
     * a container, every submodel not yet shown goes into that container and inherits
     * customBuilder's parent keys. In both paths the key returned by each add becomes the
     * beforeKey of the next field, so the fields form a chain starting at customBuilder.beforeKey.
     */
    @Override
    public void add(@NonNull List<InputField> submodels,
                    @NonNull FormBuilder customBuilder) {

        Map<String, Serializable> keyToSubmodel = InputFieldsUtils.convertToKeyModelMap(submodels);

        String beforeKey = customBuilder.beforeKey;

        if (customBuilder.containerKey == null) {
            for (Map.Entry<String, String> entry : mKeysGrouping.entrySet()) {
                String key = entry.getKey();
                String containerKey = entry.getValue();
                // Keys missing from the models and keys already shown are both skipped, so calling
                // this twice with the same models adds nothing new.
                if (!keyToSubmodel.containsKey(key) || containsField(key)) {
                    LogUtil.log("Required key: " + key + " not found in models.");
                    continue;
                }

                beforeKey = add(new FormBuilder(key)
                        .setContainerKey(containerKey)
                        .setBeforeKey(beforeKey)
                        .setModel(keyToSubmodel.get(key)));
            }
            // A count mismatch is only logged; the fields that did match are still added.
            if (keyToSubmodel.size() != mKeysGrouping.size()) {
                LogUtil.log("Known keys count: " + mKeysGrouping.size() + ". Model count: " + keyToSubmodel.size());
            }
        } else {
            // We have no rules for grouping stuff
            for (Map.Entry<String, Serializable> entry : keyToSubmodel.entrySet()) {
                if (!containsField(entry.getKey())) {
                    beforeKey = add(new FormBuilder(entry.getKey())
                            .setBeforeKey(beforeKey)
                            .setModel(entry.getValue())
                            .copyParentKeys(customBuilder)
                            .setContainerKey(customBuilder.containerKey));
                }
            }
        }
    }

    @Override
    public boolean containsField(String key) {
        return mViewsWithStates.containsKey(key);
    }

    /**
     * @param builder the form builder
     * @return new beforeKey
     */
    @Override
    public String add(@NonNull FormBuilder builder) {

        String beforeKey = builder.beforeKey;
        // A one-element array lets the anonymous handler pass the created key back out, since it
        // cannot assign the local variable.
        final String[] createdKeyAsArray = new String[]{beforeKey};
        InputFieldsUtils.DoOnInputFieldModel modelHandler = new InputFieldsUtils.DoOnInputFieldModel() {
            @Override
            public void doOnPullDown(@NonNull PullDown pulldown) {
                createdKeyAsArray[0] = addPullDown(builder).getKey();
            }

            @Override
            public void doOnTextField(@NonNull TextField textField) {
                createdKeyAsArray[0] = addTextField(builder).getKey();
            }

            @Override
            public void doOnTextView(@NonNull TextView textview) {
                createdKeyAsArray[0] = addTextView(builder).getKey();
            }

            @Override
            public void doOnSegmentedControl(@NonNull SegmentedControl segmentedControl) {
                createdKeyAsArray[0] = addSegmentedControl(builder).getKey();
            }

            @Override
            public void doOnDoubleSlider(@NonNull DoubleSlider doubleSlider) {
                createdKeyAsArray[0] = addDoubleSlider(builder).getKey();
            }

            @Override
            public void doOnDoubleNumeric(@NonNull DoubleNumeric doubleNumeric) {
                createdKeyAsArray[0] = addDoubleNumeric(builder).getKey();

            }

            @Override
            public void doOnSwitchInput(@NonNull SwitchInput switchInput) {
                createdKeyAsArray[0] = addSwitchInput(builder).getKey();
            }

            @Override
            public void doOnErrorViewModel(@NonNull ErrorView.ErrorViewModel errorViewModel) {
                createdKeyAsArray[0] = addErrorView(builder).getKey();
            }
        };
        InputFieldsUtils.doOnModel(builder.model, modelHandler);

        beforeKey = createdKeyAsArray[0];
        if (beforeKey != builder.beforeKey) {
            LogUtil.log("Adding key: " + beforeKey + " with view: " + String.valueOf(mViewsWithStates.get(beforeKey)) + " for form: " + toString());
        }
        return beforeKey;
    }

    @NonNull
    private FormView addDoubleNumeric(FormBuilder builder) {
        // Like the other factories, the view is bound to the model and its events are piped into
        // mEvents before reallyAdd inserts it.
        TuttiDoubleNumeric doubleNumeric = (TuttiDoubleNumeric) View.inflate(mFormInserter.getContext(), R.layout.include_doublenumberic, null);
        doubleNumeric.setModel((DoubleNumeric) builder.model);
        doubleNumeric.getEvents()
                .map(doubleNumericState -> new Pair<String, Object>(builder.key, doubleNumericState))
                .subscribe(mEvents);
        reallyAdd(builder, doubleNumeric);
        return doubleNumeric;
    }

    @NonNull
    public FormView addDoubleSlider(FormBuilder builder) {
        TuttiDoubleSlider doubleSlider = (TuttiDoubleSlider) View.inflate(mFormInserter.getContext(), R.layout.include_doubleslider, null);
        doubleSlider.setModel((DoubleSlider) builder.model);
        doubleSlider.getEvents()
                .map(doubleSliderState -> new Pair<String, Object>(builder.key, doubleSliderState))
                .subscribe(mEvents);
        reallyAdd(builder, doubleSlider);
        return doubleSlider;
    }

    @NonNull
    private FormView addPullDown(FormBuilder builder) {
        TuttiSpinner spinner = new TuttiSpinner(mFormInserter.getContext());
        spinner.setModel((PullDown) builder.model);
        // Dependents are removed before the new selection is forwarded, so fields built for the
        // old selection are gone by the time listeners react and add fields for the new one.
        spinner.getEvents()
                .doOnNext(pullDownState -> removeResponsabilities(builder.key))
                .map(pullDownState -> new Pair<String, Object>(builder.key, pullDownState))
                .subscribe(mEvents);
        reallyAdd(builder, spinner);
        return spinner;
    }

    private FormView addTextField(FormBuilder builder) {
        TuttiInputField textField = (TuttiInputField) View.inflate(mFormInserter.getContext(), R.layout.include_inputfield, null);
        textField.setModel((TextField) builder.model);
        textField.getEvents()
                .map(textFieldState -> new Pair<String, Object>(builder.key, textFieldState))
                .subscribe(mEvents);
        // Text fields are single-line; text views below get five scrolling lines.
        textField.setSingleLine();
        reallyAdd(builder, textField);
        return textField;
    }

    private FormView addTextView(FormBuilder builder) {
        final TuttiInputField textField = (TuttiInputField) View.inflate(mFormInserter.getContext(), R.layout.include_inputfield, null);
        textField.setModel((TextView) builder.model);
        textField.getEvents()
                .map(textFieldState -> new Pair<String, Object>(builder.key, textFieldState))
                .subscribe(mEvents);
        textField.setLines(5);
        textField.setVerticalScrollBarEnabled(true);
        textField.setMovementMethod(new ScrollingMovementMethod());
        // The multi-line view scrolls its own text, so while a finger is down the enclosing
        // ScrollView is told not to intercept the gesture, and on release it may intercept again;
        // without a parent ScrollView or an input nothing is requested.
        textField.setOnTouchListener((v, event) -> {
            ScrollView parentScrollView = ViewUtil.findParentScrollView(textField);
            if (textField.getInput() != null && parentScrollView != null) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            // This will resume touch events
            v.onTouchEvent(event);
            return true;
        });

        textField.setGravity(Gravity.TOP);
        reallyAdd(builder, textField);
        return textField;
    }

    private FormView addSegmentedControl(FormBuilder builder) {
        TuttiRadioGroup tuttiRadioGroup = (TuttiRadioGroup) View.inflate(mFormInserter.getContext(), R.layout.include_radio_private, null);
        tuttiRadioGroup.setModel((SegmentedControl) builder.model);
        tuttiRadioGroup.getEvents()
                .map(segmentedControlState -> new Pair<String, Object>(builder.key, segmentedControlState))
                .subscribe(mEvents);
        reallyAdd(builder, tuttiRadioGroup);
        return tuttiRadioGroup;
    }

    private FormView addSwitchInput(FormBuilder builder) {
        // The inflated view is cast to TuttiSwitch and used through FormView, so its model is
        // passed without a cast.
        FormView tuttiSwitch = (TuttiSwitch) View.inflate(mFormInserter.getContext(), R.layout.include_blue_switch, null);
        tuttiSwitch.setModel(builder.model);
        tuttiSwitch.getEvents()
                .map(switchState -> new Pair<String, Object>(builder.key, switchState))
                .subscribe(mEvents);
        reallyAdd(builder, tuttiSwitch);
        return tuttiSwitch;
    }

    /**
     * Error views only display a message; no events are piped into mEvents for them.
     */
    private FormView addErrorView(FormBuilder builder) {
        ErrorView errorView = (ErrorView) View.inflate(mFormInserter.getContext(), R.layout.include_errorfield, null);
        errorView.setModel((ErrorView.ErrorViewModel) builder.model);
        reallyAdd(builder, errorView);
        return errorView;
    }

    /**
     * The view is registered and its builder recorded before findContainer runs, because
     * findContainer throws for keys missing from mModelEvolution; restored builders skip recording
     * since the loaded map already holds them.
     */
    private void reallyAdd(@NonNull FormBuilder builder, @NonNull FormView tuttiField) {
        String key = builder.key;

        mViewsWithStates.put(key, tuttiField);

        if (!builder.isRestoring) {
            recordItem(builder);
        }

        // Parent links are rebuilt from the builder on every add, restores included, so the
        // dependency graph survives a save and restore.
        for (String parentKey : builder.parentKeys) {
            addResponsability(parentKey, key);
        }

        mFormInserter.formInsert(findContainer(key), (View) tuttiField, builder.beforeKey);

        // Any event from this field removes its error view; clearErrorFor does nothing when no
        // error is shown.
        if (tuttiField.getEvents() != null) {
            tuttiField.getEvents().subscribe(o -> clearErrorFor(key));
        }
    }

    /**
     * A null parent is ignored; adding the same child twice stores it twice, and the second remove
     * is then a no-op.
     */
    private void addResponsability(@Nullable String parentKey, @NonNull String newKey) {
        if (parentKey != null) {
            if (!mResponsabilities.containsKey(parentKey)) {
                mResponsabilities.put(parentKey, new ArrayList<String>(8));
            }
            mResponsabilities.get(parentKey).add(newKey);
        }
    }

    /**
     * The entry is taken out first, and each child goes through remove, which clears the child's
     * own children, so the whole subtree disappears.
     */
    private void removeResponsabilities(String parentKey) {
        List<String> children = mResponsabilities.remove(parentKey);
        if (children != null) {
            for (String child : children) {
                remove(child);
            }
        }
    }

    private void recordItem(@NonNull FormBuilder builder) {
        mModelEvolution.put(builder.key, builder);
    }

    private void removeRecordingInfo(@NonNull String key) {
        mModelEvolution.remove(key);
    }

    /**
     * The container is looked up before the builder record is dropped, since findContainer needs
     * that record; unknown keys are ignored.
     */
    public void remove(String key) {
        if (mViewsWithStates.containsKey(key)) {
            String containerKey = findContainer(key);

            removeResponsabilities(key);
            removeRecordingInfo(key);
            mViewsWithStates.remove(key);

            mFormInserter.remove(containerKey, key);
        }
    }

    @Override
    @Nullable
    public Serializable getInput(String key) {
        // Returns null both for an unknown key and for a field whose input is null.
        FormView formView = mViewsWithStates.get(key);
        return formView == null ? null : formView.getInput();
    }

    /**
     * Resolution order is the builder's own container, then the container of its beforeKey, then
     * the container of its first parent key; any other parent keys are never consulted. For
     * example, a field saved with only beforeKey "price" lands in whatever container "price"
     * resolves to. Throws when none of the three is set.
     */
    @NonNull
    private String findContainer(@NonNull String key) {
        key = InputFieldsUtils.extractFieldKey(key);
        checkKey(key);
        FormBuilder builder = mModelEvolution.get(key);
        if (builder.containerKey != null) {
            return builder.containerKey;
        } else if (builder.beforeKey != null) {
            return findContainer(builder.beforeKey);
        } else {
            for (String parentKey : builder.parentKeys) {
                return findContainer(parentKey);
            }
            throw new RuntimeException("Cannot find container key for key: " + key);
        }
    }

    /**
     * Fails fast with a RuntimeException rather than letting a missing record surface later.
     */
    private void checkKey(String key) {
        if (!mModelEvolution.containsKey(key)) {
            throw new RuntimeException("Key: " + key + " not in form.");
        }
    }

    /**
     * Each view's input, null included, is flattened by InputFieldsUtils into one shared params
     * map.
     */
    @Override
    public Map<String, String> getStatesAsParams(boolean replaceNonDigitByChar) {
        HashMap<String, String> paramsMap = new HashMap<String, String>(mViewsWithStates.size());
        for (FormView formView : mViewsWithStates.values()) {
            Serializable fieldInput = formView.getInput();
            InputFieldsUtils.convertStateToParams(fieldInput, paramsMap, replaceNonDigitByChar);
        }
        return paramsMap;
    }

    /**
     * Fields with a null input are left out, and entries are keyed by each view's own getKey.
     */
    @Override
    public Map<String, Serializable> getStates() {
        Map<String, Serializable> states = new HashMap<>(mViewsWithStates.size());
        for (FormView formView : mViewsWithStates.values()) {
            Serializable state = formView.getInput();
            if (state != null) {
                states.put(formView.getKey(), state);
            }
        }
        return states;
    }

    /**
     * A sub-key is listed only when its main key is shown; with sub-key "price_min" mapped to
     * "price", a form showing "price" reports both keys.
     */
    @Override
    @NonNull
    public Collection<String> getFieldsKeys() {
        Set<String> knownKeys = mViewsWithStates.keySet();
        ArrayList<String> keys = new ArrayList<>(knownKeys.size() + 4);
        keys.addAll(knownKeys);
        for (HashMap.Entry<String, String> subKeyToMainKey : mSubKeysToMainKeys.entrySet()) {
            if (keys.contains(subKeyToMainKey.getValue())) {
                keys.add(subKeyToMainKey.getKey());
            }
        }
        return keys;
    }

    /**
     * The target key comes from the input state itself; returns false when no key can be derived,
     * no view has that key, or the view throws while applying it, and the failure is only logged.
     */
    @Override
    public boolean setInput(@NonNull Serializable field) {
        String key = InputFieldsUtils.getKeyForInputState(field);
        if (key == null) {
            return false;
        }
        FormView formView = mViewsWithStates.get(key);
        if (formView == null) {
            LogUtil.log(InputFieldsUtils.TAG, "Error applying inputState. No key found: " + key);
        } else {
            try {
                formView.setInput(field);
                return true;
            } catch (Exception e) {
                LogUtil.log(InputFieldsUtils.TAG, "Error applying inputState. Key: " + key + " doesn't support inputStates of: " + field.getClass().getSimpleName());
            }

        }
        return false;
    }

    @Override
    public void setInputs(@NonNull Map<String, Serializable> fields) {
        for (Serializable field : fields.values()) {
            setInput(field);
        }
    }

    /**
     * Unlike setInput, a successful apply also drops the field's dependents and emits the event,
     * so listeners rebuild dependent fields just as for user input.
     */
    @Override
    public void replayInput(Serializable field) {
        if (setInput(field)) {
            String key = InputFieldsUtils.getKeyForInputState(field);
            removeResponsabilities(key);
            mEvents.onNext(new Pair<>(key, field));
        }
    }

    @Override
    public void clearAllInputs() {
        // Iterates over a copy because clearing a key can remove dependent views from
        // mViewsWithStates; keys removed that way are then skipped by clearInput.
        for (String key : new ArrayList<>(mViewsWithStates.keySet())) {
            clearInput(key);
        }
    }

    /**
     * Dependents are removed before the input is reset to null.
     */
    public void clearInput(String key) {
        if (mViewsWithStates.containsKey(key)) {
            removeResponsabilities(key);
            mViewsWithStates.get(key).setInput(null);
        }
    }

    @Override
    public Observable<Pair<String, Object>> getEvents() {
        // Under RxJava backpressure, events a slow subscriber cannot take are dropped rather than
        // buffered.
        return mEvents.onBackpressureDrop();
    }

    /**
     * Stores three entries under "model" (recorded builders), "state" (view inputs) and "enabled"
     * (key to enabled flag).
     */
    @Override
    public Bundle saveToBundle() {
        Bundle bundle = new Bundle();
        ObjectUtils.saveMapToBundleAsArrays(mModelEvolution, "model", bundle);
        bundle.putBundle("state", InputFieldsUtils.generateBundleWithInputFieldsForFormViews(mViewsWithStates.values()));

        HashMap<String, Boolean> enabledMap = new HashMap<>(mViewsWithStates.size());
        for (FormView formView : mViewsWithStates.values()) {
            enabledMap.put(formView.getKey(), formView.isEnabled());
        }
        bundle.putSerializable("enabled", enabledMap);

        return bundle;
    }

    /**
     * The loaded builders replace mModelEvolution and are re-added in saved order with isRestoring
     * set, so none is recorded twice and earlier fields exist before later ones name them as
     * beforeKey. Inputs are applied only after all views exist, then the enabled flags are set on
     * each saved key's view.
     */
    @Override
    public void restoreFromBundle(Bundle bundle) {
        mModelEvolution = (LinkedHashMap) ObjectUtils.loadMapFromBundle(bundle, "model", (Class) new LinkedHashMap<String, FormBuilder>().getClass());
        for (FormBuilder builder : mModelEvolution.values()) {
            add(builder.setIsRestoring());
        }

        InputFieldsUtils.distributeInputStatesFromBundleToFormViews(bundle.getBundle("state"), mViewsWithStates.values());

        HashMap<String, Boolean> enableMap = (HashMap<String, Boolean>) bundle.getSerializable("enabled");
        for (HashMap.Entry<String, Boolean> enabled : enableMap.entrySet()) {
            mViewsWithStates.get(enabled.getKey()).setEnabled(enabled.getValue());
        }

    }

    /**
     * A sub-key is redirected to its main key only when it has no view of its own, and errors for
     * keys with no view are ignored. Each field gets at most one error view, placed in the field's
     * container with the field as beforeKey and as parent, so removing or resetting the field also
     * removes its error.
     */
    @Override
    public void showErrors(@NonNull List<ErrorParameterDto> errors) {
        for (ErrorParameterDto errorParam : errors) {
            String key = errorParam.getParameter();
            if (mSubKeysToMainKeys.containsKey(key) && !mViewsWithStates.containsKey(key)) {
                key = mSubKeysToMainKeys.get(key);
            }
            if (mViewsWithStates.containsKey(key)) {
                String errorKey = InputFieldsUtils.generateErrorKey(key);
                if (!mViewsWithStates.containsKey(errorKey)) {
                    String errorMessage = errorParam.getMessage();
                    String containerKey = findContainer(key);
                    ErrorView.ErrorViewModel model = new ErrorView.ErrorViewModel(errorKey, errorMessage);
                    FormBuilder builder = new FormBuilder(errorKey)
                            .setModel(model)
                            .setContainerKey(containerKey)
                            .setBeforeKey(key)
                            .addParentKey(key);
                    add(builder);
                }
            }

        }
    }

    /**
     * Removes the error view built by showErrors for this field; a no-op when none is shown.
     */
    public void clearErrorFor(@NonNull String inputFieldKey) {
        remove(InputFieldsUtils.generateErrorKey(inputFieldKey));
    }

    @Override
    public void clearErrors() {
        // Iterates over a copy because remove changes mViewsWithStates while the loop runs.
        for (String key : new ArrayList<>(mViewsWithStates.keySet())) {
            if (InputFieldsUtils.isErrorKey(key)) {
                remove(key);
            }
        }
    }

    /**
     * Describes one field addition; it is Serializable so the recorded builders can be written to
     * and read back from a Bundle, and each setter returns this for chaining.
     */
    public static class FormBuilder implements Serializable {
        public String key;
        public String beforeKey;
        /**
         * Keys whose removal or reset also removes this field.
         */
        public List<String> parentKeys = new ArrayList<>(2);
        public String containerKey;
        /**
         * Set only when replaying a saved builder, so reallyAdd does not record it again.
         */
        public boolean isRestoring;
        public Serializable model;

        public FormBuilder(@Nullable String key) {
            this.key = key;
        }

        public FormBuilder setBeforeKey(String beforeKey) {
            this.beforeKey = beforeKey;
            return this;
        }

        public FormBuilder addParentKey(String parentKey) {
            this.parentKeys.add(parentKey);
            return this;
        }

        public FormBuilder copyParentKeys(FormBuilder builder) {
            this.parentKeys.addAll(builder.parentKeys);
            return this;
        }

        public FormBuilder setContainerKey(String containerKey) {
            this.containerKey = containerKey;
            return this;
        }

        public FormBuilder setIsRestoring() {
            this.isRestoring = true;
            return this;
        }

        public FormBuilder setModel(Serializable model) {
            this.model = model;
            return this;
        }
    }

}
