package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class StringExt {
    /** Drops leading and trailing white space, Unicode spaces included. */
    public static CharSequence trim(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && isSpace(value.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    public static boolean contains(String value, String part) {
        return value.contains(part);
    }

    /** Splits at every delimiter; empty parts are kept. */
    public static List<String> split(String value, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < value.length(); i++) {
            if (new String(delimiters).indexOf(value.charAt(i)) >= 0) {
                parts.add(value.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(value.substring(start));
        return parts;
    }

    /** Null, empty and white space only all count as blank. */
    public static boolean isBlank(String value) {
        return value == null || trim(value).length() == 0;
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
