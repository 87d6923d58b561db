// Stand-in for one stored Firebase Analytics preference (GMS measurement), kept in memory.
package measurement;

public final class PrefValue<T> {
    public T value;

    public PrefValue(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
