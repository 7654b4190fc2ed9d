// Stand-in for the platform class es.aragon.utils.Args, written from its callers.
package es.aragon.utils;

/**
 * Argument checks that hand the argument back.
 */
public class Args {

    private Args() {
    }

    public static <T> T requireNonNull(T value) {
        return requireNonNull(value, "argument");
    }

    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " can't be null");
        }
        return value;
    }
}
