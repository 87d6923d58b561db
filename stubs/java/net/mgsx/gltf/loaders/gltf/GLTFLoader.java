// Stand-in for gdx-gltf's GLTFLoader, written from the game's calls (CounterTerrorGame:
// `new GLTFLoader().load(FileHandle)`). It reads a glTF 2.0 file (JSON, with its buffers as files,
// data URIs or, through GLBLoader, the GLB binary chunk) and builds a libGDX Model by hand:
// - one Mesh per mesh primitive with POSITION, NORMAL, TEXCOORD_0 and TEXCOORD_1 and its indices
//   (unsigned byte, short or int; at most 65536 vertices a primitive, as libGDX indices are shorts);
// - the node tree, with the glTF node names as node ids and translation/rotation/scale or matrix;
// - one Material per glTF material: the base colour factor as a diffuse ColorAttribute and a
//   PBRColorAttribute, metallic/roughness factors when given, the base colour texture when given,
//   blending for alphaMode BLEND and no culling for doubleSided;
// - the animations under their glTF names as libGDX Animations (translation, rotation and scale;
//   LINEAR, STEP by extra keyframes, CUBICSPLINE read as linear between its values).
// Skins, morph targets, cameras, lights and extensions are not read.
package net.mgsx.gltf.loaders.gltf;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import net.mgsx.gltf.scene3d.attributes.PBRColorAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRFloatAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import net.mgsx.gltf.scene3d.scene.SceneModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLTFLoader {
    private static final int FLOAT = 5126, BYTE = 5120, UNSIGNED_BYTE = 5121, SHORT = 5122,
            UNSIGNED_SHORT = 5123, UNSIGNED_INT = 5125;

    public SceneAsset load(FileHandle file) {
        JsonValue root = new JsonReader().parse(file.readString("UTF-8"));
        return build(root, null, file.parent(), file.path());
    }

    /** Builds the asset from the parsed JSON; {@code glbBinary} is the GLB binary chunk or null. */
    protected SceneAsset build(JsonValue root, byte[] glbBinary, FileHandle folder, String name) {
        try {
            Model model = new Builder(root, glbBinary, folder).build();
            return new SceneAsset(new SceneModel(model));
        } catch (GdxRuntimeException e) {
            throw new GdxRuntimeException("glTF " + name + ": " + e.getMessage(), e);
        }
    }

    /** The state of one load. */
    private static final class Builder {
        final JsonValue root;
        final byte[] glbBinary;
        final FileHandle folder;
        final Model model = new Model();
        final List<ByteBuffer> buffers = new ArrayList<>();
        final Map<Integer, Texture> textures = new LinkedHashMap<>();
        final List<Material> materials = new ArrayList<>();
        Material defaultMaterial;
        final List<List<NodePart>> meshes = new ArrayList<>();
        final List<Node> nodes = new ArrayList<>();

        Builder(JsonValue root, byte[] glbBinary, FileHandle folder) {
            this.root = root;
            this.glbBinary = glbBinary;
            this.folder = folder;
        }

        Model build() {
            JsonValue asset = root.get("asset");
            if (asset != null && !asset.getString("version", "2.0").startsWith("2")) {
                throw new GdxRuntimeException("only glTF 2.0 is read, not " + asset.getString("version"));
            }
            readBuffers();
            readMaterials();
            readMeshes();
            readNodes();
            readAnimations();
            model.calculateTransforms();
            return model;
        }

        // ---- buffers and accessors ----

        void readBuffers() {
            JsonValue list = root.get("buffers");
            if (list == null) return;
            int index = 0;
            for (JsonValue buffer = list.child; buffer != null; buffer = buffer.next, index++) {
                String uri = buffer.getString("uri", null);
                byte[] bytes;
                if (uri == null) {
                    if (index != 0 || glbBinary == null) throw new GdxRuntimeException("buffer " + index + " has no data");
                    bytes = glbBinary;
                } else {
                    bytes = readUri(uri);
                }
                buffers.add(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
            }
        }

        byte[] readUri(String uri) {
            if (uri.startsWith("data:")) {
                int comma = uri.indexOf(',');
                if (comma < 0 || !uri.substring(0, comma).endsWith(";base64")) {
                    throw new GdxRuntimeException("unsupported data URI");
                }
                return Base64.getDecoder().decode(uri.substring(comma + 1));
            }
            String path = uri;
            if (path.indexOf('%') >= 0) {
                try {
                    path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new GdxRuntimeException(e);
                }
            }
            return folder.child(path).readBytes();
        }

        static int components(String type) {
            switch (type) {
                case "SCALAR": return 1;
                case "VEC2": return 2;
                case "VEC3": return 3;
                case "VEC4": return 4;
                case "MAT2": return 4;
                case "MAT3": return 9;
                case "MAT4": return 16;
                default: throw new GdxRuntimeException("unknown accessor type " + type);
            }
        }

        static int componentSize(int componentType) {
            switch (componentType) {
                case BYTE:
                case UNSIGNED_BYTE: return 1;
                case SHORT:
                case UNSIGNED_SHORT: return 2;
                case UNSIGNED_INT:
                case FLOAT: return 4;
                default: throw new GdxRuntimeException("unknown component type " + componentType);
            }
        }

        JsonValue accessor(int index) {
            JsonValue accessor = root.get("accessors").get(index);
            if (accessor == null) throw new GdxRuntimeException("no accessor " + index);
            if (accessor.has("sparse")) throw new GdxRuntimeException("sparse accessors are not read");
            return accessor;
        }

        /** Calls {@code sink} with each component of each element, as raw numbers. */
        interface Sink {
            void put(int element, int component, ByteBuffer data, int address, int componentType);
        }

        void each(JsonValue accessor, Sink sink) {
            int count = accessor.getInt("count");
            int n = components(accessor.getString("type"));
            int componentType = accessor.getInt("componentType");
            int size = componentSize(componentType);
            if (!accessor.has("bufferView")) {
                return; // all zeros
            }
            JsonValue view = root.get("bufferViews").get(accessor.getInt("bufferView"));
            ByteBuffer data = buffers.get(view.getInt("buffer"));
            int base = view.getInt("byteOffset", 0) + accessor.getInt("byteOffset", 0);
            int stride = view.getInt("byteStride", 0);
            if (stride == 0) stride = n * size;
            for (int e = 0; e < count; e++) {
                for (int c = 0; c < n; c++) {
                    sink.put(e, c, data, base + e * stride + c * size, componentType);
                }
            }
        }

        float[] readFloats(int index) {
            JsonValue accessor = accessor(index);
            int n = components(accessor.getString("type"));
            float[] out = new float[accessor.getInt("count") * n];
            boolean normalized = accessor.getBoolean("normalized", false);
            each(accessor, (e, c, data, address, type) -> {
                float v;
                switch (type) {
                    case FLOAT: v = data.getFloat(address); break;
                    case BYTE: v = data.get(address); if (normalized) v = Math.max(v / 127f, -1f); break;
                    case UNSIGNED_BYTE: v = data.get(address) & 0xff; if (normalized) v /= 255f; break;
                    case SHORT: v = data.getShort(address); if (normalized) v = Math.max(v / 32767f, -1f); break;
                    case UNSIGNED_SHORT: v = data.getShort(address) & 0xffff; if (normalized) v /= 65535f; break;
                    default: v = (float) (data.getInt(address) & 0xffffffffL); break;
                }
                out[e * n + c] = v;
            });
            return out;
        }

        int[] readInts(int index) {
            JsonValue accessor = accessor(index);
            int n = components(accessor.getString("type"));
            int[] out = new int[accessor.getInt("count") * n];
            each(accessor, (e, c, data, address, type) -> {
                int v;
                switch (type) {
                    case UNSIGNED_BYTE: v = data.get(address) & 0xff; break;
                    case UNSIGNED_SHORT: v = data.getShort(address) & 0xffff; break;
                    case UNSIGNED_INT: v = data.getInt(address); break;
                    default: throw new GdxRuntimeException("indices must be unsigned byte, short or int");
                }
                out[e * n + c] = v;
            });
            return out;
        }

        // ---- materials and textures ----

        void readMaterials() {
            JsonValue list = root.get("materials");
            if (list == null) return;
            int index = 0;
            for (JsonValue m = list.child; m != null; m = m.next, index++) {
                Material material = new Material(m.getString("name", "material_" + index));
                JsonValue pbr = m.get("pbrMetallicRoughness");
                Color color = new Color(1f, 1f, 1f, 1f);
                if (pbr != null && pbr.has("baseColorFactor")) {
                    float[] f = pbr.get("baseColorFactor").asFloatArray();
                    color.set(f[0], f[1], f[2], f.length > 3 ? f[3] : 1f);
                }
                material.set(ColorAttribute.createDiffuse(color));
                material.set(PBRColorAttribute.createBaseColorFactor(color));
                if (pbr != null) {
                    if (pbr.has("metallicFactor")) material.set(PBRFloatAttribute.createMetallic(pbr.getFloat("metallicFactor")));
                    if (pbr.has("roughnessFactor")) material.set(PBRFloatAttribute.createRoughness(pbr.getFloat("roughnessFactor")));
                    // Of the textures only the base colour one is read; gdx-gltf also reads the
                    // metallicRoughness, normal, occlusion and emissive textures and
                    // emissiveFactor.
                    JsonValue textureInfo = pbr.get("baseColorTexture");
                    if (textureInfo != null) {
                        int textureIndex = textureInfo.getInt("index");
                        Texture texture = texture(textureIndex);
                        PBRTextureAttribute base = PBRTextureAttribute.createBaseColorTexture(texture);
                        base.uvIndex = textureInfo.getInt("texCoord", 0);
                        applySampler(textureIndex, base);
                        material.set(base);
                        TextureAttribute diffuse = TextureAttribute.createDiffuse(texture);
                        applySampler(textureIndex, diffuse);
                        material.set(diffuse);
                    }
                }
                // alphaMode MASK and alphaCutoff are not read here, so masked materials draw
                // opaque; gdx-gltf adds an alpha test for them.
                if ("BLEND".equals(m.getString("alphaMode", "OPAQUE"))) {
                    material.set(new BlendingAttribute(color.a));
                }
                if (m.getBoolean("doubleSided", false)) {
                    material.set(IntAttribute.createCullFace(GL20.GL_NONE));
                }
                materials.add(material);
                model.materials.add(material);
            }
        }

        Texture texture(int index) {
            Texture cached = textures.get(index);
            if (cached != null) return cached;
            JsonValue t = root.get("textures").get(index);
            if (t == null || !t.has("source")) throw new GdxRuntimeException("texture " + index + " has no image");
            JsonValue image = root.get("images").get(t.getInt("source"));
            byte[] bytes;
            if (image.has("uri")) {
                bytes = readUri(image.getString("uri"));
            } else {
                JsonValue view = root.get("bufferViews").get(image.getInt("bufferView"));
                ByteBuffer data = buffers.get(view.getInt("buffer"));
                bytes = new byte[view.getInt("byteLength")];
                int offset = view.getInt("byteOffset", 0);
                for (int i = 0; i < bytes.length; i++) bytes[i] = data.get(offset + i);
            }
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            // Mip maps, so that mip-mapped filters (the game sets them) sample a complete texture.
            Texture texture = new Texture(new PixmapTextureData(pixmap, null, true, true));
            model.manageDisposable(texture);
            textures.put(index, texture);
            return texture;
        }

        void applySampler(int textureIndex, TextureAttribute attribute) {
            JsonValue t = root.get("textures").get(textureIndex);
            JsonValue samplers = root.get("samplers");
            if (!t.has("sampler") || samplers == null) {
                attribute.textureDescription.uWrap = attribute.textureDescription.vWrap = Texture.TextureWrap.Repeat;
                return;
            }
            JsonValue sampler = samplers.get(t.getInt("sampler"));
            // Only wrap modes are taken from the sampler; gdx-gltf also applies its magFilter and
            // minFilter.
            attribute.textureDescription.uWrap = wrap(sampler.getInt("wrapS", 10497));
            attribute.textureDescription.vWrap = wrap(sampler.getInt("wrapT", 10497));
        }

        static Texture.TextureWrap wrap(int glWrap) {
            switch (glWrap) {
                case 33071: return Texture.TextureWrap.ClampToEdge;
                case 33648: return Texture.TextureWrap.MirroredRepeat;
                default: return Texture.TextureWrap.Repeat;
            }
        }

        Material material(int index) {
            if (index >= 0 && index < materials.size()) return materials.get(index);
            if (defaultMaterial == null) {
                defaultMaterial = new Material("default");
                defaultMaterial.set(ColorAttribute.createDiffuse(Color.WHITE));
                defaultMaterial.set(PBRColorAttribute.createBaseColorFactor(Color.WHITE));
                model.materials.add(defaultMaterial);
            }
            return defaultMaterial;
        }

        // ---- meshes ----

        void readMeshes() {
            JsonValue list = root.get("meshes");
            if (list == null) return;
            int meshIndex = 0;
            for (JsonValue m = list.child; m != null; m = m.next, meshIndex++) {
                List<NodePart> parts = new ArrayList<>();
                String meshName = m.getString("name", "mesh_" + meshIndex);
                int primitiveIndex = 0;
                for (JsonValue p = m.get("primitives").child; p != null; p = p.next, primitiveIndex++) {
                    MeshPart part = readPrimitive(p, meshName + (primitiveIndex == 0 ? "" : "_" + primitiveIndex));
                    if (part != null) parts.add(new NodePart(part, material(p.getInt("material", -1))));
                }
                meshes.add(parts);
            }
        }

        MeshPart readPrimitive(JsonValue primitive, String id) {
            JsonValue attributes = primitive.get("attributes");
            if (attributes == null || !attributes.has("POSITION")) return null;
            float[] position = readFloats(attributes.getInt("POSITION"));
            int vertexCount = position.length / 3;
            // COLOR_0, TANGENT, JOINTS_0 and WEIGHTS_0 are skipped here; gdx-gltf adds them to the
            // vertex layout.
            List<VertexAttribute> layout = new ArrayList<>();
            List<float[]> sources = new ArrayList<>();
            layout.add(VertexAttribute.Position());
            sources.add(position);
            if (attributes.has("NORMAL")) {
                layout.add(VertexAttribute.Normal());
                sources.add(readFloats(attributes.getInt("NORMAL")));
            }
            for (int unit = 0; unit < 2; unit++) {
                if (attributes.has("TEXCOORD_" + unit)) {
                    layout.add(VertexAttribute.TexCoords(unit));
                    sources.add(readFloats(attributes.getInt("TEXCOORD_" + unit)));
                }
            }
            int floatsPerVertex = 0;
            for (VertexAttribute a : layout) floatsPerVertex += a.numComponents;
            float[] vertices = new float[vertexCount * floatsPerVertex];
            int offset = 0;
            for (int a = 0; a < layout.size(); a++) {
                int n = layout.get(a).numComponents;
                float[] source = sources.get(a);
                if (source.length < vertexCount * n) throw new GdxRuntimeException("attribute shorter than POSITION");
                for (int v = 0; v < vertexCount; v++) {
                    System.arraycopy(source, v * n, vertices, v * floatsPerVertex + offset, n);
                }
                offset += n;
            }
            short[] indices = null;
            if (primitive.has("indices")) {
                int[] raw = readInts(primitive.getInt("indices"));
                indices = new short[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    if (raw[i] < 0 || raw[i] >= vertexCount) throw new GdxRuntimeException("index out of range in " + id);
                    if (raw[i] > 0xffff) throw new GdxRuntimeException(id + " has more than 65536 vertices");
                    indices[i] = (short) raw[i];
                }
            }
            Mesh mesh = new Mesh(true, vertexCount, indices == null ? 0 : indices.length,
                    new VertexAttributes(layout.toArray(new VertexAttribute[0])));
            mesh.setVertices(vertices);
            if (indices != null) mesh.setIndices(indices);
            model.meshes.add(mesh);
            model.manageDisposable(mesh);
            // glTF modes 0..6 have the same numbers as GL_POINTS..GL_TRIANGLE_FAN.
            int mode = primitive.getInt("mode", GL20.GL_TRIANGLES);
            MeshPart part = new MeshPart(id, mesh, 0, indices == null ? vertexCount : indices.length, mode);
            part.update();
            model.meshParts.add(part);
            return part;
        }

        // ---- nodes ----

        void readNodes() {
            JsonValue list = root.get("nodes");
            if (list == null) return;
            int index = 0;
            for (JsonValue n = list.child; n != null; n = n.next, index++) {
                Node node = new Node();
                node.id = n.getString("name", "node_" + index);
                if (n.has("matrix")) {
                    Matrix4 matrix = new Matrix4(n.get("matrix").asFloatArray()); // column-major, as libGDX
                    matrix.getTranslation(node.translation);
                    matrix.getRotation(node.rotation, true);
                    matrix.getScale(node.scale);
                } else {
                    if (n.has("translation")) node.translation.set(n.get("translation").asFloatArray());
                    if (n.has("rotation")) {
                        float[] q = n.get("rotation").asFloatArray();
                        node.rotation.set(q[0], q[1], q[2], q[3]);
                    }
                    if (n.has("scale")) node.scale.set(n.get("scale").asFloatArray());
                }
                if (n.has("mesh")) {
                    for (NodePart template : meshes.get(n.getInt("mesh"))) {
                        node.parts.add(new NodePart(template.meshPart, template.material));
                    }
                }
                nodes.add(node);
            }
            boolean[] isChild = new boolean[nodes.size()];
            index = 0;
            for (JsonValue n = list.child; n != null; n = n.next, index++) {
                if (!n.has("children")) continue;
                for (int child : n.get("children").asIntArray()) {
                    nodes.get(index).addChild(nodes.get(child));
                    isChild[child] = true;
                }
            }
            JsonValue scenes = root.get("scenes");
            if (scenes != null && scenes.size > 0) {
                // Only the default scene becomes the model; gdx-gltf builds a SceneModel for each
                // scene in the file.
                JsonValue scene = scenes.get(root.getInt("scene", 0));
                if (scene != null && scene.has("nodes")) {
                    for (int i : scene.get("nodes").asIntArray()) model.nodes.add(nodes.get(i));
                }
            } else {
                for (int i = 0; i < nodes.size(); i++) if (!isChild[i]) model.nodes.add(nodes.get(i));
            }
        }

        // ---- animations ----

        void readAnimations() {
            JsonValue list = root.get("animations");
            if (list == null) return;
            int index = 0;
            for (JsonValue a = list.child; a != null; a = a.next, index++) {
                Animation animation = new Animation();
                animation.id = a.getString("name", "animation_" + index);
                Map<Integer, NodeAnimation> byNode = new LinkedHashMap<>();
                JsonValue samplers = a.get("samplers");
                for (JsonValue channel = a.get("channels").child; channel != null; channel = channel.next) {
                    JsonValue target = channel.get("target");
                    if (target == null || !target.has("node")) continue;
                    String path = target.getString("path");
                    int components;
                    switch (path) {
                        case "translation":
                        case "scale": components = 3; break;
                        case "rotation": components = 4; break;
                        default: continue; // morph weights are not read
                    }
                    JsonValue sampler = samplers.get(channel.getInt("sampler"));
                    float[] times = readFloats(sampler.getInt("input"));
                    float[] values = readFloats(sampler.getInt("output"));
                    String interpolation = sampler.getString("interpolation", "LINEAR");
                    // gdx-gltf keeps the interpolation mode on its node animations and plays
                    // CUBICSPLINE with its tangents, which are dropped here.
                    boolean cubic = "CUBICSPLINE".equals(interpolation);
                    boolean step = "STEP".equals(interpolation);
                    int nodeIndex = target.getInt("node");
                    NodeAnimation nodeAnimation = byNode.get(nodeIndex);
                    if (nodeAnimation == null) {
                        nodeAnimation = new NodeAnimation();
                        nodeAnimation.node = nodes.get(nodeIndex);
                        byNode.put(nodeIndex, nodeAnimation);
                    }
                    int keys = times.length;
                    float[] keyValues = new float[keys * components];
                    for (int k = 0; k < keys; k++) {
                        // A cubic spline key holds in-tangent, value, out-tangent.
                        int from = cubic ? (3 * k + 1) * components : k * components;
                        System.arraycopy(values, from, keyValues, k * components, components);
                    }
                    for (int k = 0; k < keys; k++) {
                        animation.duration = Math.max(animation.duration, times[k]);
                    }
                    if (components == 4) {
                        Array<NodeKeyframe<Quaternion>> frames = new Array<>();
                        for (int k = 0; k < keys; k++) {
                            if (step && k > 0) {
                                float t = stepTime(times, k);
                                if (t > times[k - 1]) frames.add(new NodeKeyframe<>(t, quaternion(keyValues, k - 1)));
                            }
                            frames.add(new NodeKeyframe<>(times[k], quaternion(keyValues, k)));
                        }
                        nodeAnimation.rotation = frames;
                    } else {
                        Array<NodeKeyframe<Vector3>> frames = new Array<>();
                        for (int k = 0; k < keys; k++) {
                            if (step && k > 0) {
                                float t = stepTime(times, k);
                                if (t > times[k - 1]) frames.add(new NodeKeyframe<>(t, vector(keyValues, k - 1)));
                            }
                            frames.add(new NodeKeyframe<>(times[k], vector(keyValues, k)));
                        }
                        if (path.equals("translation")) nodeAnimation.translation = frames;
                        else nodeAnimation.scaling = frames;
                    }
                }
                for (NodeAnimation nodeAnimation : byNode.values()) animation.nodeAnimations.add(nodeAnimation);
                model.animations.add(animation);
            }
        }

        /** The time just before key k, where a STEP channel still holds key k-1. */
        static float stepTime(float[] times, int k) {
            return times[k] - Math.min(1e-4f, (times[k] - times[k - 1]) * 0.5f);
        }

        static Quaternion quaternion(float[] v, int k) {
            return new Quaternion(v[k * 4], v[k * 4 + 1], v[k * 4 + 2], v[k * 4 + 3]).nor();
        }

        static Vector3 vector(float[] v, int k) {
            return new Vector3(v[k * 3], v[k * 3 + 1], v[k * 3 + 2]);
        }
    }
}
