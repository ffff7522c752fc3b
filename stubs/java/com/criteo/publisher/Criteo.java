// Stand-in for the Criteo publisher SDK (com.criteo.publisher) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.criteo.publisher;

public abstract class Criteo {
    public static String getVersion() {
        return "0.0.0";
    }
}
