/*
 * Builds a runtime exception whose message appends a parcel's current position and total data size
 * to the caller's text, so a failure can be located within that parcel.
 */
package app.parcel;

import android.os.Parcel;

public final class ParcelException extends RuntimeException {
    public ParcelException(String str, Parcel parcel) {
        super(buildMessage(str, parcel));
    }

    private static String buildMessage(String str, Parcel parcel) {
        int dataPosition = parcel.dataPosition();
        int dataSize = parcel.dataSize();
        // The capacity is exact: text length, 13 for " Parcel: pos=", position digits, 6 for "
        // size=", then size digits; for example "bad" at pos 4 of size 12 gives 3+13+1+6+2 = 25.
        StringBuilder stringBuilder = new StringBuilder((((String.valueOf(str).length() + 13) + String.valueOf(dataPosition).length()) + 6) + String.valueOf(dataSize).length());
        stringBuilder.append(str);
        stringBuilder.append(" Parcel: pos=");
        stringBuilder.append(dataPosition);
        stringBuilder.append(" size=");
        stringBuilder.append(dataSize);
        return stringBuilder.toString();
    }
}
