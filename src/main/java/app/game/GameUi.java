/*
 * Draws every 2D screen of the game with libGDX, and turns touches and back-key presses into UI
 * state and game commands. The screens are the lobby, the in-play HUD with its touch controls, the
 * result and pause panels, and the settings and quit dialogs. render is the per-frame entry point:
 * it ages the kill feed, rebuilds the round HUD buttons when the layout changes, clears
 * touchTargets, then draws the screen chosen by game.phase. Each menu element drawn adds its
 * rectangle to touchTargets, and touchDown, touchDragged and touchUp hit-test the list left by the
 * last frame. During play, touches go instead to round HUD buttons, a joystick and look-drag
 * pointers, whose results sit in public fields. resize must run before any drawing, since it sets
 * scale and the projection and creates all fonts.
 */
package app.game;

import android.app.Activity;
import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import rewarded.RewardedAd;
import com.malikoglu.counterops.MainActivity;

import app.ads.AdState;
import builders.ItemList;
import kotlin.jvm.internal.Ref;
import app.checks.Checks;
import consent.form.FormState;
import kotlin.Pair;
import app.util.CoreUtils;
import kotlin.ranges.RangesKt;
import review.MenuHolder;
import tasks.UiTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public final class GameUi extends InputAdapter {
    /**
     * Outlined title-face font at 32*scale, created in resize. drawButton$default swaps it in when
     * mask bit 0x80 is set, and lobby and weapon names are measured with it. Until resize runs it
     * is null, and each reader calls Checks.uninitialized and throws.
     */
    public BitmapFont outlineFont;
    /**
     * Smaller outlined font (23*scale) for row labels, settings buttons, and names too wide for
     * outlineFont.
     */
    public BitmapFont labelFont;
    /**
     * Look-drag deltas in pixels. touchDragged only adds to them and never resets them, so any
     * consumer must zero them after reading.
     */
    public float aimDx;
    public float aimDy;
    /**
     * Flipped by each tap on the crouch button. touchUp clears it after any menu button fires, so
     * a crouch does not survive leaving a round.
     */
    public boolean crouching;
    /**
     * Set to true by touchDown when the matching HUD button is hit; nothing here sets them back to
     * false.
     */
    public boolean jumping;
    public boolean reloading;
    public boolean switchPressed;
    public boolean zooming;
    /**
     * Grenade type of the last grenade button pressed. It is only assigned here, never cleared.
     */
    public GrenadeType grenadeType;
    /**
     * Key of the menu target currently held down, or null. drawButton and drawLobby use it for
     * pressed visuals, and touchUp acts on it only if the release lands on the same target.
     */
    public String pressedId;
    /**
     * When true, render draws the settings dialog over the current screen; keyDown closes it
     * first, before anything else.
     */
    public boolean settingsOpen;
    public boolean quitOpen;
    /**
     * Time of the last accepted back or Escape press, in milliseconds. keyDown ignores repeats
     * within 300 ms of it.
     */
    public long lastBackTime;
    /**
     * Loaded lazily by getLobbyTexture. lobbyLoaded records that loading was tried, so a missing
     * file is not looked up again.
     */
    public Texture lobbyTexture;
    public boolean lobbyLoaded;
    /**
     * Set together with flashPos and flashScale to request one additive sprite flash. render draws
     * it once and clears the flag.
     */
    public boolean flashPending;
    /**
     * Set only in resize. A non-null hugeFont tells resize that a previous set of fonts exists and
     * must be disposed.
     */
    public BitmapFont hugeFont;
    public BitmapFont midFont;
    public BitmapFont smallFont;
    public BitmapFont titleFont;
    public final CounterTerrorGame game;
    /**
     * Single batch and shape renderer shared by every draw method. Each method begins and ends
     * them itself, except drawTexture and drawTextAligned, which need an open batch.
     */
    public final SpriteBatch batch = new SpriteBatch();
    public final ShapeRenderer shapes = new ShapeRenderer();
    /**
     * Start at 1 so scale and layout math never divide by zero before the first resize. resize
     * sets scale to height/720, so every length written as N*scale is N pixels on a 720-pixel-tall
     * screen.
     */
    public float screenWidth = 1.0f;
    public float screenHeight = 1.0f;
    public float scale = 1.0f;
    /**
     * One layout reused by every measuring call. Its width is valid only until the next setText,
     * which is why callers read it right after setting the text.
     */
    public final GlyphLayout layout = new GlyphLayout();
    /**
     * Orthographic projection in screen pixels with the origin at bottom-left, set in resize and
     * applied to both renderers each frame.
     */
    public final Matrix4 projection = new Matrix4();
    /**
     * Icon textures by name, filled by loadIcon.
     */
    public final HashMap textureCache = new HashMap();
    /**
     * Kill-feed entries; each entry's cooldown is counted down by render, and the entry is removed
     * once it reaches zero.
     */
    public final ArrayList killFeed = new ArrayList();
    /**
     * Round HUD controls for play mode. render rebuilds the list when it is empty or when the
     * first button's x no longer matches the screen width.
     */
    public final ArrayList hudButtons = new ArrayList();
    /**
     * Pointer id driving the on-screen joystick, or -1 when none. aimStart is where that touch
     * began and aimCurrent is where it is now.
     */
    public int aimPointer = -1;
    public final Vector3 aimStart = new Vector3();
    public final Vector3 aimCurrent = new Vector3();
    /**
     * Pointer id to the last position of a look-drag touch; touchDragged turns its movement into
     * aimDx and aimDy.
     */
    public final HashMap touchPoints = new HashMap();
    /**
     * Pointer id to the HUD button id it pressed. render draws a button as held while any value
     * here equals its id.
     */
    public final HashMap touchActions = new HashMap();
    /**
     * Mission tile chosen in the lobby, or -1. Both drawLobby and the play action treat -1, or any
     * index not yet unlocked, as the last unlocked mission.
     */
    public int selectedSpawn = -1;
    /**
     * Rectangles drawn this frame, in draw order. They are cleared at the start of render, so
     * touches are tested against what the previous frame showed.
     */
    public final ArrayList touchTargets = new ArrayList();
    /**
     * Pointer that pressed pressedId. Only drags and releases from this pointer affect menus.
     */
    public int dragPointer = -1;
    /**
     * Map preview textures by map name, filled by getMapTexture.
     */
    public final HashMap mapTextures = new HashMap();
    public final Vector3 flashPos = new Vector3();
    public float flashScale = 1.0f;

    /**
     * Stores the game; fonts, scale and projection stay unset until resize is called.
     */
    public GameUi(CounterTerrorGame counterTerrorGame) {
        this.game = counterTerrorGame;
    }

    /**
     * Wraps drawButton. If mask bit 0x80 is set, the passed font is ignored and outlineFont is
     * used; otherwise the passed font is used. No icon is ever drawn. Callers pass 384 to get
     * outlineFont and 256 to keep their own font.
     */
    public static void drawButton$default(GameUi ui, String id, String label, float x, float y, float w, float h, ThemeColor pal, BitmapFont font, int mask) {
        BitmapFont usedFont;
        if ((mask & 0x80) != 0) {
            usedFont = ui.outlineFont;
            if (usedFont == null) {
                Checks.uninitialized("");
                throw null;
            }
        } else {
            usedFont = font;
        }
        ui.drawButton(id, label, x, y, w, h, pal, usedFont, null);
    }

    /**
     * Wraps drawTexture, always with wide false. Mask bit 0x10 replaces the color with white;
     * callers pass 32, which leaves the given color in place.
     */
    public static void drawTexture$default(GameUi ui, String name, float x, float y, float size, Color color, int mask) {
        if ((mask & 0x10) != 0) {
            color = Color.WHITE;
        }
        ui.drawTexture(name, x, y, size, color, false);
    }

    /**
     * Looks up a float tuning value in ResourceCache.cache and returns the fallback when the key
     * is absent. A stored value of another type would fail the cast.
     */
    public static float readFloat(String key, float fallback) {
        Float value = (Float) ResourceCache.cache.get(key);
        if (value != null) {
            return value;
        }
        return fallback;
    }

    /**
     * Draws a centred modal panel with a banner title, an optional subtitle, an optional row of
     * three stars, and a row of buttons built from (id, label) pairs. Mask bit 8 hides the stars
     * by forcing stars to -1, and mask bit 0x10 picks a gold banner. Without 0x10 the banner is
     * red with a white title. render passes 16 for the win panel, 8 for the lost panel and 24 for
     * the paused panel.
     */
    public static void drawResultPanel(GameUi ui, String title, String subtitle, List buttons, int stars, int mask) {
        if ((mask & 8) != 0) {
            stars = -1;
        }
        // A cleared 0x10 bit marks the panel as failed: the banner is red and the title white
        // instead of a dark tint on gold.
        boolean failed = (mask & 0x10) == 0;
        float w = 780 * ui.scale;
        // The panel is 110 units taller when stars are shown. At scale 1 it is 440 pixels high
        // with stars and 330 without.
        float h = (stars >= 0 ? 440 : 330) * ui.scale;
        float y = ui.screenHeight / 2 - h / 2 - 20 * ui.scale;
        drawPanel(ui, ui.screenWidth / 2 - w / 2, y, w, h);
        float bannerW = 640 * ui.scale;
        float bannerH = 84 * ui.scale;
        SpriteBatch batch = ui.batch;
        batch.begin();
        NinePatch banner = ShaderUtils.getPatch(failed ? ThemeColor.RED : ThemeColor.GOLD, false);
        float bannerScale = ui.scale * 0.85f;
        // The nine-patch is a shared object, so it is scaled for drawing and then scaled by the
        // inverse to return it to its base scale for later users.
        banner.scale(bannerScale, bannerScale);
        float top = y + h;
        banner.draw(batch, ui.screenWidth / 2 - bannerW / 2, top - bannerH / 2, bannerW, bannerH);
        float inverse = 1.0f / bannerScale;
        banner.scale(inverse, inverse);
        BitmapFont font = ui.outlineFont;
        if (font == null) {
            Checks.uninitialized("");
            throw null;
        }
        font.setColor(failed ? Color.WHITE : new Color(0.23f, 0.11f, 0.01f, 1.0f));
        GlyphLayout layout = ui.layout;
        layout.setText(font, title);
        float textX = ui.screenWidth / 2 - layout.width / 2;
        float textY = layout.height / 2 + top;
        // The title is centred on the banner's midline, which sits on the panel's top edge, and
        // lifted 4*scale.
        font.draw(batch, layout, textX, 4 * ui.scale + textY);
        font.setColor(Color.WHITE);
        if (subtitle != null) {
            BitmapFont small = ui.smallFont;
            if (small == null) {
                Checks.uninitialized("small");
                throw null;
            }
            drawTextCentered(ui, small, subtitle, ui.screenWidth / 2, top - 70 * ui.scale, new Color(0.85f, 0.88f, 0.95f, 1.0f), 32);
        }
        if (stars >= 0) {
            // The middle star is larger (120 against 96) and raised 12*scale. Stars sit 130*scale
            // apart around the centre. The first `stars` slots use the filled region and the rest
            // use the empty one.
            for (int i = 0; i < 3; i++) {
                float size = (i == 1 ? 120 : 96) * ui.scale;
                float s = ui.scale;
                float half = size / 2;
                float starY = top - 150 * s - half + (i == 1 ? 12 * s : 0.0f);
                TextureRegion star;
                if (i < stars) {
                    star = ShaderUtils.checkRegion;
                    if (star == null) {
                        Checks.uninitialized("star");
                        throw null;
                    }
                } else {
                    star = ShaderUtils.arrowRegion;
                    if (star == null) {
                        Checks.uninitialized("starOff");
                        throw null;
                    }
                }
                batch.draw(star, (i - 1) * 130 * s + ui.screenWidth / 2 - half, starY, size, size);
            }
        }
        // The batch is ended here because drawButton opens and closes its own batch for each
        // button.
        batch.end();
        float buttonW = 220 * ui.scale;
        float buttonH = 84 * ui.scale;
        float gap = 22 * ui.scale;
        // Total width of the button row, used to centre it. At scale 1, three buttons give 3*220 +
        // 2*22 = 704 pixels.
        float rowW = (buttons.size() - 1) * gap + buttons.size() * buttonW;
        Iterator iterator = buttons.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int next = index + 1;
            if (index < 0) {
                CoreUtils.throwIndexOverflow();
                throw null;
            }
            Pair pair = (Pair) item;
            String id = (String) pair.getFirst();
            String label = (String) pair.getSecond();
            // A revive button is always green and the first button is gold. A settings button in a
            // later slot is blue, and any other button is steel.
            ThemeColor color = Checks.areEqual(id, "revive") ? ThemeColor.GREEN
                    : index == 0 ? ThemeColor.GOLD : Checks.areEqual(id, "settings") ? ThemeColor.BLUE : ThemeColor.STEEL;
            drawButton$default(ui, id, label, ui.screenWidth / 2 - rowW / 2 + (buttonW + gap) * index, 40 * ui.scale + y,
                    buttonW, buttonH, color, null, 384);
            index = next;
        }
        // If any button is a revive button, a hint line is drawn 34*scale above the button row and
        // the method returns at the first match.
        if (!buttons.isEmpty()) {
            Iterator reviveCheck = buttons.iterator();
            while (reviveCheck.hasNext()) {
                if (Checks.areEqual(((Pair) reviveCheck.next()).getFirst(), "revive")) {
                    batch.begin();
                    BitmapFont small = ui.smallFont;
                    if (small == null) {
                        Checks.uninitialized("small");
                        throw null;
                    }
                    String hint = Localization.translate("revive_ad");
                    float s = ui.scale;
                    drawTextCentered(ui, small, hint, ui.screenWidth / 2, 34 * s + (40 * s + y + buttonH),
                            new Color(0.7f, 1.0f, 0.7f, 1.0f), 32);
                    batch.end();
                    return;
                }
            }
        }
    }

    /**
     * Draws the shared panel nine-patch over the given rectangle at 0.9*scale. It restores the
     * patch scale afterwards and needs no open batch, since it begins and ends its own.
     */
    public static void drawPanel(GameUi ui, float x, float y, float w, float h) {
        NinePatch patch = ShaderUtils.panelPatch;
        if (patch == null) {
            Checks.uninitialized("panel");
            throw null;
        }
        SpriteBatch batch = ui.batch;
        batch.begin();
        batch.setColor(Color.WHITE);
        float patchScale = ui.scale * 0.9f;
        patch.scale(patchScale, patchScale);
        patch.draw(batch, x, y, w, h);
        float inverse = 1.0f / patchScale;
        patch.scale(inverse, inverse);
        batch.end();
    }

    /**
     * Generates a plain font from the given generator at the given pixel size, truncated to an
     * int; at scale 1.5, 64*scale gives 96. Linear filtering on both ends keeps scaled glyphs
     * smooth.
     */
    public static final BitmapFont createFont(FreeTypeFontGenerator generator, float size) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) size;
        parameter.characters = parameter.characters + "";
        parameter.magFilter = parameter.minFilter = Texture.TextureFilter.Linear;
        return generator.generateFont(parameter);
    }

    /**
     * Like createFont, but adds a dark border of width border*scale and a translucent drop shadow
     * 3*scale pixels down, with the offset truncated to an int.
     */
    public static final BitmapFont createOutlinedFont(FreeTypeFontGenerator generator, GameUi ui, float size, float border) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) size;
        parameter.characters = parameter.characters + "";
        parameter.borderWidth = border * ui.scale;
        parameter.borderColor = new Color(0.04f, 0.05f, 0.08f, 1.0f);
        parameter.shadowOffsetY = (int) (3 * ui.scale);
        parameter.shadowColor = new Color(0.0f, 0.0f, 0.0f, 0.45f);
        parameter.magFilter = parameter.minFilter = Texture.TextureFilter.Linear;
        return generator.generateFont(parameter);
    }

    /**
     * Draws one settings slider row and moves the shared cursor down one row. The row has a label,
     * a track filled to `fraction`, a knob at the fill end and a value label. cursor.element is
     * the row's vertical centre, and callers pass the same FloatRef to each row so the rows stack.
     */
    public static final void drawSlider(GameUi ui, float trackX, Ref.FloatRef cursor, float trackW, float labelX, String id, String label, float fraction, String valueText) {
        float s = ui.scale;
        // The touch rectangle reaches 10*scale beyond each end of the track and 24*scale above and
        // below its centre. applySlider measures from this rectangle's left edge, so fraction 0 is
        // reached slightly left of the visible track.
        ui.touchTargets.add(new AmmoSpec(id, trackX - 10 * s, cursor.element - 24 * s, 20 * s + trackW, 48 * s));
        SpriteBatch batch = ui.batch;
        batch.begin();
        BitmapFont font = ui.labelFont;
        if (font == null) {
            Checks.uninitialized("");
            throw null;
        }
        ui.drawTextAligned(font, label, labelX, 12 * ui.scale + cursor.element, Color.WHITE, 0);
        batch.setColor(1.0f, 1.0f, 1.0f, 0.15f);
        batch.draw(ShaderUtils.getWhitePixel(), trackX, cursor.element - 5 * ui.scale, trackW, 10 * ui.scale);
        batch.setColor(1.0f, 0.65f, 0.15f, 1.0f);
        // A fraction outside 0..1 would draw the fill and knob past the track ends; applySlider
        // clamps the value before storing it.
        float filled = trackW * fraction;
        batch.draw(ShaderUtils.getWhitePixel(), trackX, cursor.element - 5 * ui.scale, filled, 10 * ui.scale);
        batch.setColor(Color.WHITE);
        TextureRegion knob = ShaderUtils.backgroundRegion;
        if (knob == null) {
            Checks.uninitialized("disc");
            throw null;
        }
        float knobRadius = 20 * ui.scale;
        batch.draw(knob, trackX + filled - knobRadius, cursor.element - knobRadius, 40 * ui.scale, 40 * ui.scale);
        BitmapFont small = ui.smallFont;
        if (small == null) {
            Checks.uninitialized("small");
            throw null;
        }
        drawTextCentered(ui, small, valueText, trackX + trackW + 50 * ui.scale, cursor.element + 10 * ui.scale,
                new Color(0.8f, 0.85f, 0.95f, 1.0f), 32);
        batch.end();
        // 62*scale is the row pitch; the next slider or toggle is drawn below this one.
        cursor.element -= 62 * ui.scale;
    }

    /**
     * Draws a labelled on/off row: a label, then a button at buttonX whose text and colour show
     * the state (green when on, steel when off). The button's id is what touchUp switches on. The
     * cursor moves down 70*scale.
     */
    public static final void drawToggle(GameUi ui, float labelX, Ref.FloatRef cursor, float buttonX, String id, String label, boolean on) {
        ui.batch.begin();
        BitmapFont font = ui.labelFont;
        if (font == null) {
            Checks.uninitialized("");
            throw null;
        }
        ui.drawTextAligned(font, label, labelX, 12 * ui.scale + cursor.element, Color.WHITE, 0);
        ui.batch.end();
        String state = Localization.translate(on ? "" : "off");
        float s = ui.scale;
        BitmapFont buttonFont = ui.labelFont;
        if (buttonFont == null) {
            Checks.uninitialized("");
            throw null;
        }
        // Mask 256 leaves bit 0x80 clear, so the button keeps labelFont rather than switching to
        // outlineFont.
        drawButton$default(ui, id, state, buttonX, cursor.element - 30 * s, 170 * s, 60 * s,
                on ? ThemeColor.GREEN : ThemeColor.STEEL, buttonFont, 256);
        cursor.element -= 70 * ui.scale;
    }

    /**
     * Calls drawTextAligned with centre alignment. Mask bit 0x10 replaces the color with white,
     * which is how the quit dialog passes null with mask 48.
     */
    public static void drawTextCentered(GameUi ui, BitmapFont font, String text, float x, float y, Color color, int mask) {
        if ((mask & 0x10) != 0) {
            color = Color.WHITE;
        }
        ui.drawTextAligned(font, text, x, y, color, 1);
    }

    /**
     * Turns on alpha blending and begins a filled-shape pass; every caller must end the
     * ShapeRenderer itself.
     */
    public final void beginShapes() {
        // 3042 = GL_BLEND, 770/771 = SRC_ALPHA / ONE_MINUS_SRC_ALPHA
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);
        this.shapes.begin(ShapeRenderer.ShapeType.Filled);
    }

    /**
     * Draws one menu button and registers it as a touch target. The nine-patch comes from the
     * palette, with a pressed variant when pressedId matches. Unpressed buttons are extended
     * downward by a lip, which disappears when pressed, and the label drops 5*scale. With an icon,
     * label and icon are centred together as a group.
     */
    public final void drawButton(String id, String label, float x, float y, float w, float h, ThemeColor pal, BitmapFont font, String icon) {
        this.touchTargets.add(new AmmoSpec(id, x, y, w, h));
        boolean pressed = Checks.areEqual(this.pressedId, id);
        // The press depth scales with button height: h/(84*scale) is clamped to 0.6..1.2 and
        // multiplied by 10*scale. An 84-unit button gives 10*scale and its lip is 3*scale; a
        // 40-unit button is clamped to 0.6, giving 6*scale.
        float press = RangesKt.coerceIn(h / (84 * this.scale), 0.6f, 1.2f) * (10 * this.scale);
        NinePatch patch = ShaderUtils.getPatch(pal, pressed);
        SpriteBatch batch = this.batch;
        batch.begin();
        Color white = Color.WHITE;
        batch.setColor(white);
        float patchScale = this.scale * 0.85f;
        patch.scale(patchScale, patchScale);
        patch.draw(batch, x, y - (pressed ? 0.0f : press * 0.3f), w, h + (pressed ? 0.0f : press * 0.3f));
        float inverse = 1.0f / patchScale;
        patch.scale(inverse, inverse);
        float dy = pressed ? -5 * this.scale : 0.0f;
        float textX = w / 2 + x;
        GlyphLayout layout = this.layout;
        if (icon != null) {
            layout.setText(font, label);
            float iconSize = h * 0.55f;
            // Shifts the text right by 0.35 of the icon size and places the icon 0.65 of its size
            // left of the text's new left edge. drawTexture$default draws inside this method's
            // open batch.
            textX = 0.35f * iconSize + textX;
            drawTexture$default(this, icon, textX - layout.width / 2 - 0.65f * iconSize, h / 2 + y + dy, iconSize, null, 48);
        }
        // The label uses the palette's accent colour, and the font is reset to white afterwards
        // because fonts are shared.
        font.setColor(new Color(pal.accent));
        layout.setText(font, label);
        float drawX = textX - layout.width / 2;
        float drawY = layout.height / 2 + (h / 2 + y) + dy;
        font.draw(batch, layout, drawX, 2 * this.scale + drawY);
        font.setColor(white);
        batch.end();
    }

    /**
     * Covers the whole screen with a near-black rectangle at the given alpha, under dialogs and
     * result panels.
     */
    public final void dimScreen(float alpha) {
        beginShapes();
        ShapeRenderer shapes = this.shapes;
        shapes.setColor(0.02f, 0.03f, 0.05f, alpha);
        shapes.rect(0.0f, 0.0f, this.screenWidth, this.screenHeight);
        shapes.end();
    }

    /**
     * Draws an icon centred on (x, y), scaled to fit a size by size box, or a size by size/2 box
     * when wide is true, keeping its aspect ratio. If the icon file does not exist, nothing is
     * drawn. The caller must have begun the batch.
     */
    public final void drawTexture(String name, float x, float y, float size, Color color, boolean wide) {
        Texture texture = loadIcon(name);
        if (texture == null) {
            return;
        }
        float maxHeight = wide ? size / 2.0f : size;
        // The smaller of the two ratios fits the whole texture. For a 200x100 icon with size 96
        // and wide set, the box is 96x48, fit is 0.48, and the result is 96x48.
        float fit = Math.min(size / texture.getWidth(), maxHeight / texture.getHeight());
        float w = texture.getWidth() * fit;
        float h = texture.getHeight() * fit;
        SpriteBatch batch = this.batch;
        // A black copy at 45% of the requested alpha, offset 2*scale right and down, gives a drop
        // shadow; white is restored at the end so later draws are not tinted.
        batch.setColor(0.0f, 0.0f, 0.0f, color.a * 0.45f);
        float left = x - w / 2;
        float shadowOffset = this.scale * 2;
        float bottom = y - h / 2;
        batch.draw(texture, shadowOffset + left, bottom - shadowOffset, w, h);
        batch.setColor(color);
        batch.draw(texture, left, bottom, w, h);
        batch.setColor(Color.WHITE);
    }

    /**
     * Fills the screen with the lobby image scaled to cover it, cropping the overflow evenly on
     * both sides. Without that image it paints a flat dark colour.
     */
    public final void drawBackground() {
        SpriteBatch batch = this.batch;
        batch.setProjectionMatrix(this.projection);
        batch.begin();
        Texture texture = getLobbyTexture();
        if (texture != null) {
            // Using the larger ratio guarantees no empty bars. A 1920x1080 image on a 2400x1080
            // screen scales by 1.25 and is cropped 75 pixels at top and bottom.
            float fill = Math.max(this.screenWidth / texture.getWidth(), this.screenHeight / texture.getHeight());
            float left = this.screenWidth - texture.getWidth() * fill;
            batch.draw(texture, left / 2, (this.screenHeight - texture.getHeight() * fill) / 2, texture.getWidth() * fill,
                    texture.getHeight() * fill);
        } else {
            batch.setColor(0.1f, 0.13f, 0.18f, 1.0f);
            batch.draw(ShaderUtils.getWhitePixel(), 0.0f, 0.0f, this.screenWidth, this.screenHeight);
            batch.setColor(Color.WHITE);
        }
        batch.end();
    }

    /**
     * Returns the mipmapped texture at icons/<name>.png, creating it on first use and keeping it
     * in textureCache. It returns null when the file does not exist.
     */
    public final Texture loadIcon(String name) {
        Map map = this.textureCache;
        Object cached = map.get(name);
        if (cached == null) {
            FileHandle file = Gdx.files.internal("icons/" + name + ".png");
            if (file.exists()) {
                Texture texture = new Texture(file, true);
                texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                cached = texture;
            } else {
                cached = null;
            }
            map.put(name, cached);
        }
        return (Texture) cached;
    }

    /**
     * Draws the whole lobby in one 1180*scale-wide column centred on the screen: the top bar with
     * the overall star total and the settings gear, one card per map, one tile per mission of the
     * chosen map, one card per primary weapon with stat bars, and the mission info with a play
     * button. Each clickable part adds a touch target, so touchUp can map releases to map,
     * mission, weapon, settings and play actions.
     */
    public final void drawLobby() {
        CounterTerrorGame game = this.game;
        MapData selected = game.getNextLevel();
        float half = this.screenWidth / 2;
        float reach = 590 * this.scale;
        // colX is the column's left edge and colW its right edge: half the screen width minus and
        // plus 590*scale.
        float colX = half - reach;
        float colW = reach + half;
        SpriteBatch batch = this.batch;
        batch.begin();
        batch.setColor(1.0f, 1.0f, 1.0f, 0.9f);
        TextureRegion shade = ShaderUtils.shadeRegion;
        if (shade == null) {
            Checks.uninitialized("shade");
            throw null;
        }
        batch.draw(shade, 0.0f, 0.0f, this.screenWidth, this.screenHeight * 0.72f);
        batch.setColor(0.0f, 0.0f, 0.0f, 0.35f);
        float barHeight = 110 * this.scale;
        batch.draw(ShaderUtils.getWhitePixel(), 0.0f, this.screenHeight - barHeight, this.screenWidth, barHeight);
        batch.setColor(Color.WHITE);
        BitmapFont title = this.titleFont;
        if (title == null) {
            Checks.uninitialized("");
            throw null;
        }
        drawTextAligned(title, "COUNTER TERROR OPS", colX, this.screenHeight - this.scale * 20, new Color(1.0f, 0.8f, 0.3f, 1.0f), 0);
        BitmapFont label = this.labelFont;
        if (label == null) {
            Checks.uninitialized("");
            throw null;
        }
        drawTextAligned(label, Localization.translate("subtitle"), 4 * this.scale + colX, this.screenHeight - this.scale * 84,
                new Color(0.85f, 0.9f, 1.0f, 1.0f), 0);
        // Sums every star slot of every map and compares the total with the maximum of three stars
        // for each mission of each map. With 3 maps and 8 missions the badge reads n / 72.
        int captured = 0;
        Iterator maps = MapLoader.getMaps().iterator();
        while (maps.hasNext()) {
            int[] slots = game.getSlots((MapData) maps.next());
            int sum = 0;
            for (int value : slots) {
                sum += value;
            }
            captured = sum + captured;
        }
        int mapCount = MapLoader.getMaps().size();
        String summary = captured + " / " + CounterTerrorGame.weaponTiers.size() * mapCount * 3;
        BitmapFont outline = this.outlineFont;
        if (outline == null) {
            Checks.uninitialized("");
            throw null;
        }
        GlyphLayout layout = this.layout;
        layout.setText(outline, summary);
        float badgeW = 90 * this.scale + layout.width;
        NinePatch pill = ShaderUtils.cardPatch;
        if (pill == null) {
            Checks.uninitialized("pill");
            throw null;
        }
        pill.draw(batch, colW - 100 * this.scale - badgeW, this.screenHeight - 88 * this.scale, badgeW, 62 * this.scale);
        TextureRegion star = ShaderUtils.checkRegion;
        if (star == null) {
            Checks.uninitialized("star");
            throw null;
        }
        batch.draw(star, 10 * this.scale + (colW - 100 * this.scale - badgeW), this.screenHeight - 84 * this.scale,
                54 * this.scale, 54 * this.scale);
        drawTextAligned(outline, summary, colW - 110 * this.scale, this.screenHeight - 38 * this.scale,
                new Color(1.0f, 0.88f, 0.45f, 1.0f), 2);
        batch.end();
        ArrayList targets = this.touchTargets;
        // The settings gear is a 72*scale square target whose disc turns to the red variant while
        // pressedId is settings.
        targets.add(new AmmoSpec("settings", colW - 74 * this.scale, this.screenHeight - 92 * this.scale, 72 * this.scale, 72 * this.scale));
        batch.begin();
        TextureRegion gearBack;
        if (Checks.areEqual(this.pressedId, "settings")) {
            gearBack = ShaderUtils.knobRegion;
            if (gearBack == null) {
                Checks.uninitialized("discRed");
                throw null;
            }
        } else {
            gearBack = ShaderUtils.backgroundRegion;
            if (gearBack == null) {
                Checks.uninitialized("disc");
                throw null;
            }
        }
        batch.draw(gearBack, colW - 74 * this.scale, this.screenHeight - 92 * this.scale, 72 * this.scale, 72 * this.scale);
        TextureRegion gear = ShaderUtils.gearRegion;
        if (gear == null) {
            Checks.uninitialized("gear");
            throw null;
        }
        batch.draw(gear, colW - 60 * this.scale, this.screenHeight - 78 * this.scale, 44 * this.scale, 44 * this.scale);
        batch.end();
        int cards = MapLoader.getMaps().size();
        float gap = 18 * this.scale;
        // Map cards share the column width equally after the gaps. With 3 maps at scale 1, cardW =
        // (1180 - 2*18)/3 ≈ 381.3, and cardH = 40 + 0.56*381.3 ≈ 253.5, so the image area keeps
        // about a 16:9 shape.
        float cardW = (1180 * this.scale - (cards - 1) * gap) / cards;
        float cardH = 40 * this.scale + 0.56f * cardW;
        float top = this.screenHeight - 140 * this.scale - cardH;
        Iterator mapIterator = MapLoader.getMaps().iterator();
        int index = 0;
        while (mapIterator.hasNext()) {
            Object item = mapIterator.next();
            int next = index + 1;
            if (index < 0) {
                CoreUtils.throwIndexOverflow();
                throw null;
            }
            MapData map = (MapData) item;
            float cx = (cardW + gap) * index + colX;
            // The card matching game.nextLevelIndex is the one selected. It uses the pressed card
            // patch and a gold name, and its name uses the larger outlined font only when that
            // fits inside the image width.
            boolean current = index == game.nextLevelIndex;
            targets.add(new AmmoSpec("map" + index, cx, top, cardW, cardH));
            batch.begin();
            Color color = Color.WHITE;
            batch.setColor(color);
            float patchScale = this.scale * 0.8f;
            NinePatch card;
            if (current) {
                card = ShaderUtils.buttonPressedPatch;
                if (card == null) {
                    Checks.uninitialized("cardOn");
                    throw null;
                }
            } else {
                card = ShaderUtils.buttonPatch;
                if (card == null) {
                    Checks.uninitialized("card");
                    throw null;
                }
            }
            card.scale(patchScale, patchScale);
            card.draw(batch, cx, top, cardW, cardH);
            float inverse = 1.0f / patchScale;
            card.scale(inverse, inverse);
            float imageX = 8 * this.scale + cx;
            float imageY = 44 * this.scale + top;
            float imageW = cardW - 16 * this.scale;
            float imageH = cardH - 52 * this.scale;
            Texture mapTex = getMapTexture(map.mapName);
            if (mapTex != null) {
                batch.draw(mapTex, imageX, imageY, imageW, imageH);
            }
            batch.setColor(1.0f, 1.0f, 1.0f, 0.85f);
            TextureRegion cardShade = ShaderUtils.shadeRegion;
            if (cardShade == null) {
                Checks.uninitialized("shade");
                throw null;
            }
            // A shade over the lower 55% of the preview keeps the map name readable over the
            // image.
            batch.draw(cardShade, imageX, imageY, imageW, imageH * 0.55f);
            batch.setColor(color);
            String name = Localization.translate("map_" + map.mapName);
            BitmapFont measureFont = this.outlineFont;
            if (measureFont == null) {
                Checks.uninitialized("");
                throw null;
            }
            layout.setText(measureFont, name);
            BitmapFont nameFont;
            if (current && layout.width < imageW - this.scale * 16) {
                nameFont = this.outlineFont;
                if (nameFont == null) {
                    Checks.uninitialized("");
                    throw null;
                }
            } else {
                nameFont = this.labelFont;
                if (nameFont == null) {
                    Checks.uninitialized("");
                    throw null;
                }
            }
            float nameX = cardW / 2 + cx;
            float nameY = 36 * this.scale + imageY;
            if (current) {
                color = new Color(1.0f, 0.87f, 0.45f, 1.0f);
            }
            drawTextCentered(this, nameFont, name, nameX, nameY, color, 32);
            TextureRegion cardStar = ShaderUtils.checkRegion;
            if (cardStar == null) {
                Checks.uninitialized("star");
                throw null;
            }
            batch.draw(cardStar, 14 * this.scale + cx, 8 * this.scale + top, 30 * this.scale, 30 * this.scale);
            BitmapFont small = this.smallFont;
            if (small == null) {
                Checks.uninitialized("small");
                throw null;
            }
            // Each card shows its stars earned out of three per mission and, right-aligned, the
            // number of missions unlocked out of the total.
            int[] slots = game.getSlots(map);
            int totalStars = 0;
            for (int value : slots) {
                totalStars += value;
            }
            List missions = CounterTerrorGame.weaponTiers;
            String progText = totalStars + "/" + missions.size() * 3;
            drawTextAligned(small, progText, 48 * this.scale + cx, this.scale * 32 + top, new Color(1.0f, 0.85f, 0.4f, 1.0f), 0);
            String countText = game.getCountForLevel(map) + "/" + missions.size();
            drawTextAligned(small, countText, cx + cardW - 14 * this.scale, this.scale * 32 + top, new Color(0.8f, 0.85f, 0.95f, 1.0f), 2);
            batch.end();
            index = next;
        }
        int unlockedNext = game.getCountForLevel(game.getNextLevel());
        int chosenSpawn = this.selectedSpawn;
        // Mission to highlight: the player's chosen tile if it is within the unlocked range,
        // otherwise the last unlocked. With 3 unlocked and selectedSpawn -1, the result is 2, the
        // third tile.
        int startSpawn = chosenSpawn < 0 || chosenSpawn >= unlockedNext ? unlockedNext - 1 : chosenSpawn;
        int done = game.getCountForLevel(selected);
        int[] slotsCur = game.getSlots(selected);
        float tileW = 130 * this.scale;
        float tileH = 82 * this.scale;
        float rowY = top - 26 * this.scale - tileH;
        // The tile gap spaces eight tiles across the column; at scale 1 it is (1180 - 8*130)/7 =
        // 20. The loop still draws one tile per mission, whatever their number.
        float tileGap = (this.scale * 1180 - 8 * tileW) / 7;
        int missionCount = CounterTerrorGame.weaponTiers.size();
        int tile = 0;
        ThemeColor gold;
        while (true) {
            gold = ThemeColor.GOLD;
            if (tile >= missionCount) {
                break;
            }
            float tileX = (tileW + tileGap) * tile + colX;
            boolean unlocked = tile < done;
            boolean chosen = tile == startSpawn;
            // Each mission tile's touch id is its zero-based index as text.
            targets.add(new AmmoSpec("" + tile, tileX, rowY, tileW, tileH));
            batch.begin();
            Color color = Color.WHITE;
            batch.setColor(color);
            NinePatch tilePatch;
            // The selected tile uses the gold patch and is raised 6*scale. Other unlocked tiles
            // are blue and show a pressed state, and locked tiles are steel with a faded lock
            // instead of a number and stars.
            if (chosen) {
                tilePatch = ShaderUtils.getPatch(gold, false);
            } else if (unlocked) {
                tilePatch = ShaderUtils.getPatch(ThemeColor.BLUE, Checks.areEqual(this.pressedId, "" + tile));
            } else {
                tilePatch = ShaderUtils.getPatch(ThemeColor.STEEL, false);
            }
            float patchScale = this.scale * 0.7f;
            tilePatch.scale(patchScale, patchScale);
            float lift = chosen ? 6 * this.scale : 0.0f;
            tilePatch.draw(batch, tileX, rowY + lift, tileW, tileH);
            float inverse = 1.0f / patchScale;
            tilePatch.scale(inverse, inverse);
            float centerY = tileH / 2 + rowY + lift;
            if (unlocked) {
                BitmapFont numberFont = this.outlineFont;
                if (numberFont == null) {
                    Checks.uninitialized("");
                    throw null;
                }
                String numText = String.valueOf(tile + 1);
                float centerX = tileW / 2 + tileX;
                float numberY = this.scale * 26 + centerY;
                if (chosen) {
                    color = new Color(0.23f, 0.11f, 0.01f, 1.0f);
                }
                drawTextCentered(this, numberFont, numText, centerX, numberY, color, 32);
                // Three small stars under the number: the first slotsCur[tile] are filled and the
                // rest empty.
                for (int i = 0; i < 3; i++) {
                    TextureRegion region;
                    if (i < slotsCur[tile]) {
                        region = ShaderUtils.checkRegion;
                        if (region == null) {
                            Checks.uninitialized("star");
                            throw null;
                        }
                    } else {
                        region = ShaderUtils.arrowRegion;
                        if (region == null) {
                            Checks.uninitialized("starOff");
                            throw null;
                        }
                    }
                    float s = this.scale;
                    batch.draw(region, (i - 1) * 30 * s + centerX - 14 * s, 8 * s + rowY + (chosen ? 6 * s : 0.0f), 28 * s, 28 * s);
                }
            } else {
                batch.setColor(1.0f, 1.0f, 1.0f, 0.55f);
                TextureRegion lock = ShaderUtils.lockRegion;
                if (lock == null) {
                    Checks.uninitialized("lock");
                    throw null;
                }
                batch.draw(lock, tileW / 2 + tileX - 20 * this.scale, centerY - 22 * this.scale, 40 * this.scale, 40 * this.scale);
                batch.setColor(color);
            }
            batch.end();
            tile++;
        }
        float primCardY = 26 * this.scale;
        float primCardW = 250 * this.scale;
        // The weapon cards fill the height left between 26*scale above the bottom edge and
        // 58*scale below the mission row.
        float primCardH = rowY - 58 * this.scale - primCardY;
        batch.begin();
        BitmapFont headerFont = this.labelFont;
        if (headerFont == null) {
            Checks.uninitialized("");
            throw null;
        }
        String primaryHeader = Localization.translate("primary") + "   " + Localization.translate("plus_pistol");
        float cardTop = primCardY + primCardH;
        drawTextAligned(headerFont, primaryHeader, 6 * this.scale + colX, 36 * this.scale + cardTop, new Color(0.85f, 0.9f, 1.0f, 1.0f), 0);
        batch.end();
        Iterator rifles = Weapons.PRIMARIES.iterator();
        int primIndex = 0;
        while (rifles.hasNext()) {
            Object item = rifles.next();
            int next = primIndex + 1;
            if (primIndex < 0) {
                CoreUtils.throwIndexOverflow();
                throw null;
            }
            ProjectileDef primary = (ProjectileDef) item;
            float pcx = (gap + primCardW) * primIndex + colX;
            boolean chosenPrim = primary.id.equals(game.selectedWeapon);
            String weaponId = primary.id;
            // Weapon card touch ids are built from the weapon id; the card whose id equals
            // game.selectedWeapon is shown as chosen.
            targets.add(new AmmoSpec("".concat(weaponId), pcx, primCardY, primCardW, primCardH));
            batch.begin();
            Color color = Color.WHITE;
            batch.setColor(color);
            float patchScale = this.scale * 0.8f;
            NinePatch cardPatch;
            if (chosenPrim) {
                cardPatch = ShaderUtils.buttonPressedPatch;
                if (cardPatch == null) {
                    Checks.uninitialized("cardOn");
                    throw null;
                }
            } else {
                cardPatch = ShaderUtils.buttonPatch;
                if (cardPatch == null) {
                    Checks.uninitialized("card");
                    throw null;
                }
            }
            cardPatch.scale(patchScale, patchScale);
            cardPatch.draw(batch, pcx, primCardY, primCardW, primCardH);
            float inverse = 1.0f / patchScale;
            cardPatch.scale(inverse, inverse);
            BitmapFont measureFont = this.outlineFont;
            if (measureFont == null) {
                Checks.uninitialized("");
                throw null;
            }
            String wname = primary.displayName;
            layout.setText(measureFont, wname);
            BitmapFont nameFont;
            if (chosenPrim && layout.width < primCardW - 150 * this.scale) {
                nameFont = this.outlineFont;
                if (nameFont == null) {
                    Checks.uninitialized("");
                    throw null;
                }
            } else {
                nameFont = this.labelFont;
                if (nameFont == null) {
                    Checks.uninitialized("");
                    throw null;
                }
            }
            float nameX = 18 * this.scale + pcx;
            float nameY = cardTop - this.scale * 16;
            if (chosenPrim) {
                color = new Color(1.0f, 0.87f, 0.45f, 1.0f);
            }
            drawTextAligned(nameFont, wname, nameX, nameY, color, 0);
            // The weapon image is drawn with wide set, so it fits a 104 by 52 box at the card's
            // top-right corner.
            drawTexture("".concat(weaponId), pcx + primCardW - 66 * this.scale, cardTop - 34 * this.scale, 104 * this.scale,
                    chosenPrim ? new Color(1.0f, 0.92f, 0.7f, 1.0f) : new Color(1.0f, 1.0f, 1.0f, 0.85f), true);
            Pair[] stats = new Pair[4];
            stats[0] = new Pair(Localization.translate(""), primary.damageStat);
            stats[1] = new Pair(Localization.translate("rate"), primary.rateStat);
            stats[2] = new Pair(Localization.translate(""), primary.accuracyStat);
            stats[3] = new Pair(Localization.translate("move"), primary.moveStat);
            Iterator statIterator = CoreUtils.listOf(stats).iterator();
            int si = 0;
            while (statIterator.hasNext()) {
                Object statItem = statIterator.next();
                int nextStat = si + 1;
                if (si < 0) {
                    CoreUtils.throwIndexOverflow();
                    throw null;
                }
                Pair statPair = (Pair) statItem;
                String key = (String) statPair.getFirst();
                float value = ((Number) statPair.getSecond()).floatValue();
                float s = this.scale;
                // The four stats are stacked 26*scale apart, the first at the top: si 0 gives
                // 78*scale above the base and si 3 gives 0.
                float statY = (3 - si) * 26 * s + (22 * s + primCardY);
                BitmapFont small = this.smallFont;
                if (small == null) {
                    Checks.uninitialized("small");
                    throw null;
                }
                drawTextAligned(small, key, 18 * s + pcx, s * 16 + statY, new Color(0.75f, 0.8f, 0.9f, 1.0f), 0);
                batch.setColor(0.0f, 0.0f, 0.0f, 0.45f);
                batch.draw(ShaderUtils.getWhitePixel(), 136 * this.scale + pcx, 2 * this.scale + statY, 98 * this.scale, this.scale * 10);
                batch.setColor(chosenPrim ? new Color(1.0f, 0.7f, 0.2f, 1.0f) : new Color(0.55f, 0.75f, 1.0f, 1.0f));
                // The bar fill is 98*scale times the stat value, so a value of 1 fills the dark
                // track and 0.5 fills half of it.
                batch.draw(ShaderUtils.getWhitePixel(), 136 * this.scale + pcx, 2 * this.scale + statY, 98 * this.scale * value, 10 * this.scale);
                batch.setColor(Color.WHITE);
                si = nextStat;
            }
            batch.end();
            primIndex = next;
        }
        // The info area begins 10*scale past the third weapon card slot and reaches the column's
        // right edge, whatever the number of weapons.
        float infoX = 10 * this.scale + ((gap + primCardW) * 3 + colX);
        float infoW = colW - infoX;
        float playH = 124 * this.scale;
        batch.begin();
        BitmapFont missionFont = this.labelFont;
        if (missionFont == null) {
            Checks.uninitialized("");
            throw null;
        }
        String missionText = Localization.translate("map_" + selected.mapName) + "" + Localization.format("mission", startSpawn + 1);
        float infoCenter = infoW / 2 + infoX;
        float playTop = primCardY + playH;
        drawTextCentered(this, missionFont, missionText, infoCenter, 96 * this.scale + playTop, Color.WHITE, 32);
        BitmapFont small = this.smallFont;
        if (small == null) {
            Checks.uninitialized("small");
            throw null;
        }
        // The subtitle shows the mission's index field from weaponTiers at the highlighted
        // mission, formatted with the enemies text.
        drawTextCentered(this, small, Localization.format("enemies", ((ScheduledEvent) CounterTerrorGame.weaponTiers.get(startSpawn)).index),
                infoCenter, 52 * this.scale + playTop, new Color(1.0f, 0.6f, 0.5f, 1.0f), 32);
        batch.end();
        String playLabel = Localization.translate("play");
        float py = 10 * this.scale + primCardY;
        BitmapFont playFont = this.titleFont;
        if (playFont == null) {
            Checks.uninitialized("");
            throw null;
        }
        // The play button spans the info area and carries the fire icon. touchUp starts the
        // mission using the same highlighted-mission rule as the tiles.
        drawButton("play", playLabel, infoX, py, infoW, playH, gold, playFont, "fire");
    }

    @Override
    public final boolean keyDown(int keycode) {
        // 4 = Android back key, 111 = Escape
        if (keycode == 4 || keycode == 111) {
            long now = System.currentTimeMillis();
            // Presses within 300 ms of the last one are ignored, so one press is not handled
            // twice.
            if (now - this.lastBackTime >= 300L) {
                this.lastBackTime = now;
                // Only one action is taken per press, in priority order: close settings, close the
                // quit dialog, toggle between play and pause, leave a win or loss screen, or, from
                // the menu, open the quit dialog.
                if (this.settingsOpen) {
                    this.settingsOpen = false;
                    return true;
                }
                if (this.quitOpen) {
                    this.quitOpen = false;
                    return true;
                }
                CounterTerrorGame game = this.game;
                GameState phase = game.phase;
                GameState play = GameState.PLAY;
                GameState pause = GameState.PAUSE;
                if (phase == play) {
                    game.phase = pause;
                    return true;
                }
                if (phase == pause) {
                    game.phase = play;
                    return true;
                }
                if (phase == GameState.WIN || phase == GameState.LOSE) {
                    // On a win or loss screen, back queues GameStep 2, the same step touchUp
                    // queues for the menu button outside pause.
                    game.pollUpdate(new GameStep(game, 2));
                    return true;
                }
                if (phase == GameState.MENU) {
                    this.quitOpen = true;
                }
            }
        }
        // Every key event is reported as handled, including keys this method ignores.
        return true;
    }

    /**
     * Draws the in-play overlay from the player state. In order: the scope mask when scoped, red
     * edge vignettes and a hit-direction arc, the crosshair and hit marker, the health, armor and
     * radar panels, then text and icons (health, kills, timer, ammo, weapon, kill feed), and
     * finally a white full-screen wash while p.kick is positive.
     */
    public final void hud() {
        CounterTerrorGame game = this.game;
        Player p = game.getPlayer();
        float cx = this.screenWidth / 2;
        float cy = this.screenHeight / 2;
        boolean scoped = p.isScoped();
        Float minusOne = -1.0f;
        Float one = 1.0f;
        Float zero = 0.0f;
        ShapeRenderer shapes = this.shapes;
        if (scoped) {
            float ox = this.screenWidth / 2;
            float height = this.screenHeight;
            float oy = height / 2;
            // The lens radius is 47% of the screen height. The black ring runs from it to 1.6
            // times it in 72 segments, two triangles each, and the rectangles beside it cover the
            // rest of a wide screen.
            float lens = height * 0.47f;
            float outer = lens * 1.6f;
            beginShapes();
            shapes.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            int i = 0;
            while (i < 72) {
                float from = i * 6.2831855f / 72;
                i++;
                double a0 = from;
                float ix0 = (float) Math.cos(a0) * lens + ox;
                float iy0 = (float) Math.sin(a0) * lens + oy;
                double a1 = i * 6.2831855f / 72;
                float ix1 = (float) Math.cos(a1) * lens + ox;
                float iy1 = (float) Math.sin(a1) * lens + oy;
                float ox0 = (float) Math.cos(a0) * outer + ox;
                float oy0 = (float) Math.sin(a0) * outer + oy;
                float ox1 = (float) Math.cos(a1) * outer + ox;
                float oy1 = (float) Math.sin(a1) * outer + oy;
                shapes.triangle(ix0, iy0, ox0, oy0, ox1, oy1);
                shapes.triangle(ix0, iy0, ox1, oy1, ix1, iy1);
            }
            float lensLeft = ox - lens;
            shapes.rect(0.0f, 0.0f, lensLeft + 1.0f, this.screenHeight);
            float lensRight = ox + lens;
            shapes.rect(lensRight - 1.0f, 0.0f, this.screenWidth - ox - lens + 1.0f, this.screenHeight);
            int j = 0;
            while (j < 72) {
                float from = j * 6.2831855f / 72;
                j++;
                // An inner vignette from 0.9 of the lens radius to its edge fades from clear to
                // 75% black, using per-vertex colours in the triangles.
                float rim = lens * 0.9f;
                Color clear = new Color(0.0f, 0.0f, 0.0f, 0.0f);
                Color dark = new Color(0.0f, 0.0f, 0.0f, 0.75f);
                double a0 = from;
                float rx0 = (float) Math.cos(a0) * rim + ox;
                float ry0 = (float) Math.sin(a0) * rim + oy;
                float ex0 = (float) Math.cos(a0) * lens + ox;
                float ey0 = (float) Math.sin(a0) * lens + oy;
                double a1 = j * 6.2831855f / 72;
                float ex1 = (float) Math.cos(a1) * lens + ox;
                float ey1 = (float) Math.sin(a1) * lens + oy;
                shapes.triangle(rx0, ry0, ex0, ey0, ex1, ey1, clear, dark, dark);
                float rx1 = (float) Math.cos(a1) * rim + ox;
                float ry1 = (float) Math.sin(a1) * rim + oy;
                shapes.triangle(rx0, ry0, ex1, ey1, rx1, ry1, clear, dark, clear);
            }
            shapes.setColor(0.0f, 0.0f, 0.0f, 0.95f);
            shapes.rectLine(lensLeft, oy, lensRight, oy, this.scale * 1.6f);
            shapes.rectLine(ox, oy - lens, ox, oy + lens, this.scale * 1.6f);
            // Four thick posts run from 45% of the radius to the rim on each axis, leaving the
            // thin centre lines visible.
            for (Object result : CoreUtils.listOf(new Pair[]{new Pair(one, zero), new Pair(minusOne, zero),
                    new Pair(zero, one), new Pair(zero, minusOne)})) {
                Pair entry = (Pair) result;
                float dx = ((Number) entry.getFirst()).floatValue() * lens;
                float dy = ((Number) entry.getSecond()).floatValue() * lens;
                shapes.rectLine(dx * 0.45f + ox, dy * 0.45f + oy, ox + dx, oy + dy, this.scale * 7.0f);
            }
            shapes.setColor(1.0f, 0.15f, 0.1f, 0.9f);
            shapes.circle(ox, oy, this.scale * 2.2f, 10);
            shapes.end();
        }
        if (p.hitTimer > 0.0f || p.health < 30.0f) {
            beginShapes();
            // The vignette alpha is the stronger of a fading hit flash and a low-health pulse. A
            // fresh hit with hitTimer 0.9 gives 0.45. Below 30 health the pulse swings between
            // 0.10 and 0.26 with the round timer.
            float base = p.hitTimer / 0.9f * 0.45f;
            float pulse;
            if (p.health < 30.0f) {
                pulse = (float) Math.sin(game.roundTimer * 6.0f) * 0.08f + 0.18f;
            } else {
                pulse = 0.0f;
            }
            float alpha = Math.max(base, pulse);
            float band = 70 * this.scale;
            // Each edge band uses per-corner colours, so it is opaque at the screen edge and clear
            // toward the centre.
            shapes.rect(0.0f, 0.0f, this.screenWidth, band, new Color(0.7f, 0.0f, 0.0f, alpha), new Color(0.7f, 0.0f, 0.0f, alpha),
                    new Color(0.7f, 0.0f, 0.0f, 0.0f), new Color(0.7f, 0.0f, 0.0f, 0.0f));
            shapes.rect(0.0f, this.screenHeight - band, this.screenWidth, band, new Color(0.7f, 0.0f, 0.0f, 0.0f),
                    new Color(0.7f, 0.0f, 0.0f, 0.0f), new Color(0.7f, 0.0f, 0.0f, alpha), new Color(0.7f, 0.0f, 0.0f, alpha));
            shapes.rect(0.0f, 0.0f, band, this.screenHeight, new Color(0.7f, 0.0f, 0.0f, alpha), new Color(0.7f, 0.0f, 0.0f, 0.0f),
                    new Color(0.7f, 0.0f, 0.0f, 0.0f), new Color(0.7f, 0.0f, 0.0f, alpha));
            shapes.rect(this.screenWidth - band, 0.0f, band, this.screenHeight, new Color(0.7f, 0.0f, 0.0f, 0.0f),
                    new Color(0.7f, 0.0f, 0.0f, alpha), new Color(0.7f, 0.0f, 0.0f, alpha), new Color(0.7f, 0.0f, 0.0f, 0.0f));
            float hit = p.hitTimer;
            if (hit > 0.0f) {
                // The hit angle relative to the player's angle is normalised into -180..180.
                // Adding 90 turns relative 0 into straight up on screen. For hitAngle 30 and
                // p.pitch 10, rel is 20 and dir is 110°, so the arc spans 92° to 128°.
                float rel = (p.hitAngle - p.pitch) % 360.0f;
                if (rel > 180.0f) {
                    rel -= 360.0f;
                }
                float dir = (rel < -180.0f ? rel + 360.0f : rel) + 90.0f;
                shapes.setColor(1.0f, 0.15f, 0.1f, hit / 0.9f);
                int seg = 0;
                // Eight 4.5° segments give a 36° arc centred on dir, drawn 140*scale from the
                // screen centre.
                while (seg < 8) {
                    float start = dir - 18.0f;
                    float from = (seg * 4.5f + start) * 0.017453292f;
                    seg++;
                    double a0 = from;
                    float r = 140;
                    float ix0 = (float) Math.cos(a0) * r * this.scale + cx;
                    float iy0 = (float) Math.sin(a0) * r * this.scale + cy;
                    double a1 = (seg * 4.5f + start) * 0.017453292f;
                    float ix1 = (float) Math.cos(a1) * r * this.scale + cx;
                    float iy1 = (float) Math.sin(a1) * r * this.scale + cy;
                    shapes.rectLine(ix0, iy0, ix1, iy1, 8 * this.scale);
                }
            }
            shapes.end();
        }
        float maxGap = this.screenHeight * 0.3f;
        // Projects the weapon's spread angle onto the screen. Its tangent over the tangent of half
        // the camera's field of view, times half the screen height, gives pixels. At 720 pixels
        // high with 2° spread and a 60° field of view, that is about 0.0349/0.577*360 ≈ 22 pixels.
        float spreadPx = (float) Math.tan(p.getCurrentSpread() * 0.017453292f)
                / (float) Math.tan(game.getCamera().fieldOfView / 2 * 0.017453292f) * this.screenHeight / 2;
        // The arm gap is that spread plus a 6*scale minimum, capped at 30% of the screen height.
        float gap = Math.min(maxGap, this.scale * 6 + spreadPx);
        float arm = 12 * this.scale;
        float th = this.scale * 2.4f;
        beginShapes();
        Color knob;
        // The crosshair turns red when game.canSeeEnemy reports true for the player's fov scaled
        // by 3/72, and green otherwise.
        if (game.canSeeEnemy(p.fov * 3.0f / 72.0f)) {
            knob = new Color(1.0f, 0.3f, 0.25f, 0.95f);
        } else {
            knob = new Color(0.45f, 1.0f, 0.55f, 0.95f);
        }
        // Scoped weapons show only a dot, and only while not scoped; other weapons get four arms
        // with a darker outline drawn 2*scale wider underneath.
        if (((ProjectileDef) p.getCurrentWeapon().source).hasScope && !p.isScoped()) {
            shapes.setColor(0.0f, 0.0f, 0.0f, 0.5f);
            shapes.circle(cx, cy, this.scale * 3.5f, 10);
            shapes.setColor(knob);
            shapes.circle(cx, cy, this.scale * 2.2f, 10);
        }
        if (!((ProjectileDef) p.getCurrentWeapon().source).hasScope) {
            for (Object result : CoreUtils.listOf(new Pair[]{new Pair(one, zero), new Pair(minusOne, zero),
                    new Pair(zero, one), new Pair(zero, minusOne)})) {
                Pair entry = (Pair) result;
                float x = ((Number) entry.getFirst()).floatValue();
                float y = ((Number) entry.getSecond()).floatValue();
                shapes.setColor(0.0f, 0.0f, 0.0f, 0.5f);
                float x0 = x * gap + cx;
                float y0 = y * gap + cy;
                float reach = gap + arm;
                float x1 = x * reach + cx;
                float y1 = y * reach + cy;
                shapes.rectLine(x0, y0, x1, y1, this.scale * 2 + th);
                shapes.setColor(knob);
                shapes.rectLine(x0, y0, x1, y1, th);
            }
        }
        if (game.hitMarkerTimer > 0.0f) {
            // The hit marker is solid red for a headshot; otherwise it is white and fades as
            // hitMarkerTimer drops from 0.2.
            shapes.setColor(game.lastHitHeadshot ? new Color(1.0f, 0.2f, 0.2f, 1.0f) : new Color(1.0f, 1.0f, 1.0f, game.hitMarkerTimer / 0.2f));
            for (Object result : CoreUtils.listOf(new Pair[]{new Pair(one, one), new Pair(minusOne, one),
                    new Pair(one, minusOne), new Pair(minusOne, minusOne)})) {
                Pair entry = (Pair) result;
                float x = ((Number) entry.getFirst()).floatValue();
                float y = ((Number) entry.getSecond()).floatValue();
                float inner = 7;
                float s = this.scale;
                float y0 = y * inner * s + cy;
                float outerLen = 16;
                float x1 = x * outerLen * s + cx;
                float y1 = y * outerLen * s + cy;
                shapes.rectLine(x * inner * s + cx, y0, x1, y1, s * 2.6f);
            }
        }
        float barX = 40 * this.scale;
        float barY = this.screenHeight - 52 * this.scale;
        shapes.setColor(0.0f, 0.0f, 0.0f, 0.45f);
        shapes.rect(barX - 8 * this.scale, barY - 12 * this.scale, 250 * this.scale, 44 * this.scale);
        shapes.setColor(0.2f, 0.2f, 0.2f, 0.8f);
        shapes.rect(60 * this.scale + barX, barY, 170 * this.scale, this.scale * 16);
        Color healthColor;
        if (p.health > 30.0f) {
            healthColor = new Color(0.85f, 0.18f, 0.15f, 1.0f);
        } else {
            healthColor = new Color(1.0f, 0.35f, 0.1f, 1.0f);
        }
        shapes.setColor(healthColor);
        // The bar widths are 170*scale times health/100 and armor/100. Values above 100 would
        // overrun the grey backing.
        shapes.rect(60 * this.scale + barX, barY, 170 * this.scale * p.health / 100.0f, this.scale * 16);
        shapes.setColor(0.2f, 0.2f, 0.2f, 0.8f);
        shapes.rect(60 * this.scale + barX, barY - 9 * this.scale, 170 * this.scale, 5 * this.scale);
        shapes.setColor(0.35f, 0.65f, 1.0f, 1.0f);
        shapes.rect(60 * this.scale + barX, barY - 9 * this.scale, 170 * this.scale * p.armor / 100.0f, this.scale * 5);
        float mx = 120 * this.scale;
        float my = this.screenHeight - 190 * this.scale;
        float mRadius = 78 * this.scale;
        shapes.setColor(0.05f, 0.08f, 0.1f, 0.6f);
        shapes.circle(mx, my, mRadius, 48);
        shapes.setColor(0.4f, 1.0f, 0.6f, 0.12f);
        shapes.arc(mx, my, mRadius, 60.0f, 60.0f, 20);
        Iterator it = game.entities.iterator();
        while (it.hasNext()) {
            Enemy enemy = (Enemy) it.next();
            if (enemy.isAlive()) {
                Vector3 pos = enemy.position;
                Vector3 own = p.position;
                float rdx = pos.x - own.x;
                float rdz = pos.z - own.z;
                // Rotates each live enemy's offset by the angle in p.pitch so the radar is
                // relative to the player. At angle 0, an enemy 20 units ahead along z gives lz =
                // 20/40 = 0.5, a dot half the radius above the centre. The 40 is the world range
                // that maps to the radar edge.
                double yaw = p.pitch * 0.017453292f;
                float forward = (float) Math.cos(yaw) * rdz + (float) Math.sin(yaw) * rdx;
                float side = rdx * -(float) Math.cos(yaw);
                float lx = (rdz * (float) Math.sin(yaw) + side) / 40.0f;
                float lz = forward / 40.0f;
                float dist = (float) Math.hypot(lx, lz);
                // Enemies beyond the radar range are pulled onto a circle at 92% of the radius, so
                // they stay visible at the edge in the right direction.
                if (dist > 0.92f) {
                    float shrink = 0.92f / dist;
                    lx *= shrink;
                    lz *= shrink;
                }
                shapes.setColor(1.0f, 0.2f, 0.2f, 0.95f);
                shapes.circle(lx * mRadius + mx, lz * mRadius + my, this.scale * 5, 12);
            }
        }
        shapes.setColor(0.4f, 0.8f, 1.0f, 1.0f);
        float arrow = 6 * this.scale;
        float arrowBase = my - arrow;
        shapes.triangle(mx, 9 * this.scale + my, mx - arrow, arrowBase, arrow + mx, arrowBase);
        shapes.setColor(0.0f, 0.0f, 0.0f, 0.45f);
        shapes.rect(cx - 110 * this.scale, 18 * this.scale, 220 * this.scale, 58 * this.scale);
        shapes.setColor(0.0f, 0.0f, 0.0f, 0.45f);
        shapes.rect(cx - 140 * this.scale, this.screenHeight - 64 * this.scale, 280 * this.scale, 50 * this.scale);
        shapes.end();
        this.batch.begin();
        drawTexture$default(this, "health", 16 * this.scale + barX, 8 * this.scale + barY, 24 * this.scale,
                new Color(1.0f, 0.42f, 0.36f, 1.0f), 32);
        drawTexture$default(this, "armor", 244 * this.scale + barX, barY - 1 * this.scale, 22 * this.scale,
                p.armor > 0.0f ? new Color(0.55f, 0.78f, 1.0f, 1.0f) : new Color(0.5f, 0.5f, 0.5f, 0.5f), 32);
        BitmapFont mid = this.midFont;
        if (mid == null) {
            Checks.uninitialized("mid");
            throw null;
        }
        Color white = Color.WHITE;
        drawTextAligned(mid, String.valueOf((int) p.health), 36 * this.scale + barX, 27 * this.scale + barY, white, 0);
        // The kill counter compares game.killCount with the index field of the current mission
        // entry in weaponTiers.
        ScheduledEvent mission = (ScheduledEvent) CounterTerrorGame.weaponTiers.get(game.missionIndex);
        int seconds = (int) game.roundTimer;
        String killText = game.killCount + " / " + mission.index;
        drawTextCentered(this, mid, killText, cx - 60 * this.scale, this.screenHeight - this.scale * 24,
                new Color(1.0f, 0.45f, 0.4f, 1.0f), 32);
        // Minutes and seconds are split from the whole seconds of game.roundTimer; the text turns
        // red once under 15 seconds.
        String timerText = String.format("", Arrays.copyOf(new Object[]{Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60)}, 2));
        drawTextCentered(this, mid, timerText, 70 * this.scale + cx, this.screenHeight - 24 * this.scale,
                seconds < 15 ? new Color(1.0f, 0.35f, 0.3f, 1.0f) : white, 32);
        String ammoText = p.reloadTimer >= 0.0f ? Localization.translate("reloading") : String.valueOf(p.getCurrentWeapon().minValue);
        // While reloading, the reloading word is centred under the crosshair. Otherwise the
        // magazine count is right-aligned and the reserve count sits to its right. The count turns
        // red at one sixth of the magazine or less, so a 30-round magazine shows red at 5 rounds.
        drawTextAligned(mid, ammoText, cx - 12 * this.scale, 62 * this.scale,
                p.getCurrentWeapon().minValue <= ((ProjectileDef) p.getCurrentWeapon().source).magazineSize / 6 ? new Color(1.0f, 0.4f, 0.3f, 1.0f) : white,
                p.reloadTimer >= 0.0f ? 1 : 2);
        if (p.reloadTimer < 0.0f) {
            BitmapFont small = this.smallFont;
            if (small == null) {
                Checks.uninitialized("small");
                throw null;
            }
            String reserveText = "/ " + p.getCurrentWeapon().maxValue;
            drawTextAligned(small, reserveText, 4 * this.scale + cx, this.scale * 56, new Color(0.8f, 0.8f, 0.8f, 1.0f), 0);
        }
        String weaponTex = "".concat(((ProjectileDef) p.getCurrentWeapon().source).id);
        drawTexture(weaponTex, cx - 40 * this.scale, 106 * this.scale, 96 * this.scale, new Color(1.0f, 1.0f, 1.0f, 0.85f), true);
        BitmapFont small = this.smallFont;
        if (small == null) {
            Checks.uninitialized("small");
            throw null;
        }
        String modeText;
        if (p.zoom > 0) {
            // With zoom active, the mode text is the ratio 72 over the current zoom level,
            // formatted and stripped of a trailing .0; otherwise it is the weapon's name.
            String zoomText = String.format("",
                    Arrays.copyOf(new Object[]{Float.valueOf(72.0f / ((ProjectileDef) p.getCurrentWeapon().source).zoomLevels[p.zoom - 1])}, 1));
            if (zoomText.endsWith(".0")) {
                zoomText = zoomText.substring(0, zoomText.length() - 2);
            }
            modeText = zoomText.concat("");
        } else {
            modeText = ((ProjectileDef) p.getCurrentWeapon().source).displayName;
        }
        drawTextAligned(small, modeText, 30 * this.scale + cx, 116 * this.scale, new Color(0.85f, 0.85f, 0.85f, 0.9f), 0);
        int eidx = 0;
        for (Object obj : this.killFeed) {
            int next = eidx + 1;
            if (eidx < 0) {
                CoreUtils.throwIndexOverflow();
                throw null;
            }
            WeaponInfo info = (WeaponInfo) obj;
            float ey = this.screenHeight - 118 * this.scale - eidx * 40 * this.scale;
            // Each entry stays fully opaque until its last second of cooldown and fades out over
            // that second. Rows stack downward 40*scale apart from the top right.
            float fade = Math.min(1.0f, info.cooldown);
            float curX = this.screenWidth - 130 * this.scale;
            drawTextAligned(small, Localization.translate("enemy"), curX, this.scale * 10 + ey, new Color(1.0f, 0.4f, 0.35f, fade), 2);
            if (info.headshot) {
                drawTexture$default(this, "headshot", curX - 100 * this.scale, ey, 30 * this.scale, new Color(1.0f, 1.0f, 1.0f, fade), 32);
                curX -= 34 * this.scale;
            }
            String weaponIcon = "" + info.weapon;
            drawTexture(weaponIcon, curX - 118 * this.scale, ey, 76 * this.scale, new Color(1.0f, 1.0f, 1.0f, fade), true);
            drawTextAligned(small, Localization.translate("you"), curX - 166 * this.scale, 10 * this.scale + ey,
                    new Color(0.5f, 0.8f, 1.0f, fade), 2);
            eidx = next;
        }
        this.batch.end();
        if (p.kick > 0.0f) {
            beginShapes();
            // The wash's alpha is p.kick/1.3, capped at 1 and scaled by 0.97, so it never fully
            // hides the scene.
            shapes.setColor(1.0f, 1.0f, 0.97f, Math.min(1.0f, p.kick / 1.3f) * 0.97f);
            shapes.rect(0.0f, 0.0f, this.screenWidth, this.screenHeight);
            shapes.end();
        }
    }

    /**
     * Turns a touch x into a 0..1 position along the slider's rectangle and stores it in the
     * setting named by the target's key. Each change is written to preferences and flushed at
     * once. At scale 1, a 400-pixel track at x 400 has a target from 390 to 810, so a touch at 600
     * gives (600-390)/420 = 0.5.
     */
    public final void applySlider(AmmoSpec spec, float screenX) {
        float fraction = RangesKt.coerceIn((screenX - spec.damage) / spec.spread, 0.0f, 1.0f);
        CounterTerrorGame game = this.game;
        Settings settings = game.getSettings();
        String key = spec.key;
        int hashCode = key.hashCode();
        Preferences prefs = settings.prefs;
        if (hashCode != -2128049731) {
            if (hashCode != -899947824) {
                if (hashCode == -899927571 && key.equals("")) {
                    settings.volume = fraction;
                    prefs.putFloat("", fraction).flush();
                    // The sound slider also updates the live sound-effect volume, so the change is
                    // heard without a restart.
                    game.getAudio().sfxVolume = fraction;
                    return;
                }
            } else if (key.equals("")) {
                settings.ambience = fraction;
                prefs.putFloat("", fraction).flush();
                SoundManager audio = game.getAudio();
                audio.musicVolume = fraction;
                Music music = audio.music;
                if (music != null) {
                    // Music playback runs at 45% of the slider value, so a full slider plays music
                    // at 0.45.
                    music.setVolume(fraction * 0.45f);
                    return;
                }
            }
        } else if (key.equals("sl_sens")) {
            // Sensitivity maps 0..1 onto 0.4..2.0. A fraction of 0.5 stores 1.2, and the settings
            // panel reverses this with (s - 0.4)/1.6.
            prefs.putFloat("sens", settings.sensitivity = fraction * 1.6f + 0.4f).flush();
            return;
        }
    }

    /**
     * Runs every frame. It ages and drops kill-feed entries, lays out the HUD buttons, clears
     * touch targets and draws any pending flash. It then draws the screen for the current phase,
     * and last the settings and quit dialogs, so they sit on top and register their touch targets
     * last.
     */
    public final void render(float delta) {
        Iterator iter = this.killFeed.iterator();
        while (iter.hasNext()) {
            ((WeaponInfo) iter.next()).cooldown -= delta;
        }
        // Removes expired entries in place. Entries with cooldown still above zero are copied
        // toward the front, keeping their order, and the leftover tail is removed from the end.
        ArrayList list = this.killFeed;
        int lastIndex = CoreUtils.lastIndex(list);
        int newSize;
        if (lastIndex >= 0) {
            int i = 0;
            newSize = 0;
            while (true) {
                Object item = list.get(i);
                WeaponInfo entry = (WeaponInfo) item;
                if (!(entry.cooldown <= 0.0f)) {
                    if (newSize != i) {
                        list.set(newSize, item);
                    }
                    newSize++;
                }
                if (i == lastIndex) {
                    break;
                }
                i++;
            }
        } else {
            newSize = 0;
        }
        if (newSize < list.size()) {
            int i2 = CoreUtils.lastIndex(list);
            if (newSize <= i2) {
                while (true) {
                    list.remove(i2);
                    if (i2 == newSize) {
                        break;
                    }
                    i2--;
                }
            }
        }
        // Button positions depend on screen width and scale. Checking the first button's x detects
        // a resize and rebuilds the whole set. The y values are fixed multiples of scale from the
        // bottom.
        if (this.hudButtons.isEmpty() || ((HudButton) this.hudButtons.get(0)).x != this.screenWidth - 175 * this.scale) {
            ArrayList buttons = this.hudButtons;
            buttons.clear();
            buttons.add(new HudButton("fire", this.screenWidth - 175 * this.scale, 200 * this.scale, 88 * this.scale));
            buttons.add(new HudButton("fire2", 150 * this.scale, 430 * this.scale, 58 * this.scale));
            buttons.add(new HudButton("reload", this.screenWidth - 345 * this.scale, 95 * this.scale, 46 * this.scale));
            buttons.add(new HudButton("jump", this.screenWidth - 95 * this.scale, 390 * this.scale, 48 * this.scale));
            buttons.add(new HudButton("crouch", this.screenWidth - 330 * this.scale, 290 * this.scale, 44 * this.scale));
            buttons.add(new HudButton("pause", this.screenWidth - 58 * this.scale, this.screenHeight - 58 * this.scale, 34 * this.scale));
            buttons.add(new HudButton("zoom", this.screenWidth - 110 * this.scale, 530 * this.scale, 44 * this.scale));
            buttons.add(new HudButton("g_FRAG", this.screenWidth - 225 * this.scale, 470 * this.scale, 40 * this.scale));
            buttons.add(new HudButton("g_FLASH", this.screenWidth - 320 * this.scale, 525 * this.scale, 40 * this.scale));
            buttons.add(new HudButton("g_SMOKE", this.screenWidth - 415 * this.scale, 580 * this.scale, 40 * this.scale));
            buttons.add(new HudButton("switch", this.screenWidth / 2 - 190 * this.scale, 50 * this.scale, 40 * this.scale));
        }
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);
        this.shapes.setProjectionMatrix(this.projection);
        this.batch.setProjectionMatrix(this.projection);
        // Each draw call that follows adds its rectangle again, so a target exists only while its
        // element is on screen.
        this.touchTargets.clear();
        if (this.flashPending) {
            this.batch.begin();
            // Additive blending (source alpha, one) makes the flash brighten what is under it.
            // Normal blending is restored right after, because later draws assume it.
            this.batch.setBlendFunction(770, 1);
            // The base size comes from the flash tuning value, 110 when absent, times flashScale
            // and scale. Each flash varies randomly between 0.8 and 1.15 of that and gets a random
            // rotation.
            float base = readFloat("flash", 110.0f) * this.flashScale * this.scale;
            float size = MathUtils.random(0.8f, 1.15f) * base;
            TextureRegion region = this.game.getEffects().fragRegion;
            float half = size / 2;
            this.batch.draw(region, this.flashPos.x - half, this.flashPos.y - half, half, half, size, size, 1.0f, 1.0f, MathUtils.random(360.0f));
            this.batch.setBlendFunction(770, 771);
            this.batch.end();
            this.flashPending = false;
        }
        CounterTerrorGame game = this.game;
        // The title uses the level being played when levelIndex is set (0 or more), and otherwise
        // the level selected in the lobby.
        String mapName = Localization.translate("map_" + (game.levelIndex >= 0 ? game.getCurrentLevel() : game.getNextLevel()).mapName);
        // Phase ordinals: 0 is the lobby; 1 is play, with the HUD and controls; 2 is the
        // mission-complete panel with stars; 3 is the lost panel; 4 is the paused panel over a
        // dimmed HUD.
        switch (game.phase.ordinal()) {
            case 0:
                drawLobby();
                break;
            case 1: {
                hud();
                SpriteBatch batch = this.batch;
                batch.begin();
                batch.setColor(Color.WHITE);
                int pointer = this.aimPointer;
                Vector3 start = this.aimStart;
                // With no joystick touch, the stick rests dimmed at (190, 170)*scale. Otherwise it
                // is centred where the touch began.
                float jx = pointer >= 0 ? start.x : 190 * this.scale;
                float jy = pointer >= 0 ? start.y : 170 * this.scale;
                float rdx = 0.0f;
                float rdy;
                if (pointer >= 0) {
                    rdx = this.aimCurrent.x - start.x;
                    rdy = this.aimCurrent.y - start.y;
                    float len = (float) Math.hypot(rdx, rdy);
                    float clampR = 80 * this.scale;
                    // The knob offset is clamped to 80*scale. At scale 1, a 160-pixel drag to the
                    // right draws the knob 80 pixels right of centre.
                    if (len > clampR) {
                        float shrink = clampR / len;
                        rdx = shrink * rdx;
                        rdy *= shrink;
                    }
                } else {
                    rdy = 0.0f;
                }
                batch.setColor(1.0f, 1.0f, 1.0f, this.aimPointer >= 0 ? 0.35f : 0.18f);
                TextureRegion ring = ShaderUtils.cursorRegion;
                if (ring == null) {
                    Checks.uninitialized("ring");
                    throw null;
                }
                batch.draw(ring, jx - 84 * this.scale, jy - 84 * this.scale, 168 * this.scale, 168 * this.scale);
                batch.setColor(1.0f, 1.0f, 1.0f, this.aimPointer >= 0 ? 0.8f : 0.45f);
                TextureRegion disc = ShaderUtils.backgroundRegion;
                if (disc == null) {
                    Checks.uninitialized("disc");
                    throw null;
                }
                batch.draw(disc, jx + rdx - 38 * this.scale, jy + rdy - 38 * this.scale, 76 * this.scale, 76 * this.scale);
                // Buttons are drawn in two passes, all discs first and then all icons, so no disc
                // covers another button's icon.
                ArrayList buttons = this.hudButtons;
                for (Object item : buttons) {
                    HudButton btn = (HudButton) item;
                    String id = btn.id;
                    // The zoom button is hidden, and is not drawn, for weapons with no zoom
                    // levels.
                    if (id.equals("zoom") && ((ProjectileDef) game.getPlayer().getCurrentWeapon().source).zoomLevels.length == 0) {
                        continue;
                    }
                    // A button is drawn held when some pointer in touchActions pressed it, when
                    // crouch is toggled on, or when zoom is active.
                    boolean down = this.touchActions.values().contains(id) || (id.equals("crouch") && this.crouching)
                            || (id.equals("zoom") && game.getPlayer().zoom > 0);
                    boolean empty;
                    if (id.startsWith("")) {
                        Player player = game.getPlayer();
                        // For grenade ids such as g_FRAG, substring(2) yields the enum name; a
                        // zero count greys that button out.
                        int type = GrenadeType.valueOf(id.substring(2)).ordinal();
                        empty = player.grenades[type] == 0;
                    } else {
                        empty = false;
                    }
                    boolean fire = id.startsWith("fire");
                    float r = btn.radius * (down ? 0.94f : 1.0f);
                    float alpha;
                    if (empty) {
                        alpha = 0.3f;
                    } else if (down) {
                        alpha = 1.0f;
                    } else {
                        alpha = 0.82f;
                    }
                    batch.setColor(1.0f, 1.0f, 1.0f, alpha);
                    TextureRegion back;
                    if (fire) {
                        back = ShaderUtils.knobRegion;
                        if (back == null) {
                            Checks.uninitialized("discRed");
                            throw null;
                        }
                    } else {
                        back = ShaderUtils.backgroundRegion;
                        if (back == null) {
                            Checks.uninitialized("disc");
                            throw null;
                        }
                    }
                    float size = 2 * r;
                    batch.draw(back, btn.x - r, btn.y - r, size, size);
                    if (down && !fire) {
                        batch.setColor(1.0f, 0.75f, 0.2f, 0.9f);
                        TextureRegion highlight = ShaderUtils.cursorRegion;
                        if (highlight == null) {
                            Checks.uninitialized("ring");
                            throw null;
                        }
                        batch.draw(highlight, btn.x - r, btn.y - r, size, size);
                    }
                }
                batch.setColor(Color.WHITE);
                for (Object item : buttons) {
                    HudButton btn = (HudButton) item;
                    String id = btn.id;
                    if (id.equals("zoom") && ((ProjectileDef) game.getPlayer().getCurrentWeapon().source).zoomLevels.length == 0) {
                        continue;
                    }
                    float r = btn.radius;
                    if (id.startsWith("")) {
                        GrenadeType type = GrenadeType.valueOf(id.substring(2));
                        Player player = game.getPlayer();
                        int count = player.grenades[type.ordinal()];
                        String icon = type.name().toLowerCase(Locale.ROOT);
                        Color color;
                        if (count > 0) {
                            color = Color.WHITE;
                        } else {
                            color = new Color(0.6f, 0.6f, 0.6f, 0.45f);
                        }
                        drawTexture$default(this, icon, btn.x, btn.y, 1.2f * r, color, 32);
                        if (count > 0) {
                            TextureRegion badge = ShaderUtils.knobRegion;
                            if (badge == null) {
                                Checks.uninitialized("discRed");
                                throw null;
                            }
                            batch.draw(badge, r * 0.45f + btn.x, btn.y - r * 0.95f, r * 0.8f, r * 0.8f);
                            BitmapFont small = this.smallFont;
                            if (small == null) {
                                Checks.uninitialized("small");
                                throw null;
                            }
                            drawTextCentered(this, small, String.valueOf(count), btn.x + r * 0.85f, btn.y - r * 0.35f, Color.WHITE, 32);
                        }
                    } else if (id.equals("switch")) {
                        // The switch button shows the weapon in the other slot, using index 1 -
                        // weaponIndex, which covers two slots.
                        String switchTex = "".concat(((ProjectileDef) game.getPlayer().weapons[1 - game.getPlayer().weaponIndex].source).id);
                        drawTexture(switchTex, btn.x, btn.y, r * 1.75f, new Color(1.0f, 0.88f, 0.5f, 1.0f), true);
                    } else if (id.equals("zoom")) {
                        Color color = game.getPlayer().zoom > 0 ? new Color(1.0f, 0.85f, 0.4f, 1.0f) : Color.WHITE;
                        drawTexture("zoom", btn.x, btn.y, r * 1.5f, color, true);
                    } else {
                        String tex;
                        switch (id) {
                            case "crouch":
                                tex = "crouch";
                                break;
                            case "reload":
                                tex = "reload";
                                break;
                            case "fire":
                                tex = "fire";
                                break;
                            case "jump":
                                tex = "jump";
                                break;
                            case "fire2":
                                tex = "fire";
                                break;
                            default:
                                tex = "pause";
                                break;
                        }
                        float size = (id.equals("fire") ? 1.05f : id.equals("pause") ? 0.9f : 1.25f) * r;
                        Color color = id.equals("crouch") && this.crouching ? new Color(1.0f, 0.85f, 0.4f, 1.0f) : Color.WHITE;
                        drawTexture$default(this, tex, btn.x, btn.y, size, color, 32);
                    }
                }
                batch.end();
                break;
            }
            case 2: {
                hud();
                dimScreen(0.55f);
                String title = Localization.translate("");
                String sub = mapName + "" + Localization.format("mission", game.missionIndex + 1) + ""
                        + Localization.format("kills_n", game.killCount);
                ItemList btns = new ItemList(10);
                // The next button is offered only when another mission follows the current one.
                if (game.missionIndex + 1 < CounterTerrorGame.weaponTiers.size()) {
                    btns.add(new Pair("next", Localization.translate("next")));
                }
                btns.add(new Pair("retry", Localization.translate("retry")));
                btns.add(new Pair("menu", Localization.translate("menu")));
                drawResultPanel(this, title, sub, CoreUtils.closeSource(btns), game.stars, 16);
                break;
            }
            case 3: {
                dimScreen(0.6f);
                String title = Localization.translate("lost");
                String sub = Localization.translate(game.getPlayer().isAlive() ? "time_up" : "killed");
                ItemList btns = new ItemList(10);
                // Revive is offered once per round, only in the LOSE phase, when ads are enabled
                // and a rewarded ad is loaded.
                if (game.phase == GameState.LOSE && !game.reviveUsed) {
                    if (!AdState.adsDisabled && AdState.rewardedAd != null) {
                        btns.add(new Pair("revive", Localization.translate("revive")));
                    }
                }
                btns.add(new Pair("retry", Localization.translate("retry")));
                btns.add(new Pair("menu", Localization.translate("menu")));
                drawResultPanel(this, title, sub, CoreUtils.closeSource(btns), 0, 8);
                break;
            }
            case 4: {
                hud();
                dimScreen(0.55f);
                String title = Localization.translate("paused");
                String sub = mapName + "" + Localization.format("mission", game.missionIndex + 1);
                Pair[] btns = new Pair[3];
                btns[0] = new Pair("resume", Localization.translate("resume"));
                btns[1] = new Pair("settings", Localization.translate("settings"));
                btns[2] = new Pair("menu", Localization.translate("menu"));
                drawResultPanel(this, title, sub, CoreUtils.listOf(btns), 0, 24);
                break;
            }
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        ThemeColor gold = ThemeColor.GOLD;
        if (this.settingsOpen) {
            dimScreen(0.6f);
            float pw = 860 * this.scale;
            float ph = 650 * this.scale;
            float px = this.screenWidth / 2 - pw / 2;
            float py = this.screenHeight / 2 - ph / 2;
            drawPanel(this, px, py, pw, ph);
            SpriteBatch batch = this.batch;
            batch.begin();
            BitmapFont title = this.titleFont;
            if (title == null) {
                Checks.uninitialized("");
                throw null;
            }
            float panelTop = py + ph;
            drawTextCentered(this, title, Localization.translate("settings"), this.screenWidth / 2, panelTop - 26 * this.scale,
                    new Color(1.0f, 0.85f, 0.4f, 1.0f), 32);
            batch.end();
            Settings set = game.getSettings();
            float valX = 50 * this.scale + px;
            float colR = 360 * this.scale + px;
            float cw = 400 * this.scale;
            Ref.FloatRef c = new Ref.FloatRef();
            c.element = panelTop - 135 * this.scale;
            float sensitivity = set.sensitivity;
            // The slider takes the inverse of applySlider's sensitivity mapping, so the knob
            // matches the stored value: 1.2 gives 0.5.
            drawSlider(this, colR, c, cw, valX, "sl_sens", Localization.translate("sensitivity"), (sensitivity - 0.4f) / 1.6f,
                    String.format("", Arrays.copyOf(new Object[]{sensitivity}, 1)));
            float volume = set.volume;
            drawSlider(this, colR, c, cw, valX, "", Localization.translate("sound"), volume, String.valueOf((int) (volume * 100)));
            float ambience = set.ambience;
            drawSlider(this, colR, c, cw, valX, "", Localization.translate("ambience"), ambience, String.valueOf((int) (ambience * 100)));
            drawToggle(this, valX, c, colR, "t_shadows", Localization.translate("shadows"), set.shadows);
            drawToggle(this, valX, c, colR, "t_assist", Localization.translate("aim_assist"), set.aimAssist);
            batch.begin();
            BitmapFont label = this.labelFont;
            if (label == null) {
                Checks.uninitialized("");
                throw null;
            }
            drawTextAligned(label, Localization.translate("language"), valX, 12 * this.scale + c.element, Color.WHITE, 0);
            batch.end();
            Iterator langIter = Localization.languageCodes.iterator();
            int langIdx = 0;
            while (langIter.hasNext()) {
                Object item = langIter.next();
                int next = langIdx + 1;
                if (langIdx < 0) {
                    CoreUtils.throwIndexOverflow();
                    throw null;
                }
                String code = (String) item;
                String bid = "lang_" + code;
                String upperCase = code.toUpperCase(Locale.ROOT);
                float s = this.scale;
                ThemeColor tc = Checks.areEqual(Localization.language, code) ? gold : ThemeColor.STEEL;
                // One button per language code, 102*scale apart. The current language is gold, and
                // each id is lang_ plus the code, which touchUp reads back.
                drawButton$default(this, bid, upperCase, langIdx * 102 * s + colR, c.element - 28 * s, 92 * s, 56 * s, tc, label, 256);
                langIdx = next;
            }
            float by = 34 * this.scale + py;
            float bx = 40 * this.scale + px;
            float bh = 58 * this.scale;
            drawButton$default(this, "privacy", Localization.translate("privacy"), bx, by, 250 * this.scale, bh, ThemeColor.STEEL, label, 256);
            float nextX = bx + 262 * this.scale;
            FormState consentInfo = AdState.consentInfo;
            // The privacy-choices button appears only for one particular consent status. When it
            // is shown, the following buttons shift right by 212*scale.
            if ((consentInfo != null ? consentInfo.status() : 0) == 3) {
                drawButton$default(this, "consent", Localization.translate("privacy_choices"), nextX, by, 200 * this.scale, bh,
                        ThemeColor.STEEL, label, 256);
                nextX += 212 * this.scale;
            }
            drawButton$default(this, "rate", Localization.translate("rate_us"), nextX, by, 170 * this.scale, bh, ThemeColor.BLUE, label, 256);
            drawButton$default(this, "close", Localization.translate("close"), px + pw - 240 * this.scale, by, 200 * this.scale, bh,
                    gold, label, 256);
        }
        if (this.quitOpen) {
            dimScreen(0.6f);
            float qw = 560 * this.scale;
            float qh = 260 * this.scale;
            float qy = this.screenHeight / 2 - qh / 2;
            drawPanel(this, this.screenWidth / 2 - qw / 2, qy, qw, qh);
            SpriteBatch batch = this.batch;
            batch.begin();
            BitmapFont font = this.outlineFont;
            if (font == null) {
                Checks.uninitialized("");
                throw null;
            }
            drawTextCentered(this, font, Localization.translate("quit_q"), this.screenWidth / 2, qh + qy - 50 * this.scale, null, 48);
            batch.end();
            float s = this.scale;
            drawButton$default(this, "quit_yes", Localization.translate("yes"), this.screenWidth / 2 - 230 * s, 36 * s + qy,
                    210 * s, 80 * s, ThemeColor.RED, null, 384);
            drawButton$default(this, "quit_no", Localization.translate(""), 20 * s + this.screenWidth / 2, 36 * s + qy,
                    210 * s, 80 * s, gold, null, 384);
        }
    }

    /**
     * Sets the screen size and the projection. scale is height/720, so a 1080-pixel-tall screen
     * gives 1.5. Fonts are rebuilt at the new pixel sizes, because scaled bitmap fonts would blur.
     * If fonts already exist, all six are disposed first, and the null checks there throw if any
     * was never created.
     */
    public final void resize(int width, int height) {
        float w = this.screenWidth = width;
        float h = height;
        this.screenHeight = h;
        this.scale = h / 720.0f;
        this.projection.setToOrtho2D(0.0f, 0.0f, w, h);
        BitmapFont huge = this.hugeFont;
        if (huge != null) {
            huge.dispose();
            BitmapFont mid = this.midFont;
            if (mid == null) {
                Checks.uninitialized("mid");
                throw null;
            }
            mid.dispose();
            BitmapFont small = this.smallFont;
            if (small == null) {
                Checks.uninitialized("small");
                throw null;
            }
            small.dispose();
            BitmapFont title = this.titleFont;
            if (title == null) {
                Checks.uninitialized("");
                throw null;
            }
            title.dispose();
            BitmapFont outline = this.outlineFont;
            if (outline == null) {
                Checks.uninitialized("");
                throw null;
            }
            outline.dispose();
            BitmapFont label = this.labelFont;
            if (label == null) {
                Checks.uninitialized("");
                throw null;
            }
            label.dispose();
        }
        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal(""));
        this.hugeFont = createFont(gen, 64 * this.scale);
        this.midFont = createFont(gen, this.scale * 32);
        this.smallFont = createFont(gen, 22 * this.scale);
        // Each generator is disposed as soon as its fonts exist; the generated fonts do not need
        // it.
        gen.dispose();
        FreeTypeFontGenerator genMenu = new FreeTypeFontGenerator(Gdx.files.internal("fonts/title.ttf"));
        this.titleFont = createOutlinedFont(genMenu, this, 60 * this.scale, 3.2f);
        this.outlineFont = createOutlinedFont(genMenu, this, 32 * this.scale, 2.4f);
        this.labelFont = createOutlinedFont(genMenu, this, 23 * this.scale, 1.8f);
        genMenu.dispose();
    }

    /**
     * Tries once to load ui/lobby.jpg as a mipmapped texture. lobbyLoaded stops repeat attempts,
     * so a missing file leaves null and drawBackground keeps using its flat colour.
     */
    public final Texture getLobbyTexture() {
        if (!this.lobbyLoaded) {
            this.lobbyLoaded = true;
            FileHandle file = Gdx.files.internal("ui/lobby.jpg");
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                Texture t = new Texture(file, true);
                t.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                this.lobbyTexture = t;
            }
        }
        return this.lobbyTexture;
    }

    /**
     * Draws text left-aligned at x, centred on x with align 1, or right-aligned ending at x with
     * align 2. A shadow copy at 55% of the colour's alpha is drawn 2*scale right and down. The
     * font keeps the given colour afterwards, and the batch must already be open.
     */
    public final void drawTextAligned(BitmapFont bitmapFont, String text, float x, float y, Color color, int align) {
        GlyphLayout glyphLayout = this.layout;
        glyphLayout.setText(bitmapFont, text);
        // align: 1 = centered, 2 = right-aligned, anything else = left-aligned
        if (align != 1) {
            if (align == 2) {
                x -= glyphLayout.width;
            }
        } else {
            x -= glyphLayout.width / 2;
        }
        bitmapFont.setColor(new Color(0.0f, 0.0f, 0.0f, color.a * 0.55f));
        SpriteBatch batch = this.batch;
        bitmapFont.draw(batch, text, 2 * this.scale + x, y - 2 * this.scale);
        bitmapFont.setColor(color);
        bitmapFont.draw(batch, text, x, y);
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        float mx = screenX;
        // libGDX reports y growing downward; subtracting from screenHeight matches the bottom-left
        // origin used for drawing.
        float my = this.screenHeight - screenY;
        CounterTerrorGame game = this.game;
        if (game.phase != GameState.PLAY) {
            // Walk targets from last drawn to first so the topmost one wins.
            ListIterator targets = this.touchTargets.listIterator(this.touchTargets.size());
            while (true) {
                if (!targets.hasPrevious()) {
                    return true;
                }
                AmmoSpec target = (AmmoSpec) targets.previous();
                float left = target.damage;
                // Targets are rectangles: the x field named damage, width spread, y field range,
                // height delay. A hit records the id and pointer; the action itself waits for
                // touchUp.
                if (mx <= target.spread + left && left <= mx) {
                    float h = target.delay;
                    float bottom = target.range;
                    if (my <= h + bottom && bottom <= my) {
                        String id = target.key;
                        this.pressedId = id;
                        this.dragPointer = pointer;
                        if (id.startsWith("")) {
                            applySlider(target, mx);
                            return true;
                        }
                        return true;
                    }
                }
            }
        }
        HashMap points = this.touchPoints;
        HudButton hit = null;
        // In play, the first HUD button whose centre is within 1.15 times its radius takes the
        // touch. This gives a slightly larger hit area than the disc.
        for (Object item : this.hudButtons) {
            HudButton btn = (HudButton) item;
            if ((float) Math.hypot(mx - btn.x, my - btn.y) < btn.radius * 1.15f) {
                hit = btn;
                break;
            }
        }
        if (hit == null) {
            // A touch that misses every button starts the joystick if it is in the left 42% and
            // lower 78% of the screen and no joystick touch is active. Otherwise it becomes a
            // look-drag point.
            if (mx < this.screenWidth * 0.42f && my < this.screenHeight * 0.78f && this.aimPointer < 0) {
                this.aimPointer = pointer;
                this.aimStart.set(mx, my, 0.0f);
                this.aimCurrent.set(mx, my, 0.0f);
                return true;
            }
            points.put(pointer, new Vector3(mx, my, 0.0f));
            return true;
        }
        String id = hit.id;
        this.touchActions.put(pointer, id);
        switch (id) {
            case "crouch":
                this.crouching ^= true;
                break;
            case "g_FRAG":
                this.grenadeType = GrenadeType.FRAG;
                break;
            case "reload":
                this.reloading = true;
                break;
            case "switch":
                this.switchPressed = true;
                break;
            case "g_FLASH":
                this.grenadeType = GrenadeType.FLASH;
                break;
            case "g_SMOKE":
                this.grenadeType = GrenadeType.SMOKE;
                break;
            case "jump":
                this.jumping = true;
                break;
            case "zoom":
                this.zooming = true;
                break;
            case "pause":
                // Pause changes the phase at once and returns, before the fire check below.
                game.phase = GameState.PAUSE;
                return true;
            default:
                break;
        }
        // Fire buttons are also tracked as look-drag points, so one finger can hold fire and aim
        // by dragging.
        if (id.equals("fire") || id.equals("fire2")) {
            points.put(pointer, new Vector3(mx, my, 0.0f));
            return true;
        }
        return true;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        float mx = screenX;
        float my = this.screenHeight - screenY;
        if (this.game.phase != GameState.PLAY) {
            // Outside play, only the pointer that pressed a target can drag it. The target is
            // found again by key in the current touchTargets, because the list is rebuilt each
            // frame.
            if (pointer == this.dragPointer) {
                String id = this.pressedId;
                if (id != null && id.startsWith("")) {
                    AmmoSpec found = null;
                    for (Object item : this.touchTargets) {
                        if (Checks.areEqual(((AmmoSpec) item).key, this.pressedId)) {
                            found = (AmmoSpec) item;
                            break;
                        }
                    }
                    if (found != null) {
                        applySlider(found, mx);
                        return true;
                    }
                    return true;
                }
            }
        } else {
            if (pointer == this.aimPointer) {
                this.aimCurrent.set(mx, my, 0.0f);
                return true;
            }
            Vector3 old = (Vector3) this.touchPoints.get(pointer);
            if (old != null) {
                // Look drags add the movement since the last event and store the new position. A
                // move from x 100 to 130 adds 30 to aimDx.
                this.aimDx = mx - old.x + this.aimDx;
                this.aimDy = my - old.y + this.aimDy;
                old.set(mx, my, 0.0f);
                return true;
            }
        }
        return true;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        GameState play = GameState.PLAY;
        // Outside play, only the pointer that pressed a target counts. pressedId and dragPointer
        // are cleared first, so a release anywhere ends the press.
        if (this.game.phase != play && pointer == this.dragPointer) {
            float mx = screenX;
            float my = this.screenHeight - screenY;
            String consumed = this.pressedId;
            this.pressedId = null;
            this.dragPointer = -1;
            if (consumed != null && !consumed.startsWith("")) {
                ArrayList targets = this.touchTargets;
                if (!targets.isEmpty()) {
                    for (AmmoSpec t : (ArrayList<AmmoSpec>) targets) {
                        if (Checks.areEqual(t.key, consumed)) {
                            float left = t.damage;
                            float margin = 12 * this.scale;
                            // The action fires only if the release lands inside the first target
                            // with the same key, with a 12*scale margin on every side, so lifting
                            // off the button cancels it.
                            if (mx <= left + t.spread + margin && left - margin <= mx) {
                                float bottom = t.range;
                                if (my <= bottom + t.delay + margin && bottom - margin <= my) {
                                    this.game.getAudio().playSound("switch", 0.5f, 1.3f);
                                    CounterTerrorGame game = this.game;
                                    if (consumed.startsWith("map")) {
                                        int index = Integer.parseInt(consumed.substring(3));
                                        // The map index is clamped to the last map, stored, and
                                        // saved. Then the chosen mission is reset so the new map
                                        // starts at its last unlocked mission.
                                        int selected = game.nextLevelIndex = RangesKt.coerceAtMost(index, MapLoader.getMaps().size() - 1);
                                        Preferences prefs = game.prefs;
                                        if (prefs == null) {
                                            Checks.uninitialized("prefs");
                                            throw null;
                                        }
                                        prefs.putInteger("map", selected);
                                        prefs.flush();
                                        this.selectedSpawn = -1;
                                    } else if (consumed.startsWith("")) {
                                        String weapon = consumed.substring(3);
                                        game.selectedWeapon = weapon;
                                        Preferences prefs = game.prefs;
                                        if (prefs == null) {
                                            Checks.uninitialized("prefs");
                                            throw null;
                                        }
                                        prefs.putString("primary", weapon);
                                        prefs.flush();
                                    } else if (consumed.startsWith("")) {
                                        int index = Integer.parseInt(consumed.substring(3));
                                        if (index < game.getCountForLevel(game.getNextLevel())) {
                                            this.selectedSpawn = index;
                                        }
                                    } else if (consumed.startsWith("lang_")) {
                                        String code = consumed.substring(5);
                                        Localization.language = code;
                                        Preferences prefs = Localization.preferences;
                                        if (prefs == null) {
                                            Checks.uninitialized("prefs");
                                            throw null;
                                        }
                                        prefs.putString("lang", code);
                                        prefs.flush();
                                    } else if (consumed.equals("play")) {
                                        // Uses the same mission rule as drawLobby: the chosen tile
                                        // if unlocked, otherwise the last unlocked one.
                                        int unlocked = game.getCountForLevel(game.getNextLevel());
                                        int mission = this.selectedSpawn;
                                        if (mission < 0 || mission >= unlocked) {
                                            mission = unlocked - 1;
                                        }
                                        // If the selected map is already loaded, the mission
                                        // starts directly. Otherwise a loading screen with two
                                        // steps is built; it ends with a SetLevelAction for the
                                        // mission.
                                        if (game.nextLevelIndex == game.levelIndex) {
                                            game.startMission(mission);
                                        } else {
                                            int tip = game.tipIndex + 1;
                                            int language = Localization.languageCodes.indexOf(Localization.language);
                                            // The tip index advances by one and wraps within the
                                            // tip list of the current language.
                                            game.tipIndex = tip % ((List) Localization.tips.get(language)).size();
                                            String track = game.getNextLevel().mapTitle;
                                            Pair[] steps = new Pair[2];
                                            steps[0] = new Pair(Localization.translate("load_map"), new GameStep(game, 3));
                                            steps[1] = new Pair(Localization.translate(""), new GameStep(game, 4));
                                            List screens = CoreUtils.listOf(steps);
                                            game.loadingScreen = new LoadingScreen(track, screens, new SetLevelAction(game, mission));
                                        }
                                    } else if (consumed.equals("next")) {
                                        game.pollUpdate(new GameStep(game, 13));
                                    } else if (consumed.equals("retry")) {
                                        game.pollUpdate(new GameStep(game, 14));
                                    } else if (consumed.equals("menu")) {
                                        // From pause, menu calls returnToMenu; from a result panel
                                        // it queues GameStep 2, as the back key does.
                                        if (game.phase == GameState.PAUSE) {
                                            game.returnToMenu();
                                        } else {
                                            game.pollUpdate(new GameStep(game, 2));
                                        }
                                    } else if (consumed.equals("resume")) {
                                        game.phase = play;
                                    } else if (consumed.equals("revive")) {
                                        Ref.BooleanRef granted = new Ref.BooleanRef();
                                        MainActivity activity = game.hostActivity;
                                        PostAction then = new PostAction(0, granted);
                                        DeferredPost onReward = new DeferredPost(granted, game);
                                        PostAction onGrant = new PostAction(2, onReward);
                                        RewardedAd ad = AdState.rewardedAd;
                                        // With a loaded ad and ads enabled, the ad is taken out of
                                        // AdState and the show time recorded. The ad is then shown
                                        // on the Android UI thread with the grant and completion
                                        // callbacks.
                                        if (!AdState.adsDisabled && ad != null) {
                                            AdState.rewardedAd = null;
                                            AdState.lastShownMillis = System.currentTimeMillis();
                                            Context appCtx = activity.getApplicationContext();
                                            activity.runOnUiThread(new TaskRunner(ad, activity, appCtx, onGrant, then, 0));
                                        } else {
                                            if (AdState.sdkReady) {
                                                activity.runOnUiThread(new AdInitTask(activity, 1));
                                            }
                                            // Without an ad, the grant callback is invoked at
                                            // once. When the SDK is ready, an ad load is also
                                            // requested on the UI thread.
                                            onGrant.invoke();
                                        }
                                    } else if (consumed.equals("settings")) {
                                        this.settingsOpen = true;
                                    } else if (consumed.equals("close")) {
                                        this.settingsOpen = false;
                                    } else if (consumed.equals("t_shadows")) {
                                        Settings settings = game.getSettings();
                                        // Each toggle flips its setting, stores the new value, and
                                        // flushes it at once.
                                        boolean on = settings.shadows = !game.getSettings().shadows;
                                        settings.prefs.putBoolean("shadows", on).flush();
                                    } else if (consumed.equals("t_assist")) {
                                        Settings settings = game.getSettings();
                                        boolean on = settings.aimAssist = !game.getSettings().aimAssist;
                                        settings.prefs.putBoolean("assist", on).flush();
                                    } else if (consumed.equals("privacy")) {
                                        Activity activity = game.hostActivity;
                                        activity.runOnUiThread(new UiTask(3, activity, "https://game.example/privacy.html"));
                                    } else if (consumed.equals("consent")) {
                                        Activity activity = game.hostActivity;
                                        FormState consentInfo = AdState.consentInfo;
                                        if (consentInfo != null) {
                                            activity.runOnUiThread(new UiTask(1, activity, consentInfo));
                                        }
                                    } else if (consumed.equals("rate")) {
                                        MainActivity activity = game.hostActivity;
                                        MenuHolder menuHolder = activity.reviewHolder;
                                        // Tries the in-app review first; if there is no review
                                        // holder or the review is not shown, the store page opens
                                        // on the UI thread.
                                        if (menuHolder == null || !menuHolder.showReview()) {
                                            String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                                            activity.runOnUiThread(new UiTask(3, activity, url));
                                        }
                                    } else if (consumed.equals("quit_yes")) {
                                        Gdx.app.exit();
                                    } else if (consumed.equals("quit_no")) {
                                        this.quitOpen = false;
                                    }
                                    // Every action that fires clears crouching, so a new round
                                    // never starts crouched.
                                    this.crouching = false;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }
        // In play, lifting the joystick finger frees the stick. The pointer is also dropped from
        // the look-drag and button maps, which releases any held button.
        if (pointer == this.aimPointer) {
            this.aimPointer = -1;
        }
        this.touchPoints.remove(Integer.valueOf(pointer));
        this.touchActions.remove(Integer.valueOf(pointer));
        return true;
    }

    /**
     * Returns the mipmapped preview ui/map_<name>.jpg, creating it on first use and caching it by
     * map name. It returns null when the file does not exist.
     */
    public final Texture getMapTexture(String map) {
        Map cache = this.mapTextures;
        Object cached = cache.get(map);
        if (cached == null) {
            FileHandle file = Gdx.files.internal("ui/map_" + map + ".jpg");
            if (!file.exists()) {
                file = null;
            }
            if (file != null) {
                Texture t = new Texture(file, true);
                t.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                cached = t;
            } else {
                cached = null;
            }
            cache.put(map, cached);
        }
        return (Texture) cached;
    }
}
