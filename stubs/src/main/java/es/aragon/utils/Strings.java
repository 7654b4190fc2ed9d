// Stand-in for the platform class es.aragon.utils.Strings, written from its callers.
package es.aragon.utils;

import java.nio.charset.StandardCharsets;

/**
 * String helpers.
 */
public class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String addQuotes(String value) {
        return "\"" + value + "\"";
    }

    /**
     * Joins the non-empty values with the separator: "", "BOE" and "DOGA" give "BOE; DOGA".
     */
    public static String concatenate(String separator, String[] values) {
        StringBuilder result = new StringBuilder();
        for (String value : values) {
            if (!isEmpty(value)) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(value);
            }
        }
        return result.toString();
    }

    /**
     * Cuts the value to at most maxBytes bytes of UTF-8, never inside a character.
     */
    public static String truncateBytes(String value, int maxBytes) {
        if (value.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return value;
        }
        int end = value.length();
        while (value.substring(0, end).getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            end = value.offsetByCodePoints(end, -1);
        }
        return value.substring(0, end);
    }
}
