// Stand-in for the Google Mobile Ads version info handed to its web views.
package versioning;

public class VersionInfo {
}
