// Stand-in for the Teads SDK (tv.teads.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package tv.teads.sdk;

public final class TeadsSDK {
    public static String getSdkVersion() {
        return "0.0.0";
    }
}
