// Stand-in for Firebase Analytics' stored session state (GMS measurement).
package measurement;

public final class HubPrefs {
    /** Firebase Analytics' default session timeout, 30 minutes. */
    public static final long SESSION_TIMEOUT_MILLIS = 1800000L;

    public final PrefValue<Boolean> startNewSession = new PrefValue<>(false);
    public final PrefValue<Long> lastActivityTime = new PrefValue<>(0L);
    public final PrefValue<Long> sessionId = new PrefValue<>(0L);
    public final PrefValue<String> firstReferrer = new PrefValue<>(null);

    public boolean isSessionExpired(long timeMillis) {
        return timeMillis - lastActivityTime.get() > SESSION_TIMEOUT_MILLIS;
    }
}
