package ch.tutti.mvvm.form;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Utility to handle inserting and removing views inside a container view tagged with a key.
 */

public interface FormInserter {

    @NonNull
    Context getContext();

    /**
     * Adds viewToInsert to the container tagged containerKey, placed after the child tagged
     * afterTag.
     */
    void formInsert(@NonNull String containerKey,
                    @NonNull View viewToInsert,
                    @Nullable String afterTag);

    /**
     * Removes the child tagged viewTag from the container tagged containerKey.
     */
    void remove(@NonNull final String containerKey,
                @NonNull final String viewTag);
}
