// Stand-in for the platform class es.aragon.utils.Assert, written from its callers.
package es.aragon.utils;

/**
 * Checks that throw IllegalArgumentException when they fail.
 */
public class Assert {

    private Assert() {
    }

    public static void argumentNotNull(Object value, String name) {
        isTrue(value != null, name + " can't be null");
    }

    public static void argumentNotEmpty(String value, String name) {
        isTrue(!Strings.isEmpty(value), name + " can't be empty");
    }

    public static void notNull(Object value) {
        isTrue(value != null, "value can't be null");
    }

    public static void requireNonNull(Object value, String name) {
        argumentNotNull(value, name);
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
