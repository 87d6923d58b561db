// Stand-in for Play Core's ReviewInfo: the prefetched permission to show one review flow.
package service;

public final class ServiceResult {
}
