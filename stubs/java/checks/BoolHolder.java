// Stand-in for Kotlin's Ref.BooleanRef: a boolean captured by a callback and read later (the
// revive flow's "reward granted" flag).
package checks;

public final class BoolHolder {
    public boolean value;
}
