// Stand-in for Kotlin's Pair: two values, read as `first` and `second` (and destructured in Kotlin).
package app.tuple;

public final class Bundle2<A, B> {
    public final A first;
    public final B second;

    public Bundle2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A component1() {
        return first;
    }

    public B component2() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bundle2 && java.util.Objects.equals(first, ((Bundle2) o).first)
                && java.util.Objects.equals(second, ((Bundle2) o).second);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
