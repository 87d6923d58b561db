// Stand-in for Firebase Analytics' logger (GMS measurement), under its log tag "FA".
package measurement;

public final class HubLogger {
    public final LogChannel verbose = new LogChannel(tag());

    public String tag() {
        return "FA";
    }
}
