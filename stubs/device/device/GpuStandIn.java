// Device stand-in (test class path only): the phone's GPU. Every GL20 call succeeds; objects get
// fresh ids, shaders and programs report success with no active uniforms or attributes, queries
// answer 16, framebuffers are complete, and nothing is drawn.
package device;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public final class GpuStandIn implements InvocationHandler {
    private int nextId = 1;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new GpuStandIn());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
            case "glGenFramebuffer": case "glGenRenderbuffer":
                return nextId++;
            case "glGenTextures": case "glGenBuffers": case "glGenFramebuffers": case "glGenRenderbuffers": {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, nextId++);
                return null;
            }
            case "glGetShaderiv": case "glGetProgramiv": {
                int pname = (Integer) args[1];
                IntBuffer out = (IntBuffer) args[2];
                // Compile and link status read 1 for any source, even an invalid one.
                out.put(out.position(), pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
                return null;
            }
            case "glGetIntegerv": {
                IntBuffer out = (IntBuffer) args[1];
                // Every integer query answers 16 whatever its pname, where a GPU answers per
                // pname.
                out.put(out.position(), 16);
                return null;
            }
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGetString":
                return "OpenGL ES 2.0";
            case "glGetShaderInfoLog": case "glGetProgramInfoLog":
                return "";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "GpuStandIn";
            default:
                return defaultValue(method.getReturnType());
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
