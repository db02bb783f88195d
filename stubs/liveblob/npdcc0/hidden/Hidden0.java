/* Stand-in for the protector runtime, whose native library is not in the repository: it binds no native method, so a call of one ends in UnsatisfiedLinkError. */
package npdcc0.hidden;

public final class Hidden0 {
    public static void special_clinit_5_00(Class<?> type) {
    }

    public static void special_clinit_6_220(Class<?> type) {
    }
}
