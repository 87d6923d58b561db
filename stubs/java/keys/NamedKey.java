// Stand-in for kotlinx.coroutines' Symbol: a unique marker object with a name.
package keys;

/**
 * No toString is overridden, unlike Symbol, which prints its name in angle brackets.
 */
public final class NamedKey {
    public final String symbol;

    public NamedKey(String symbol) {
        this.symbol = symbol;
    }
}
