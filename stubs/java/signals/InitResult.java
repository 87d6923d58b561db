// Stand-in for the GMA result of a signal-collection web view initialisation.
package signals;

public final class InitResult {
}
