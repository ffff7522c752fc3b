/*
 * Turns form field models and their states, in both the Dto types and the older Gson types, into
 * key-indexed maps and request parameter maps, and copies states between views, Bundles and maps.
 * doOnModel and doOnState are the dispatchers: each finds which member of a wrapper is set, or
 * which concrete type a value has, and calls the matching callback. Most other methods pass an
 * anonymous callback that writes into a local map or a one-element array. Gson wrappers are
 * instead opened by unwrap and firstMember and keyed through keyOf. The static TAG_ and PARAM_
 * strings stay null until init(Context) has run.
 */
package ch.tutti.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import ch.tutti.R;
import ch.tutti.api.models.forms.DoubleNumeric;
import ch.tutti.api.models.forms.DoubleNumericDto;
import ch.tutti.api.models.forms.DoubleNumericStateDto;
import ch.tutti.api.models.forms.DoubleNumericState;
import ch.tutti.api.models.forms.DoubleSlider;
import ch.tutti.api.models.forms.DoubleSliderDto;
import ch.tutti.api.models.forms.DoubleSliderStateDto;
import ch.tutti.api.models.forms.DoubleSliderState;
import ch.tutti.api.models.forms.InputField;
import ch.tutti.api.models.forms.InputFieldDto;
import ch.tutti.api.models.forms.InputState;
import ch.tutti.api.models.forms.InputStateDto;
import ch.tutti.api.models.forms.PullDown;
import ch.tutti.api.models.forms.PullDownDto;
import ch.tutti.api.models.forms.PullDownState;
import ch.tutti.api.models.forms.PullDownStateDto;
import ch.tutti.api.models.forms.SegmentedControl;
import ch.tutti.api.models.forms.SegmentedControlDto;
import ch.tutti.api.models.forms.SegmentedControlState;
import ch.tutti.api.models.forms.SegmentedControlStateDto;
import ch.tutti.api.models.forms.SelectorStateDto;
import ch.tutti.api.models.forms.SwitchInput;
import ch.tutti.api.models.forms.SwitchInputDto;
import ch.tutti.api.models.forms.SwitchInputState;
import ch.tutti.api.models.forms.SwitchInputStateDto;
import ch.tutti.api.models.forms.TextField;
import ch.tutti.api.models.forms.TextFieldDto;
import ch.tutti.api.models.forms.TextFieldState;
import ch.tutti.api.models.forms.TextFieldStateDto;
import ch.tutti.api.models.forms.TextView;
import ch.tutti.api.models.forms.TextViewDto;
import ch.tutti.api.models.forms.TextViewState;
import ch.tutti.api.models.forms.TextViewStateDto;
import ch.tutti.mvvm.view.ErrorView;
import ch.tutti.mvvm.view.FormView;
import ch.tutti.ui.InputStateView;
import ch.tutti.ui.view.InputModelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InputFieldsUtils {

    /**
     * Like every TAG_ field below, this is null until init(Context) copies it from a string
     * resource, so reading it earlier yields null.
     */
    public static String TAG_PHONE;
    public static String TAG_PHONE_HIDDEN;
    public static String TAG_EMAIL;
    public static String TAG_NAME;
    public static String TAG_COMPANY_AD;
    public static String TAG_ADDRESS;
    public static String TAG_ADDRESS_HIDDEN;
    public static String TAG_ZIPCODE;
    public static String TAG_REGION;
    public static String TAG_AREA;
    public static String TAG_SUBAREA;
    public static String TAG_PAYMETHOD_SHEEK;
    public static String TAG_ID;
    public static String TAG_PAYMENT_GROUP_ID;
    public static String TAG_SEND_COPY;
    public static String TAG_CATEGORY;
    public static String TAG_SUBCATEGORY;
    public static String TAG_TYPE;
    public static String TAG_SUBJECT;
    public static String TAG_BODY;
    public static String TAG_PRICE;
    public static String TAG_GLOBAL_PRICE;
    public static String TAG_EXTERNAL_URL;

    /**
     * The PARAM_ fields are filled by the same init(Context) call as the TAG_ fields and are null
     * before it runs.
     */
    public static String PARAM_IMM_BUYSELL;
    public static String PARAM_TYPE;
    public static String PARAM_SORT;
    public static String PARAM_STATE;
    public static String PARAM_QUERY;
    public static String PARAM_LANGUAGE;
    public static String PARAM_ORGANIC;
    public static String PARAM_NEIGHBORING_CANTONS;
    public static String PARAM_NEXTPAGETOKEN;

    /**
     * Callback for doOnModel. Every method except doOnErrorViewModel has an empty default, so an
     * implementation overrides only the field kinds it needs and the rest are ignored. Whether a
     * Dto overload or a Gson overload is called depends on the runtime type doOnModel finds.
     */
    public interface DoOnInputFieldModel {
        default void doOnPullDown(@NonNull PullDownDto pullDownDto) {}
        default void doOnTextField(@NonNull TextFieldDto textFieldDto) {}
        default void doOnTextView(@NonNull TextViewDto textViewDto) {}
        default void doOnSegmentedControl(@NonNull SegmentedControlDto segmentedControlDto) {}
        default void doOnDoubleSlider(@NonNull DoubleSliderDto doubleSliderDto) {}
        default void doOnDoubleNumeric(@NonNull DoubleNumericDto doubleNumericDto) {}
        default void doOnSwitchInput(@NonNull SwitchInputDto switchInputDto) {}
        /**
         * The only abstract method, so every implementation has to decide what happens to error
         * view models; convertToKeyModelMap, for example, drops them.
         */
        void doOnErrorViewModel(@NonNull ErrorView.ErrorViewModel errorViewModel);
        // the older form chain (mvvm.form) handles the Gson models
        default void doOnPullDown(@NonNull PullDown pullDown) {}
        default void doOnTextField(@NonNull TextField textField) {}
        default void doOnTextView(@NonNull TextView textView) {}
        default void doOnSegmentedControl(@NonNull SegmentedControl segmentedControl) {}
        default void doOnDoubleSlider(@NonNull DoubleSlider doubleSlider) {}
        default void doOnDoubleNumeric(@NonNull DoubleNumeric doubleNumeric) {}
        default void doOnSwitchInput(@NonNull SwitchInput switchInput) {}
    }

    /**
     * Callback for doOnState. None of its methods has a default, so every implementation handles
     * all seven state kinds. It only takes Dto states; Gson states are reached through unwrap and
     * keyOf instead.
     */
    public interface DoOnInputFieldState {
        void doOnPullDownState(@NonNull PullDownStateDto pullDownStateDto);
        void doOnTextFieldState(@NonNull TextFieldStateDto textFieldStateDto);
        void doOnTextViewState(@NonNull TextViewStateDto textViewStateDto);
        void doOnSegmentedControlState(@NonNull SegmentedControlStateDto segmentedControlStateDto);
        void doOnDoubleSliderState(@NonNull DoubleSliderStateDto doubleSliderStateDto);
        void doOnDoubleNumericState(@NonNull DoubleNumericStateDto doubleNumericStateDto);
        void doOnSwitchInputState(@NonNull SwitchInputStateDto switchInputStateDto);
    }

    /**
     * Builds a map from field key to state. A null list gives an empty map. Gson InputState
     * wrappers are unwrapped and keyed by keyOf; everything else goes through doOnState, which
     * throws IllegalArgumentException for an unknown type or an InputStateDto with no member set.
     * A later state with the same key replaces an earlier one. Unlike the LinkedHashMap in
     * convertToKeyModelMap, an ArrayMap orders entries by key hash, so list order is not kept.
     */
    @NonNull
    public static ArrayMap<String,Serializable> convertToKeyStateMap(@Nullable List<? extends Serializable> stateList) {

        if (stateList == null) return new ArrayMap<>(0);

        final ArrayMap<String,Serializable> map = new ArrayMap<>(stateList.size());
        // Stores each Dto state under its own key. Because doOnState passes the member and not the
        // InputStateDto wrapper, the map holds the inner state.
        final DoOnInputFieldState doOnInputFieldState = new DoOnInputFieldState() {

            @Override
            public void doOnPullDownState(@NonNull PullDownStateDto pullDownStateDto) {
                map.put(pullDownStateDto.getKey(),pullDownStateDto);
            }

            @Override
            public void doOnTextFieldState(@NonNull TextFieldStateDto textFieldStateDto) {
                map.put(textFieldStateDto.getKey(), textFieldStateDto);
            }

            @Override
            public void doOnTextViewState(@NonNull TextViewStateDto textViewStateDto) {
                map.put(textViewStateDto.getKey(), textViewStateDto);
            }

            @Override
            public void doOnSegmentedControlState(@NonNull SegmentedControlStateDto segmentedControlStateDto) {
                map.put(segmentedControlStateDto.getKey(), segmentedControlStateDto);
            }

            @Override
            public void doOnDoubleSliderState(@NonNull DoubleSliderStateDto doubleSliderStateDto) {
                map.put(doubleSliderStateDto.getKey(), doubleSliderStateDto);
            }

            @Override
            public void doOnDoubleNumericState(@NonNull DoubleNumericStateDto doubleNumericStateDto) {
                map.put(doubleNumericStateDto.getKey(), doubleNumericStateDto);
            }

            @Override
            public void doOnSwitchInputState(@NonNull SwitchInputStateDto switchInputStateDto) {
                map.put(switchInputStateDto.getKey(), switchInputStateDto);
            }
        };

        for (Serializable inputState : stateList) {
            if (inputState instanceof InputState) {
                // unwrap returns the first non-null member and throws when the wrapper has none.
                final Serializable state = unwrap((InputState) inputState);
                map.put(keyOf(state), state);
            } else {
                doOnState(inputState, doOnInputFieldState);
            }
        }

        return map;
    }

    /**
     * The value a single-value state (such as a text field) gives as its parameter, or null when it
     * gives none.
     */
    @Nullable
    public static String extractSingleValueFromInputFieldsStates(@Nullable Serializable state) {
        final Map<String, String> params = new HashMap<>();
        convertStateToParams(state, params, false);
        return params.isEmpty() ? null : params.values().iterator().next();
    }

    /**
     * Adds the request parameters for one state to params, replacing any entry with the same key.
     * A null state adds nothing. When checkTrackedState is true, a state that isStateDisabled
     * reports as disabled also adds nothing. Unknown types and Gson states throw
     * IllegalArgumentException from doOnState.
     */
    public static void convertStateToParams(Serializable state, @NonNull Map<String, String> params, boolean checkTrackedState) {

        if (state == null) return;

        // Runs before the dispatch so a disabled field contributes no parameter at all. It costs a
        // second pass through doOnState.
        if (checkTrackedState && isStateDisabled(state)) return;

        doOnState(state, new DoOnInputFieldState() {
            @Override
            public void doOnPullDownState(@NonNull PullDownStateDto pullDownStateDto) {
                // Walks the next chain and adds one entry per level. For example, a root with key
                // c and value 5 followed by key s and value 7 adds c=5 and s=7. The loop stops
                // when getNext returns null.
                while (pullDownStateDto != null) {
                    params.put(pullDownStateDto.getKey(), pullDownStateDto.getValue());
                    pullDownStateDto = pullDownStateDto.getNext();
                }
            }

            @Override
            public void doOnTextFieldState(@NonNull TextFieldStateDto textFieldStateDto) {
                params.put(textFieldStateDto.getKey(), textFieldStateDto.getValue());
            }

            @Override
            public void doOnTextViewState(@NonNull TextViewStateDto textViewStateDto) {
                params.put(textViewStateDto.getKey(), textViewStateDto.getValue());
            }

            @Override
            public void doOnSegmentedControlState(@NonNull SegmentedControlStateDto segmentedControlStateDto) {
                params.put(segmentedControlStateDto.getKey(), segmentedControlStateDto.getValue());
            }

            @Override
            public void doOnDoubleSliderState(@NonNull DoubleSliderStateDto doubleSliderStateDto) {
                // Each end of the range is optional and has its own key. A range with only a start
                // adds one parameter, and one with neither end adds none.
                if (doubleSliderStateDto.getStartKeyValueDto() != null) {
                    params.put(doubleSliderStateDto.getStartKeyValueDto().getKey(), doubleSliderStateDto.getStartKeyValueDto().getValue());
                }
                if (doubleSliderStateDto.getEndKeyValueDto() != null) {
                    params.put(doubleSliderStateDto.getEndKeyValueDto().getKey(), doubleSliderStateDto.getEndKeyValueDto().getValue());
                }
            }

            @Override
            public void doOnDoubleNumericState(@NonNull DoubleNumericStateDto doubleNumericStateDto) {
                if (doubleNumericStateDto.getStartKeyValueDto() != null) {
                    params.put(doubleNumericStateDto.getStartKeyValueDto().getKey(), doubleNumericStateDto.getStartKeyValueDto().getValue());
                }
                if (doubleNumericStateDto.getEndKeyValueDto() != null) {
                    params.put(doubleNumericStateDto.getEndKeyValueDto().getKey(), doubleNumericStateDto.getEndKeyValueDto().getValue());
                }
            }

            @Override
            public void doOnSwitchInputState(@NonNull SwitchInputStateDto switchInputStateDto) {
                // Only switches that are on are sent as a parameter
                if (switchInputStateDto.isOn()) {
                    // Inside this guard the value is always the string "true".
                    params.put(switchInputStateDto.getKey(), Boolean.toString(switchInputStateDto.isOn()));
                }
            }
        });
    }

    /**
     * The LinkedHashMap keeps insertion order, so for a pull-down chain the root's entry comes
     * first. convertStateToParam depends on this: for the chain c=5 then s=7 it returns 5.
     */
    @NonNull
    public static Map<String, String> convertStateToParams(@NonNull Serializable state, boolean checkTrackedState) {
        // The most common case of 1 element map
        final Map<String, String> params = new LinkedHashMap<>(2);
        convertStateToParams(state, params, checkTrackedState);
        return params;
    }

    /**
     * Merges the parameters of every state into one HashMap, sized at twice the count because
     * range states can add two entries each. A later state overwrites an earlier key, and null
     * elements are skipped by the null check in the three-argument overload.
     */
    @NonNull
    public static Map<String, String> convertStateToParams(@NonNull Collection<Serializable> states, boolean checkTrackedState) {
        final Map<String, String> params = new HashMap<>(states.size() * 2);
        for (Serializable state : states) {
            convertStateToParams(state, params, checkTrackedState);
        }
        return params;
    }

    /**
     * Returns the first value in insertion order. For a pull-down chain that is the root's value,
     * and for a range it is the start value when present. It returns null when nothing was added,
     * for example for a disabled field under the check or a switch that is off.
     */
    @Nullable
    public static String convertStateToParam(@NonNull Serializable state, boolean checkTrackedState) {
        final Map<String,String> params = convertStateToParams(state, checkTrackedState);

        if (params.isEmpty()) {
            return null;
        } else {
            return params.values().iterator().next();
        }
    }

    /**
     * Builds a map from field key to field model whose LinkedHashMap keeps the order of the list,
     * so iterating it follows the form's field order. A null list gives an empty map. Error view
     * models are skipped, and unknown types throw from doOnModel. A later duplicate key overwrites
     * the earlier value but keeps the earlier position.
     */
    @NonNull
    public static Map<String, Serializable> convertToKeyModelMap(@Nullable List<? extends Serializable> fieldList) {

        if (fieldList == null) return new LinkedHashMap<>(0);

        final Map<String,Serializable> map = new LinkedHashMap<>(fieldList.size());
        final DoOnInputFieldModel doOnInputFieldModel = new DoOnInputFieldModel() {

            @Override
            public void doOnPullDown(@NonNull PullDownDto pullDownDto) {
                map.put(pullDownDto.getKey(),pullDownDto);
            }

            @Override
            public void doOnTextField(@NonNull TextFieldDto textFieldDto) {
                map.put(textFieldDto.getKey(), textFieldDto);
            }

            @Override
            public void doOnTextView(@NonNull TextViewDto textViewDto) {
                map.put(textViewDto.getKey(), textViewDto);
            }

            @Override
            public void doOnSegmentedControl(@NonNull SegmentedControlDto segmentedControlDto) {
                map.put(segmentedControlDto.getKey(), segmentedControlDto);
            }

            @Override
            public void doOnDoubleSlider(@NonNull DoubleSliderDto doubleSliderDto) {
                map.put(doubleSliderDto.getKey(), doubleSliderDto);
            }

            @Override
            public void doOnDoubleNumeric(@NonNull DoubleNumericDto doubleNumericDto) {
                map.put(doubleNumericDto.getKey(), doubleNumericDto);
            }

            @Override
            public void doOnSwitchInput(@NonNull SwitchInputDto switchInputDto) {
                map.put(switchInputDto.getKey(), switchInputDto);
            }

            @Override
            public void doOnErrorViewModel(@NonNull ErrorView.ErrorViewModel errorViewModel) {
                // Nothing to do. Error view models are not added to the map.
            }
        };

        for (Serializable field : fieldList) {
            if (field instanceof InputField) {
                final Serializable model = unwrap((InputField) field);
                // keyOf only recognises Gson types, and the unwrapped member is always a Gson
                // model here.
                map.put(keyOf(model), model);
            } else {
                doOnModel(field, doOnInputFieldModel);
            }
        }

        return map;
    }

    /**
     * Calls the single callback that matches the field. For an InputFieldDto, members are tried in
     * a fixed order (pull-down, text field, segmented control, double slider, switch, text view,
     * double numeric), so if several are set only the first is used. Bare Dto types,
     * ErrorViewModel and Gson types go straight to their overloads. Anything else, or a wrapper
     * with no member set, throws IllegalArgumentException.
     */
    public static void doOnModel(@NonNull Serializable field, DoOnInputFieldModel doOnInputFieldModel) throws IllegalArgumentException {
        if (field instanceof InputFieldDto) {
            final InputFieldDto inputFieldDto = (InputFieldDto)field;
            if (inputFieldDto.getPullDownDto() != null) {
                doOnInputFieldModel.doOnPullDown(inputFieldDto.getPullDownDto());
            } else if (inputFieldDto.getTextFieldDto() != null) {
                doOnInputFieldModel.doOnTextField(inputFieldDto.getTextFieldDto());
            } else if (inputFieldDto.getSegmentedControlDto() != null) {
                doOnInputFieldModel.doOnSegmentedControl(inputFieldDto.getSegmentedControlDto());
            } else if (inputFieldDto.getDoubleSliderDto() != null) {
                doOnInputFieldModel.doOnDoubleSlider(inputFieldDto.getDoubleSliderDto());
            } else if (inputFieldDto.getSwitchInputDto() != null) {
                doOnInputFieldModel.doOnSwitchInput(inputFieldDto.getSwitchInputDto());
            } else if (inputFieldDto.getTextViewDto() != null) {
                doOnInputFieldModel.doOnTextView(inputFieldDto.getTextViewDto());
            } else if (inputFieldDto.getDoubleNumericDto() != null) {
                doOnInputFieldModel.doOnDoubleNumeric(inputFieldDto.getDoubleNumericDto());
            } else {
                throw new IllegalArgumentException(inputFieldDto.toString() + " has all memebers null or has members unknown to the code");
            }
        } else if (field instanceof PullDownDto) {
            doOnInputFieldModel.doOnPullDown((PullDownDto) field);
        } else if (field instanceof TextFieldDto) {
            doOnInputFieldModel.doOnTextField((TextFieldDto) field);
        } else if (field instanceof TextViewDto) {
            doOnInputFieldModel.doOnTextView((TextViewDto) field);
        } else if (field instanceof SegmentedControlDto) {
            doOnInputFieldModel.doOnSegmentedControl((SegmentedControlDto) field);
        } else if (field instanceof DoubleSliderDto) {
            doOnInputFieldModel.doOnDoubleSlider((DoubleSliderDto) field);
        } else if (field instanceof SwitchInputDto) {
            doOnInputFieldModel.doOnSwitchInput((SwitchInputDto) field);
        } else if (field instanceof ErrorView.ErrorViewModel) {
            doOnInputFieldModel.doOnErrorViewModel((ErrorView.ErrorViewModel) field);
        } else if (field instanceof DoubleNumericDto) {
            doOnInputFieldModel.doOnDoubleNumeric((DoubleNumericDto) field);
        } else if (field instanceof InputField) {
            // unwrap checks members in the same order as the InputFieldDto branch above, then the
            // recursion lands in one of the Gson branches below.
            doOnModel(unwrap((InputField) field), doOnInputFieldModel);
        } else if (field instanceof PullDown) {
            doOnInputFieldModel.doOnPullDown((PullDown) field);
        } else if (field instanceof TextField) {
            doOnInputFieldModel.doOnTextField((TextField) field);
        } else if (field instanceof TextView) {
            doOnInputFieldModel.doOnTextView((TextView) field);
        } else if (field instanceof SegmentedControl) {
            doOnInputFieldModel.doOnSegmentedControl((SegmentedControl) field);
        } else if (field instanceof DoubleSlider) {
            doOnInputFieldModel.doOnDoubleSlider((DoubleSlider) field);
        } else if (field instanceof SwitchInput) {
            doOnInputFieldModel.doOnSwitchInput((SwitchInput) field);
        } else if (field instanceof DoubleNumeric) {
            doOnInputFieldModel.doOnDoubleNumeric((DoubleNumeric) field);
        } else {
            throw new IllegalArgumentException(field.toString() + " is not recognized a valid model.");
        }
    }

    /**
     * The state counterpart of doOnModel, with the same member order for InputStateDto. Gson
     * states and InputState wrappers match no branch and reach the final throw, so callers that
     * can receive them unwrap them or use keyOf first.
     */
    public static void doOnState(@NonNull Serializable fieldState, DoOnInputFieldState doOnInputFieldState) throws IllegalArgumentException {
        if (fieldState instanceof InputStateDto) {
            final InputStateDto inputStateDto = (InputStateDto)fieldState;
            if (inputStateDto.getPullDownStateDto() != null) {
                doOnInputFieldState.doOnPullDownState(inputStateDto.getPullDownStateDto());
            } else if (inputStateDto.getTextFieldStateDto() != null) {
                doOnInputFieldState.doOnTextFieldState(inputStateDto.getTextFieldStateDto());
            } else if (inputStateDto.getSegmentedControlStateDto() != null) {
                doOnInputFieldState.doOnSegmentedControlState(inputStateDto.getSegmentedControlStateDto());
            } else if (inputStateDto.getDoubleSliderStateDto() != null) {
                doOnInputFieldState.doOnDoubleSliderState(inputStateDto.getDoubleSliderStateDto());
            } else if (inputStateDto.getSwitchInputStateDto() != null) {
                doOnInputFieldState.doOnSwitchInputState(inputStateDto.getSwitchInputStateDto());
            } else if (inputStateDto.getTextViewStateDto() != null) {
                doOnInputFieldState.doOnTextViewState(inputStateDto.getTextViewStateDto());
            } else if (inputStateDto.getDoubleNumericStateDto() != null) {
                doOnInputFieldState.doOnDoubleNumericState(inputStateDto.getDoubleNumericStateDto());
            } else {
                throw new IllegalArgumentException(inputStateDto.toString() + " has all memebers null or has members unknown to the code");
            }
        }
        else if (fieldState instanceof PullDownStateDto) {
            doOnInputFieldState.doOnPullDownState((PullDownStateDto) fieldState);
        }
        else if (fieldState instanceof TextFieldStateDto) {
            doOnInputFieldState.doOnTextFieldState((TextFieldStateDto) fieldState);
        }
        else if (fieldState instanceof TextViewStateDto) {
            doOnInputFieldState.doOnTextViewState((TextViewStateDto) fieldState);
        }
        else if (fieldState instanceof SegmentedControlStateDto) {
            doOnInputFieldState.doOnSegmentedControlState((SegmentedControlStateDto) fieldState);
        }
        else if (fieldState instanceof DoubleSliderStateDto) {
            doOnInputFieldState.doOnDoubleSliderState((DoubleSliderStateDto) fieldState);
        }
        else if (fieldState instanceof SwitchInputStateDto) {
            doOnInputFieldState.doOnSwitchInputState((SwitchInputStateDto) fieldState);
        }
        else if (fieldState instanceof DoubleNumericStateDto) {
            doOnInputFieldState.doOnDoubleNumericState((DoubleNumericStateDto) fieldState);
        }
        else {
            throw new IllegalArgumentException(fieldState.toString() + " is not recognized a valid state.");
        }
    }

    // It returns null if there isn't a value for a specific key in the pull down state chain
    @Nullable
    public static String getValueFromPDS(@NonNull PullDownStateDto root, @NonNull String neededKey) {
        // Follows next from the root until a key equals neededKey. If no key matches, getNext
        // eventually returns null and the following getKey throws NullPointerException, which the
        // catch turns into a log line and a null result. For the chain a then b, asking for b
        // returns b's value and asking for z returns null.
        PullDownStateDto pds = root;
        try {
            while (!pds.getKey().equals(neededKey)) {
                pds = pds.getNext();
            }
            return pds.getValue();
        } catch (Exception e) {
            LogUtil.log("Key <" + neededKey + "> not found in the pds: " + root.toString() );
            return null;
        }
    }

    /**
     * Maps each descendant's value to its node. The root itself is not included. A null node, or
     * one whose children ObjectUtils.isListValid rejects, yields null rather than an empty map,
     * which ends the recursion at leaves. Each child's subtree is added before the child, so on
     * equal values the child wins over its own descendants, and later siblings win over earlier
     * ones. Example: root with child A (value 1), whose child is B (value 2), gives {2=B, 1=A}.
     */
    public static Map<String, PullDownDto> flattenPullDownToMap(@Nullable PullDownDto pullDownDto) {
        if (pullDownDto == null) return null;
        if (!ObjectUtils.isListValid(pullDownDto.getChildren())) return null;
        final Map<String, PullDownDto> map = new HashMap<>(pullDownDto.getChildren().size() + 4);
        for (PullDownDto child : pullDownDto.getChildren()) {
            final Map<String, PullDownDto> subMap = flattenPullDownToMap(child);
            if (subMap != null) {
                map.putAll(subMap);
            }
            map.put(child.getValue(), child);
        }
        return map;
    }

    @Nullable
    public static String getKeyForInputState(@Nullable Serializable fieldState) {
        if (fieldState == null) return null;
        // the older form chain's views hand out the Gson states
        if (keyOf(fieldState) != null) return keyOf(fieldState);

        final String[] key = new String[1];
        doOnState(fieldState, new DoOnInputFieldState() {
            @Override
            public void doOnPullDownState(@NonNull PullDownStateDto pullDownStateDto) {
                key[0] = pullDownStateDto.getKey();
            }

            @Override
            public void doOnTextFieldState(@NonNull TextFieldStateDto textFieldStateDto) {
                key[0] = textFieldStateDto.getKey();
            }

            @Override
            public void doOnTextViewState(@NonNull TextViewStateDto textViewStateDto) {
                key[0] = textViewStateDto.getKey();
            }

            @Override
            public void doOnSegmentedControlState(@NonNull SegmentedControlStateDto segmentedControlStateDto) {
                key[0] = segmentedControlStateDto.getKey();
            }

            @Override
            public void doOnDoubleSliderState(@NonNull DoubleSliderStateDto doubleSliderStateDto) {
                key[0] = doubleSliderStateDto.getKey();
            }

            @Override
            public void doOnDoubleNumericState(@NonNull DoubleNumericStateDto doubleNumericStateDto) {
                key[0] = doubleNumericStateDto.getKey();
            }

            @Override
            public void doOnSwitchInputState(@NonNull SwitchInputStateDto switchInputStateDto) {
                key[0] = switchInputStateDto.getKey();
            }
        });

        return key[0];
    }

    /**
     * True when the state's getDisabled says so, and false for null. It uses the same one-element
     * array trick as getKeyForInputState. Gson states and unknown types throw
     * IllegalArgumentException from doOnState.
     */
    public static boolean isStateDisabled(@Nullable Serializable fieldState) {

        if (fieldState == null) return false;

        final boolean[] isInactive = new boolean[1];
        doOnState(fieldState, new DoOnInputFieldState() {
            @Override
            public void doOnPullDownState(@NonNull PullDownStateDto pullDownStateDto) {
                isInactive[0] = pullDownStateDto.getDisabled();
            }

            @Override
            public void doOnTextFieldState(@NonNull TextFieldStateDto textFieldStateDto) {
                isInactive[0] = textFieldStateDto.getDisabled();
            }

            @Override
            public void doOnTextViewState(@NonNull TextViewStateDto textViewStateDto) {
                isInactive[0] = textViewStateDto.getDisabled();
            }

            @Override
            public void doOnSegmentedControlState(@NonNull SegmentedControlStateDto segmentedControlStateDto) {
                isInactive[0] = segmentedControlStateDto.getDisabled();
            }

            @Override
            public void doOnDoubleSliderState(@NonNull DoubleSliderStateDto doubleSliderStateDto) {
                isInactive[0] = doubleSliderStateDto.getDisabled();
            }

            @Override
            public void doOnDoubleNumericState(@NonNull DoubleNumericStateDto doubleNumericStateDto) {
                isInactive[0] = doubleNumericStateDto.getDisabled();
            }

            @Override
            public void doOnSwitchInputState(@NonNull SwitchInputStateDto switchInputStateDto) {
                isInactive[0] = switchInputStateDto.getDisabled();
            }
        });

        return isInactive[0];
    }

    /**
     * Writes parameters for a list of InputStateDto, a single InputStateDto, or one bare Dto state
     * into mapToInsertData. A list counts only when it is non-empty and its first element is an
     * InputStateDto; every element is then treated as one. Unlike convertStateToParams, there is
     * no disabled check, a switch is always written, and SelectorStateDto is handled. Text view
     * states, double numeric states and any other input fall through every branch and add nothing.
     */
    public static void extractParamsMapFromInputFieldsStates(Object inputFieldsStates, Map<String, String> mapToInsertData) {
        if ((inputFieldsStates instanceof List) && (!((List<?>) inputFieldsStates).isEmpty()) &&
                (((List<?>) inputFieldsStates).get(0) instanceof InputStateDto)) {
            List<InputStateDto> inputStateList = (List<InputStateDto>) inputFieldsStates;
            // convertToKeyStateMap swaps each wrapper for its set member and collapses duplicate
            // keys to the last one. As a result, the recursive calls below land in the per-type
            // branches rather than back in this one.
            final Map<String, Serializable> inputFieldsMap = convertToKeyStateMap(inputStateList);

            for (Serializable fieldState : inputFieldsMap.values()) {
                extractParamsMapFromInputFieldsStates(fieldState, mapToInsertData);
            }
        } else if (inputFieldsStates instanceof InputStateDto) {
            // A single wrapper is put into a one-element list so it takes the same
            // unwrap-and-recurse path as the list case.
            List<InputStateDto> inputStateList = new ArrayList<>(1);
            inputStateList.add((InputStateDto) inputFieldsStates);
            final Map<String, Serializable> inputFieldsMap = convertToKeyStateMap(inputStateList);

            for (Serializable fieldState : inputFieldsMap.values()) {
                extractParamsMapFromInputFieldsStates(fieldState, mapToInsertData);
            }
        } else if (inputFieldsStates instanceof TextFieldStateDto) {
            final TextFieldStateDto textFieldState = (TextFieldStateDto) inputFieldsStates;
            mapToInsertData.put(textFieldState.getKey(), textFieldState.getValue());
        } else if (inputFieldsStates instanceof PullDownStateDto) {
            PullDownStateDto pullDownState = (PullDownStateDto) inputFieldsStates;
            while (pullDownState != null) {
                mapToInsertData.put(pullDownState.getKey(), pullDownState.getValue());
                pullDownState = pullDownState.getNext();
            }
        } else if (inputFieldsStates instanceof DoubleSliderStateDto) {
            final DoubleSliderStateDto rangeSlider = (DoubleSliderStateDto) inputFieldsStates;
            if (rangeSlider.getStartKeyValueDto() != null) {
                mapToInsertData.put(rangeSlider.getStartKeyValueDto().getKey(), rangeSlider.getStartKeyValueDto().getValue());
            }
            if (rangeSlider.getEndKeyValueDto() != null) {
                mapToInsertData.put(rangeSlider.getEndKeyValueDto().getKey(), rangeSlider.getEndKeyValueDto().getValue());
            }
        } else if (inputFieldsStates instanceof SwitchInputStateDto) {
            final SwitchInputStateDto switchInputStateDto = (SwitchInputStateDto) inputFieldsStates;
            // Both states are written, as "true" or "false", whereas convertStateToParams leaves
            // out switches that are off.
            mapToInsertData.put(switchInputStateDto.getKey(), Boolean.toString(switchInputStateDto.isOn()));
        } else if (inputFieldsStates instanceof SelectorStateDto) {
            final SelectorStateDto selectorStateDto = (SelectorStateDto) inputFieldsStates;
            mapToInsertData.put(selectorStateDto.getKey(), selectorStateDto.getValue());
        } else if (inputFieldsStates instanceof SegmentedControlStateDto) {
            final SegmentedControlStateDto segmentedControlStateDto = (SegmentedControlStateDto) inputFieldsStates;
            mapToInsertData.put(segmentedControlStateDto.getKey(), segmentedControlStateDto.getValue());
        }

    }

    /**
     * Copies every TAG_ and PARAM_ string from the given Context's resources into the static
     * fields. It must run before any of them is read, and calling it again replaces all of them
     * with the values from the new Context.
     */
    public static void init(Context context) {
        TAG_PHONE = context.getString(R.string.tag_phone);
        TAG_PHONE_HIDDEN = context.getString(R.string.tag_phone_hidden);
        TAG_EMAIL = context.getString(R.string.tag_email);
        TAG_NAME = context.getString(R.string.tag_name);
        TAG_COMPANY_AD = context.getString(R.string.tag_company_ad);
        TAG_ADDRESS = context.getString(R.string.tag_address);
        TAG_ADDRESS_HIDDEN = context.getString(R.string.tag_address_hidden);
        TAG_ZIPCODE = context.getString(R.string.tag_zipcode);
        TAG_REGION = context.getString(R.string.tag_region);
        TAG_AREA = context.getString(R.string.tag_area);
        TAG_SUBAREA = context.getString(R.string.tag_subarea);
        TAG_PAYMETHOD_SHEEK = context.getString(R.string.tag_paymethod_sheek);
        TAG_ID = context.getString(R.string.tag_id);
        TAG_PAYMENT_GROUP_ID = context.getString(R.string.tag_payment_group_id);
        TAG_SEND_COPY = context.getString(R.string.tag_send_copy);
        TAG_CATEGORY = context.getString(R.string.tag_category);
        TAG_SUBCATEGORY = context.getString(R.string.tag_subcategory);
        TAG_TYPE = context.getString(R.string.tag_type);
        TAG_SUBJECT = context.getString(R.string.tag_subject);
        TAG_BODY = context.getString(R.string.tag_body);
        TAG_PRICE = context.getString(R.string.tag_price);
        TAG_GLOBAL_PRICE = context.getString(R.string.tag_global_price);
        TAG_EXTERNAL_URL = context.getString(R.string.tag_external_url);

        PARAM_IMM_BUYSELL = context.getString(R.string.param_immo_buysell);
        PARAM_TYPE = context.getString(R.string.param_type);
        PARAM_SORT = context.getString(R.string.param_sort);
        PARAM_STATE = context.getString(R.string.param_state);
        PARAM_QUERY = context.getString(R.string.param_search);
        PARAM_LANGUAGE = context.getString(R.string.param_language);
        PARAM_ORGANIC = context.getString(R.string.param_organic);
        PARAM_NEIGHBORING_CANTONS = context.getString(R.string.param_n_cantons);

        PARAM_NEXTPAGETOKEN = context.getString(R.string.param_nextpagetoken);
    }

    // Members of the older form chain (util.Form, mvvm.form and the form views), over the Gson
    // models it carries (InputField, InputState and their members).
    public static final String TAG = "InputFieldsUtils";
    /**
     * Shared by generateErrorKey, isErrorKey and extractFieldKey so that the three always agree.
     * For example, price becomes price_error and back again.
     */
    private static final String ERROR_KEY_SUFFIX = "_error";

    /**
     * Looks up the child with id parentId inside view and inflates layoutRes into it, attached,
     * using an inflater from view's Context.
     */
    public static void inflateLayoutInParent(@NonNull View view, int layoutRes, int parentId) {
        ViewGroup parent = view.findViewById(parentId);
        LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, true);
    }

    public static void inflateLayoutIntoBaseView(@NonNull View baseView, int layoutRes) {
        // The base view needs a descendant with the id base_container to receive the layout.
        inflateLayoutInParent(baseView, layoutRes, R.id.base_container);
    }

    @Nullable
    public static InputModelView applyModel(@NonNull InputField inputField, @NonNull ViewGroup parentLayout) {
        final Serializable model = unwrap(inputField);
        final View view = parentLayout.findViewWithTag(keyOf(model));
        if (!(view instanceof InputModelView)) return null;
        ((InputModelView) view).applyModel(model);
        return (InputModelView) view;
    }

    /**
     * The field id is the key under which the Bundle and map methods below store and look up a
     * view's state, so a view without one cannot take part in them.
     */
    public static boolean isViewAvalidInputStateView(@Nullable View view) {
        return view instanceof InputStateView && ((InputStateView) view).getFieldId() != null;
    }

    /**
     * Stores each view's current state in a new Bundle under its field id. The cast throws
     * ClassCastException for a state that is not Serializable, and a later view with the same id
     * replaces an earlier one.
     */
    public static Bundle generateBundleWithInputFieldsForInputStateViews(@NonNull Collection<InputStateView> views) {
        final Bundle bundle = new Bundle();
        for (InputStateView view : views) {
            bundle.putSerializable(view.getFieldId(), (Serializable) view.getInputState());
        }
        return bundle;
    }

    /**
     * Reverses generateBundleWithInputFieldsForInputStateViews. Only views whose field id is in
     * the Bundle get a state, so the others keep theirs; a key stored with a null value still
     * calls setInputState with null.
     */
    public static void distributeInputStatesFromBundleToInputStateViews(@NonNull Bundle bundle, @NonNull Collection<InputStateView> views) {
        for (InputStateView view : views) {
            if (bundle.containsKey(view.getFieldId())) view.setInputState(bundle.getSerializable(view.getFieldId()));
        }
    }

    /**
     * Same as the Bundle version but reads from a key-to-state map, such as one from
     * convertToKeyStateMap, whose keys are field keys.
     */
    public static void distributeInputStatesFromStateMapToViews(@NonNull Map<String, Serializable> keyStateMap, @NonNull Collection<InputStateView> views) {
        for (InputStateView view : views) {
            if (keyStateMap.containsKey(view.getFieldId())) view.setInputState(keyStateMap.get(view.getFieldId()));
        }
    }

    /**
     * Like the InputStateView version, but keyed by getKey and valued by getInput.
     */
    public static Bundle generateBundleWithInputFieldsForFormViews(@NonNull Collection<FormView> views) {
        final Bundle bundle = new Bundle();
        for (FormView view : views) {
            bundle.putSerializable(view.getKey(), view.getInput());
        }
        return bundle;
    }

    public static void distributeInputStatesFromBundleToFormViews(@Nullable Bundle bundle, @NonNull Collection<FormView> views) {
        // A null Bundle, such as a missing saved state, leaves every view as it is.
        if (bundle == null) return;
        for (FormView view : views) {
            if (bundle.containsKey(view.getKey())) view.setInput(bundle.getSerializable(view.getKey()));
        }
    }

    /**
     * A node is final when ObjectUtils.isListValid rejects its children list.
     */
    public static boolean isPullDownFinalNode(@NonNull PullDown pullDown) {
        return !ObjectUtils.isListValid(pullDown.getChildren());
    }

    /**
     * For example, price gives price_error.
     */
    public static String generateErrorKey(@NonNull String key) {
        return key + ERROR_KEY_SUFFIX;
    }

    public static boolean isErrorKey(@NonNull String key) {
        // True for any key ending with the suffix, including the bare suffix _error itself.
        return key.endsWith(ERROR_KEY_SUFFIX);
    }

    /** The field key an error key was made from; any other key is returned as it is. */
    public static String extractFieldKey(@NonNull String key) {
        // For example, price_error gives price and price gives price. The bare suffix _error gives
        // an empty string.
        return isErrorKey(key) ? key.substring(0, key.length() - ERROR_KEY_SUFFIX.length()) : key;
    }

    /** The member a wrapper holds, in the order doOnModel and doOnState check them. */
    private static Serializable unwrap(@NonNull InputField f) {
        // If no member is set, firstMember throws IllegalArgumentException.
        return firstMember(f, f.getPullDown(), f.getTextField(), f.getSegmentedControl(), f.getDoubleSlider(), f.getSwitchInput(), f.getTextView(), f.getDoubleNumeric());
    }

    private static Serializable unwrap(@NonNull InputState s) {
        // State wrapper members are checked in the same order as the InputStateDto branch of
        // doOnState.
        return firstMember(s, s.getPullDownState(), s.getTextFieldState(), s.getSegmentedControlState(), s.getDoubleSliderState(), s.getSwitchInputState(), s.getTextViewState(), s.getDoubleNumericState());
    }

    private static Serializable firstMember(@NonNull Serializable wrapper, Serializable... members) {
        // Returns the first non-null argument in order. For example, with (null, textField, null…)
        // it returns textField.
        for (Serializable member : members) {
            if (member != null) return member;
        }
        // Reached only when every member is null, and the message names the wrapper.
        throw new IllegalArgumentException(wrapper.toString() + " has all memebers null or has members unknown to the code");
    }

    private static String keyOf(@NonNull Serializable field) {
        // Handles only Gson models and Gson states. Everything else, including Dto types and both
        // wrapper types, yields null, which getKeyForInputState takes as a sign to use doOnState
        // instead.
        if (field instanceof PullDown) return ((PullDown) field).getKey();
        if (field instanceof TextField) return ((TextField) field).getKey();
        if (field instanceof TextView) return ((TextView) field).getKey();
        if (field instanceof SegmentedControl) return ((SegmentedControl) field).getKey();
        if (field instanceof DoubleSlider) return ((DoubleSlider) field).getKey();
        if (field instanceof SwitchInput) return ((SwitchInput) field).getKey();
        if (field instanceof DoubleNumeric) return ((DoubleNumeric) field).getKey();
        if (field instanceof PullDownState) return ((PullDownState) field).getKey();
        if (field instanceof TextFieldState) return ((TextFieldState) field).getKey();
        if (field instanceof TextViewState) return ((TextViewState) field).getKey();
        if (field instanceof SegmentedControlState) return ((SegmentedControlState) field).getKey();
        if (field instanceof DoubleSliderState) return ((DoubleSliderState) field).getKey();
        if (field instanceof SwitchInputState) return ((SwitchInputState) field).getKey();
        if (field instanceof DoubleNumericState) return ((DoubleNumericState) field).getKey();
        return null;
    }
}
