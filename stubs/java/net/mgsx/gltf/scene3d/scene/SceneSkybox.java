// Stand-in for gdx-gltf's SceneSkybox, written from the game's calls (CounterTerrorGame): draws a
// cube map around the camera, behind everything. It does not own the cube map: dispose() frees only
// its own mesh and shader.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class SceneSkybox implements Disposable {
    private static final String VERTEX = ""
            + "attribute vec3 a_position;\n"
            + "uniform mat4 u_projViewTrans;\n"
            + "varying vec3 v_dir;\n"
            + "void main() {\n"
            + "  v_dir = a_position;\n"
            + "  vec4 pos = u_projViewTrans * vec4(a_position, 1.0);\n"
            + "  gl_Position = pos.xyww;\n"
            + "}\n";
    private static final String FRAGMENT = ""
            + "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "uniform samplerCube u_environmentCubemap;\n"
            + "varying vec3 v_dir;\n"
            + "void main() {\n"
            + "  gl_FragColor = vec4(textureCube(u_environmentCubemap, v_dir).rgb, 1.0);\n"
            + "}\n";

    public Cubemap cubemap;
    private final Matrix4 projViewTrans = new Matrix4();
    private final Matrix4 view = new Matrix4();
    private Mesh mesh;
    private ShaderProgram shader;

    public SceneSkybox(Cubemap cubemap) {
        this.cubemap = cubemap;
    }

    /** Takes the camera's projection and rotation (not its position), so the box stays around it. */
    public void update(Camera camera, float delta) {
        view.set(camera.view);
        view.val[Matrix4.M03] = 0f;
        view.val[Matrix4.M13] = 0f;
        view.val[Matrix4.M23] = 0f;
        projViewTrans.set(camera.projection).mul(view);
    }

    public void render() {
        if (cubemap == null) return;
        // The shader and mesh are built on the first render, which needs a GL context; dispose
        // clears them, so a later render builds them again.
        if (shader == null) {
            shader = new ShaderProgram(VERTEX, FRAGMENT);
            if (!shader.isCompiled()) throw new GdxRuntimeException("sky box shader: " + shader.getLog());
            mesh = createCube();
        }
        GL20 gl = Gdx.gl;
        // With depth testing and depth writes off, the box must be drawn before the scenes, as
        // SceneManager.render does; anything drawn before it would be covered.
        gl.glDisable(GL20.GL_DEPTH_TEST);
        gl.glDepthMask(false);
        gl.glDisable(GL20.GL_CULL_FACE);
        cubemap.bind(0);
        shader.bind();
        shader.setUniformMatrix("u_projViewTrans", projViewTrans);
        shader.setUniformi("u_environmentCubemap", 0);
        mesh.render(shader, GL20.GL_TRIANGLES);
        gl.glDepthMask(true);
        gl.glEnable(GL20.GL_DEPTH_TEST);
    }

    private static Mesh createCube() {
        float[] v = {
                -1, -1, -1, 1, -1, -1, 1, 1, -1, -1, 1, -1,
                -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1};
        short[] i = {
                0, 1, 2, 2, 3, 0, 4, 6, 5, 6, 4, 7,
                0, 3, 7, 7, 4, 0, 1, 5, 6, 6, 2, 1,
                3, 2, 6, 6, 7, 3, 0, 4, 5, 5, 1, 0};
        Mesh m = new Mesh(true, 8, i.length, VertexAttribute.Position());
        m.setVertices(v);
        m.setIndices(i);
        return m;
    }

    @Override
    public void dispose() {
        if (mesh != null) mesh.dispose();
        if (shader != null) shader.dispose();
        mesh = null;
        shader = null;
    }
}
