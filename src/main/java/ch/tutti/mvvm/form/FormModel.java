package ch.tutti.mvvm.form;

import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.api.models.errors.ErrorParameterDto;
import ch.tutti.api.models.forms.InputField;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Form state and behaviour behind a FormFragment: inputs keyed by field name, saving and restoring
 * through a Bundle, field errors and an event stream.
 */
public interface FormModel {


    /**
     * Replays the given input.
     */
    void replayInput(@NonNull Serializable value);

    /**
     * Check if an input value is registered in the form.
     * @param key - Identification name of an input
     * @return true if input exists, false if not.
     */
    boolean containsField(String key);

    /**
     * Updates a form field content.
     *
     * @param value : new Value
     */
    boolean setInput(@NonNull Serializable value);

    /**
     * Sets several inputs at once.
     */
    void setInputs(@NonNull Map<String, Serializable> values);

    /**
     * Clears all inputs.
     */
    void clearAllInputs();

    /**
     * Returns the input of the given field, if any.
     */
    @Nullable
    public Serializable getInput(final String field);


    /**
     * Adds the given fields to the form using the builder.
     */
    public void add(@NonNull List<InputField> jFields,
                    @NonNull SelfGeneratedForm.FormBuilder builder);

    /**
     * Adds a field using only the builder and returns a String.
     */
    public String add(@NonNull final SelfGeneratedForm.FormBuilder builder);

    /**
     * Get the form fields
     */
    @NonNull
    Collection<String> getFieldsKeys();

    /**
     * Saves the state of the form into a bundle.
     */
    @NonNull
    Bundle saveToBundle();

    /**
     * Restores a bundle that was previously created with {@link #saveToBundle()}
     *
     * @param savedInstanceState The saved state bundle to resume from
     */
    void restoreFromBundle(@NonNull Bundle savedInstanceState);

    /**
     * Called to set errors related to the fields.
     *
     * @param errors - Errors returned from server
     */
    void showErrors(@NonNull List<ErrorParameterDto> errors);

    /**
     * Clears all errors (from fields too).
     */
    void clearErrors();

    /**
     * Returns the stream of events as key and input pairs.
     */
    @NonNull
    Observable<Pair<String, Object>> getEvents();

    //************************************************************************************************
    // API methods
    //************************************************************************************************

    /**
     * Get the states of all fields
     */
    @NonNull
    Map<String, Serializable> getStates();

    /**
     * Get the states of all fields in string map.
     */
    @NonNull
    Map<String, String> getStatesAsParams(boolean replaceEmptyOrNullToBlank);
}
