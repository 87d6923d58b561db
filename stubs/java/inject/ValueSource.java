// Stand-in for Dagger's Provider (javax.inject.Provider.get) as UMP's shaded copy names it.
package inject;

public interface ValueSource {
    Object provide();
}
