// Stand-in for UMP's SDK info of a consent request.
package sdk;

public final class SdkInfo {
}
