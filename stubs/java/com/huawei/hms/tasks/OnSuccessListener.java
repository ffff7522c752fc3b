// Stand-in for Huawei Mobile Services (HMS core/location, not served here): only the members the code
// calls; the services report themselves as unavailable.
package com.huawei.hms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
