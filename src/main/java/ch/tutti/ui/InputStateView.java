/*
 * Form views whose state of type T can be saved, restored and posted under a field id.
 */
package ch.tutti.ui;

import java.util.Map;

public interface InputStateView<T> {
    void setInputState(T state);

    T getInputState();

    Class getInputStateType();

    void addPostParams(Map<String, String> stringStringMap);

    String getFieldId();
}
