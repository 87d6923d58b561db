/*
 * Plays a looping, muted asset video into an external OpenGL texture used as a full-screen
 * background. The constructor builds the shader, a full-screen quad and the texture, wraps the
 * texture in a SurfaceTexture and a Surface, and hands that Surface to a MediaPlayer. New frames
 * are signalled through frameAvailable, and size changes through videoWidth and videoHeight. It
 * issues GLES calls directly, so it needs a current GL context on the calling thread.
 */
package app.game;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.malikoglu.counterops.MainActivity;

import kotlin.io.CloseableKt;
import app.checks.Checks;

public final class VideoBackground {
    public volatile boolean frameAvailable;
    /**
     * One GL texture name, bound as an external OES texture and backing surfaceTexture.
     */
    public final int[] textureIds;
    public final MediaPlayer player;
    /**
     * Sixteen floats, matching the 4x4 u_st uniform in the vertex shader.
     */
    public final float[] transformMatrix;
    public int videoWidth;
    public int videoHeight;
    public final ShaderProgram shader;
    public final Mesh mesh;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;
    public boolean playing;

    public VideoBackground(MainActivity ctx) {
        Checks.checkNotNullParameter(ctx, "ctx");
        this.textureIds = new int[1];
        this.player = new MediaPlayer();
        this.transformMatrix = new float[16];
        // The 16 by 9 default survives only if preparation fails; after prepare, the real size
        // replaces it.
        this.videoWidth = 16;
        this.videoHeight = 9;
        // The vertex stage scales texture coordinates around the centre before the texture
        // transform: with u_scale (0.5, 1), u of 0..1 becomes 0.25..0.75, cropping half the width.
        // The fragment stage samples the external texture, multiplies its colour by u_dim, and
        // forces alpha to 1.
        this.shader = new ShaderProgram("attribute vec2 a_position; attribute vec2 a_texCoord0; uniform mat4 u_st; uniform vec2 u_scale; varying vec2 v_uv;\n\t\tvoid main() { vec2 uv = (a_texCoord0 - 0.5) * u_scale + 0.5; v_uv = (u_st * vec4(uv, 0.0, 1.0)).xy; gl_Position = vec4(a_position, 0.0, 1.0); }", "#extension GL_OES_EGL_image_external : require\n\t\tprecision mediump float; uniform samplerExternalOES u_tex; uniform float u_dim; varying vec2 v_uv;\n\t\tvoid main() { gl_FragColor = vec4(texture2D(u_tex, v_uv).rgb * u_dim, 1.0); }");
        Mesh mesh = new Mesh(true, 4, 6, new VertexAttribute(1, 2, "a_position"), VertexAttribute.TexCoords(0));
        // Four vertices of x, y, u, v: clip-space corners (-1,-1) to (1,1) map to texture corners
        // (0,0) to (1,1). Indices 0,1,2 and 0,2,3 split the quad into two triangles.
        mesh.setVertices(new float[]{-1.0f, -1.0f, 0.0f, 0.0f, 1.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 0.0f, 1.0f});
        mesh.setIndices(new short[]{0, 1, 2, 0, 2, 3});
        this.mesh = mesh;
        // A failed compile is only logged; construction carries on.
        if (!this.shader.isCompiled()) {
            Gdx.app.error("CTO", "video shader: " + this.shader.getLog());
        }
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureIds[0]);
        // Texture parameters apply to the texture bound just above, so the bind has to come first.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, 9729);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, 9729);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10242, 33071);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10243, 33071);
        SurfaceTexture surface = new SurfaceTexture(this.textureIds[0]);
        // The listener is set before the player gets the surface, so the first decoded frame is
        // not missed.
        surface.setOnFrameAvailableListener(new FrameAvailableListener(this));
        this.surfaceTexture = surface;
        this.surface = new Surface(this.surfaceTexture);
        try {
            AssetFileDescriptor fd = ctx.getAssets().openFd("ui/lobby_loop.mp4");
            try {
                this.player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } catch (Throwable failure) {
                // If setDataSource throws, the descriptor is closed with the failure attached and
                // the exception goes on to the outer catch; on success the descriptor is closed
                // right after.
                try {
                    throw failure;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(fd, failure);
                    throw rethrown;
                }
            }
            fd.close();
            this.player.setSurface(this.surface);
            this.player.setLooping(true);
            this.player.setVolume(0.0f, 0.0f);
            this.player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            this.player.prepare();
            int width = this.player.getVideoWidth();
            // Clamped to at least 1, so a reported width of 0 is stored as 1 and the stored size
            // is never zero.
            this.videoWidth = width < 1 ? 1 : width;
            int height = this.player.getVideoHeight();
            this.videoHeight = height < 1 ? 1 : height;
            this.player.start();
            this.playing = true;
        } catch (Exception e) {
            Gdx.app.error("CTO", "video: " + e);
        }
    }
}
