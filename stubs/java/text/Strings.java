// Stand-in for Kotlin's string helpers (StringsKt.indexOf with ignoreCase).
package text;

public final class Strings {
    private Strings() {
    }

    /** The index of the first match of other in string at or after startIndex, or -1. */
    public static int indexOf(String string, int startIndex, String other, boolean ignoreCase) {
        if (!ignoreCase) {
            return string.indexOf(other, startIndex);
        }
        int from = Math.max(startIndex, 0);
        for (int i = from; i <= string.length() - other.length(); i++) {
            if (string.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    /** An R8-outlined StringBuilder chain (also strings.StringConcat.buildString): appends three strings, returns the text. */
    public static String concat(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }
}
