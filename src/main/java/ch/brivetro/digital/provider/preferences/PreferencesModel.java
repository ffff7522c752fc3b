package ch.brivetro.digital.provider.preferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.brivetro.digital.provider.base.BaseModel;

/**
 * Simple preferences table for key-value-pairs.
 */
public interface PreferencesModel extends BaseModel {

    /**
     * The module name which uses this key-value-pair for storing app preference data.
     */
    @Nullable
    String getModule();

    /**
     * Preference key that can be used to identify a data record.
     */
    @NonNull
    String getKey();

    /**
     * Preference value, stored as a String.
     */
    @Nullable
    String getValue();
}
