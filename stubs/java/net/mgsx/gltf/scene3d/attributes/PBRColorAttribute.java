// Stand-in for gdx-gltf's PBRColorAttribute, written from the game's calls (CounterTerrorGame,
// ConsentController): a libGDX ColorAttribute with one PBR type of its own, the base colour factor.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

/**
 * Registers the base colour factor type; under this stub it reaches the drawing only as a Diffuse
 * copy made in SceneManager.addScene.
 */
public class PBRColorAttribute extends ColorAttribute {
    public static final String BaseColorFactorAlias = "PBRBaseColorFactor";
    public static final long BaseColorFactor = register(BaseColorFactorAlias);

    static {
        // ColorAttribute's constructor accepts only the types in its Mask.
        Mask |= BaseColorFactor;
    }

    public PBRColorAttribute(long type, Color color) {
        super(type, color);
    }

    public static PBRColorAttribute createBaseColorFactor(Color color) {
        return new PBRColorAttribute(BaseColorFactor, color);
    }

    @Override
    public Attribute copy() {
        return new PBRColorAttribute(type, color);
    }
}
