// Stand-in for an R8-outlined StringBuilder helper: appends four strings in order.
package text;

public final class TextAppender {
    private TextAppender() {
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
