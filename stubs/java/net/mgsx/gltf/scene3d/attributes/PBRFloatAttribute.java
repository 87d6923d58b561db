// Stand-in for gdx-gltf's PBRFloatAttribute, written from the game's calls (CounterTerrorGame,
// ConsentController): a libGDX FloatAttribute with the PBR metallic and roughness types.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;

/**
 * Holds metallic and roughness values that this stub never uses: SceneManager draws with libGDX's
 * default shader, which ignores both.
 */
public class PBRFloatAttribute extends FloatAttribute {
    public static final String MetallicAlias = "PBRMetallicFactor";
    public static final long Metallic = register(MetallicAlias);
    public static final String RoughnessAlias = "PBRRoughnessFactor";
    public static final long Roughness = register(RoughnessAlias);

    public PBRFloatAttribute(long type, float value) {
        super(type, value);
    }

    public static PBRFloatAttribute createMetallic(float value) {
        return new PBRFloatAttribute(Metallic, value);
    }

    public static PBRFloatAttribute createRoughness(float value) {
        return new PBRFloatAttribute(Roughness, value);
    }

    @Override
    public Attribute copy() {
        return new PBRFloatAttribute(type, value);
    }
}
