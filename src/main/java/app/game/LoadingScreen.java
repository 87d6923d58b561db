/*
 * Holds a titled list of items with a select callback and mutable selection, sort order and scale;
 * only the title is checked for null on construction.
 */
package app.game;

import java.util.List;

import kotlin.jvm.functions.Function0;
import app.checks.Checks;

public final class LoadingScreen {

    public int selected;

    public int sortOrder;

    public float scale;

    public final String title;

    public final List items;

    public final Function0 onSelect;

    public LoadingScreen(String title, List items, Function0 onSelect) {
        Checks.checkParameter(title, "title");
        this.title = title;
        this.items = items;
        this.onSelect = onSelect;
    }
}
