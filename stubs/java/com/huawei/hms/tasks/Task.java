// Stand-in for Huawei Mobile Services (HMS core/location, not served here): only the members the code
// calls; the services report themselves as unavailable.
package com.huawei.hms.tasks;

/** A finished task with its result (never a failure here). */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
