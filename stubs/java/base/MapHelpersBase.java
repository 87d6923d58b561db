// Stand-in for a part of Kotlin's MapsKt facade (MapsKt__MapsJVMKt), the superclass of app.util.MapBuilder.
package base;

public abstract class MapHelpersBase {
}
