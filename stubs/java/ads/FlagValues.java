// Stand-in for the GMA flag values: no server sends flags here, so each flag reads as its default.
package ads;

import com.google.android.gms.internal.ads.d8;

public final class FlagValues {
    public Object read(d8 flag) {
        return flag.defaultValue;
    }
}
