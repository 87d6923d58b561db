// Stand-in for the options Firebase Analytics' measurement hub is created with (GMS measurement).
package measurement;

public final class HubOptions {
}
