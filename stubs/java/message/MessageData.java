// Stand-in for androidx.webkit's WebMessageCompat: a string (type 0) or array-buffer (type 1) message.
package message;

public final class MessageData {
    public final int type;
    public final Object data;

    public MessageData(String data) {
        this.type = 0;
        this.data = data;
    }

    public MessageData(byte[] data) {
        this.type = 1;
        this.data = data;
    }
}
