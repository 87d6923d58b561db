// Stand-in for androidx.webkit's boundary interface of a JavaScript reply proxy (not served here).
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface extends IsomorphicObjectBoundaryInterface {
}
