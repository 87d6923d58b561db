// Stand-in for gdx-gltf's GLBLoader, written from the game's calls (GameStep:
// `new GLBLoader().load(FileHandle)` for models/*.glb). It splits a binary glTF (GLB) file into its
// JSON chunk and its binary chunk and lets GLTFLoader build the model from them.
package net.mgsx.gltf.loaders.glb;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import net.mgsx.gltf.loaders.gltf.GLTFLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class GLBLoader extends GLTFLoader {
    private static final int MAGIC = 0x46546C67; // "glTF"
    private static final int CHUNK_JSON = 0x4E4F534A; // "JSON"
    private static final int CHUNK_BIN = 0x004E4942; // "BIN\0"

    @Override
    public SceneAsset load(FileHandle file) {
        ByteBuffer data = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN);
        if (data.remaining() < 12 || data.getInt(0) != MAGIC) {
            throw new GdxRuntimeException("not a GLB file: " + file.path());
        }
        int version = data.getInt(4);
        if (version != 2) throw new GdxRuntimeException("GLB version " + version + " is not read: " + file.path());
        int length = Math.min(data.getInt(8), data.capacity());
        String json = null;
        byte[] binary = null;
        int position = 12;
        while (position + 8 <= length) {
            int chunkLength = data.getInt(position);
            int chunkType = data.getInt(position + 4);
            int start = position + 8;
            if (chunkLength < 0 || start + chunkLength > length) {
                throw new GdxRuntimeException("broken GLB chunk in " + file.path());
            }
            if (chunkType == CHUNK_JSON && json == null) {
                json = new String(data.array(), start, chunkLength, StandardCharsets.UTF_8);
            } else if (chunkType == CHUNK_BIN && binary == null) {
                binary = new byte[chunkLength];
                System.arraycopy(data.array(), start, binary, 0, chunkLength);
            }
            position = start + ((chunkLength + 3) & ~3);
        }
        if (json == null) throw new GdxRuntimeException("GLB without a JSON chunk: " + file.path());
        JsonValue root = new JsonReader().parse(json);
        return build(root, binary, file.parent(), file.path());
    }
}
