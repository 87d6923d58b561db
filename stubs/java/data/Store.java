// Stand-in for UMP's consent store type that the kind-8 provider of webkit.Arena wraps.
package data;

public interface Store {
}
