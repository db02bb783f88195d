/* Stand-in for the ad hook that stands where an ad load or show was: ads never load, so it does nothing. */
package hooks;

public final class AdHook {
    public static void trigger() {
    }

    public static void invoke() {
    }
}
