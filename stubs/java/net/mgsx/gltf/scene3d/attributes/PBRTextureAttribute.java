// Stand-in for gdx-gltf's PBRTextureAttribute, written from the game's calls (CounterTerrorGame):
// a libGDX TextureAttribute with the PBR texture types (base colour, normal, occlusion, BRDF look-up).
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

/**
 * Registers the PBR texture types; SceneManager copies only the base colour texture into
 * TextureAttribute.Diffuse, so the normal, occlusion and BRDF look-up textures have no effect
 * here, unlike under gdx-gltf's shader.
 */
public class PBRTextureAttribute extends TextureAttribute {
    public static final String BaseColorTextureAlias = "PBRBaseColorTexture";
    public static final long BaseColorTexture = register(BaseColorTextureAlias);
    public static final String NormalTextureAlias = "PBRNormalTexture";
    public static final long NormalTexture = register(NormalTextureAlias);
    public static final String OcclusionTextureAlias = "PBROcclusionTexture";
    public static final long OcclusionTexture = register(OcclusionTextureAlias);
    public static final String BRDFLUTTextureAlias = "PBRBRDFLUTTexture";
    public static final long BRDFLUTTexture = register(BRDFLUTTextureAlias);

    static {
        // TextureAttribute's constructor accepts only the types in its Mask.
        Mask |= BaseColorTexture | NormalTexture | OcclusionTexture | BRDFLUTTexture;
    }

    public PBRTextureAttribute(long type, Texture texture) {
        super(type, texture);
    }

    public PBRTextureAttribute(PBRTextureAttribute copyFrom) {
        super(copyFrom);
    }

    public static PBRTextureAttribute createBaseColorTexture(Texture texture) {
        return new PBRTextureAttribute(BaseColorTexture, texture);
    }

    public static PBRTextureAttribute createNormalTexture(Texture texture) {
        return new PBRTextureAttribute(NormalTexture, texture);
    }

    public static PBRTextureAttribute createBRDFLookupTexture(Texture texture) {
        return new PBRTextureAttribute(BRDFLUTTexture, texture);
    }

    @Override
    public Attribute copy() {
        return new PBRTextureAttribute(this);
    }
}
