// Stand-in for the GMA request-body writer interface (writes one JSON part of a logged request).
package util;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonBodyWriter {
    void writeBody(JsonWriter jsonWriter) throws IOException;
}
