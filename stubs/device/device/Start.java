// The start (kept out of the plain test run): runs the app on the device stand-in.
//   -Dframes=N           frames to draw (default 300)
//   -Dtaps=F:X:Y,...     a tap at screen pixel (X, Y) after frame F
//   -Dkeys=F:CODE,...    an Android key code (4 = back) after frame F
//   -Dextras=K=V,...     launch extras, given to MainActivity as strings
package device;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Intent intent = null;
        String extras = System.getProperty("extras", "");
        if (!extras.isEmpty()) {
            intent = new Intent();
            intent.setClassName("com.malikoglu.counterops", Device.MAIN_ACTIVITY);
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        Device device = new Device(intent);
        int frames = Integer.parseInt(System.getProperty("frames", "300"));
        String[] taps = System.getProperty("taps", "").split(",");
        String[] keys = System.getProperty("keys", "").split(",");
        for (int f = 1; f <= frames; f++) {
            device.frames(1);
            for (String tap : taps) {
                String[] t = tap.split(":");
                if (t.length == 3 && Integer.parseInt(t[0]) == f) {
                    System.out.println("start: tap at " + t[1] + "," + t[2] + " after frame " + f);
                    device.tap(Float.parseFloat(t[1]), Float.parseFloat(t[2]));
                }
            }
            for (String key : keys) {
                String[] k = key.split(":");
                if (k.length == 2 && Integer.parseInt(k[0]) == f) {
                    System.out.println("start: key " + k[1] + " after frame " + f);
                    device.key(Integer.parseInt(k[1]));
                }
            }
        }
        System.out.println("start: drew " + device.frames + " frames");
    }
}
