// Stand-in for Firebase's UserAgentPublisher type.
package support;

public interface PlatformInfo {
}
