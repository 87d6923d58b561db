// Stand-in for Kotlin's Function2 (kotlin.jvm.functions.Function2): a call with two arguments that
// returns a value. The UI pixel functions return a packed RGBA8888 int for (x, y), the particle
// functions a float[] RGBA, and the coroutine helpers in CoreUtils call blocks through it too.
package app.function;

public interface PixelShader {
    Object invoke(Object first, Object second);
}
