/*
 * Reader helpers for ProfileAdapter: extractStates turns a JSON array of states into a map keyed
 * by each state's key, and extractInfo hands the next value to the info delegate.
 */
@file:JvmName("ProfileAdapterKt")

package ch.tutti.data.api.network.adapter

import ch.tutti.data.model.profile.ProfileInfoDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal fun JsonReader.extractStates(delegate: JsonAdapter<StateDto>): Map<String, StateDto> {
    beginArray()
    val states = HashMap<String, StateDto>()

    while (hasNext()) {
        // Null results are dropped, and a later state with the same key replaces the earlier one.
        delegate.fromJson(this)?.let { states[it.key] = it }
    }
    endArray()

    return states
}

internal fun JsonReader.extractInfo(
    delegateInfo: JsonAdapter<ProfileInfoDto>
): ProfileInfoDto? = delegateInfo.fromJson(this)
