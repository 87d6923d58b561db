// Stand-in for Firebase's ComponentFactory: builds a component from the container's other components.
package adsupport;

import com.google.android.gms.internal.ads.J2;

public interface Factory {
    Object create(J2 container);
}
