// Stand-in for androidx.webkit's boundary interface of a web-message port (not served here).
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
