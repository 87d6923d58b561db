// Stand-in for UMP's device info sent with a consent request.
package consent.form;

public final class DeviceInfo {
    public int osType;
    public Object model;
    public Integer apiLevel;
}
