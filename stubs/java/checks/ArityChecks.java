// Stand-in for Kotlin's TypeIntrinsics.beforeCheckcastToFunctionOfArity: a PixelShader (Kotlin Function2) is a
// function of arity 2, so a cast to any other arity fails.
package checks;

import app.function.PixelShader;

public final class ArityChecks {
    private ArityChecks() {
    }

    public static Object check(int arity, PixelShader function) {
        if (function != null && arity != 2) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
        return function;
    }
}
