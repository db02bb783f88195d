/* Stand-in for the protector runtime, whose native library is not in the repository: it binds no native method, so a call of one ends in UnsatisfiedLinkError. */
package npdcc0;

public final class DtcLoader {
    public static void registerNativesForClass(int index, Class<?> type) {
    }
}
