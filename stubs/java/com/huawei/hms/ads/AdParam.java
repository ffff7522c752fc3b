// Stand-in for the Huawei Ads Kit (com.huawei.hms:ads-lite) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
