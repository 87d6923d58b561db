// Stand-in for Firebase's HeartBeatConsumer marker type.
package services;

public interface ServiceKey {
}
