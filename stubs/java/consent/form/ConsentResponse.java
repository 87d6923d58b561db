// Stand-in for UMP's consent-info response: the top-level values of the server's JSON answer.
package consent.form;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.HashMap;

public final class ConsentResponse {
    public final HashMap<String, String> values = new HashMap<>();
    public String body;

    /** Reads one JSON object; strings, numbers and booleans are kept as text, nested values skipped. */
    public static ConsentResponse parse(JsonReader reader) throws IOException {
        ConsentResponse response = new ConsentResponse();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken token = reader.peek();
            if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
                response.values.put(name, reader.nextString());
            } else if (token == JsonToken.BOOLEAN) {
                response.values.put(name, String.valueOf(reader.nextBoolean()));
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return response;
    }
}
