// Stand-in for the Ogury SDK (com.ogury) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.ogury.ed;

public class OguryReward {
    private final String name;
    private final String value;

    public OguryReward(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
