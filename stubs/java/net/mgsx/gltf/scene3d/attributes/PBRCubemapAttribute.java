// Stand-in for gdx-gltf's PBRCubemapAttribute, written from the game's calls (CounterTerrorGame):
// a libGDX CubemapAttribute with the diffuse (irradiance) and specular (radiance) environment types.
package net.mgsx.gltf.scene3d.attributes;

import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.CubemapAttribute;

/**
 * Registers the two environment types, but the default shader this stub's SceneManager uses reads
 * only CubemapAttribute.EnvironmentMap, so these maps are never sampled, unlike in gdx-gltf.
 */
public class PBRCubemapAttribute extends CubemapAttribute {
    public static final String DiffuseEnvAlias = "PBRDiffuseEnvSampler";
    public static final long DiffuseEnv = register(DiffuseEnvAlias);
    public static final String SpecularEnvAlias = "PBRSpecularEnvSampler";
    public static final long SpecularEnv = register(SpecularEnvAlias);

    static {
        // CubemapAttribute's constructor accepts only the types in its Mask.
        Mask |= DiffuseEnv | SpecularEnv;
    }

    public PBRCubemapAttribute(long type, Cubemap cubemap) {
        super(type, cubemap);
    }

    public PBRCubemapAttribute(PBRCubemapAttribute copyFrom) {
        super(copyFrom);
    }

    public static PBRCubemapAttribute createDiffuseEnv(Cubemap cubemap) {
        return new PBRCubemapAttribute(DiffuseEnv, cubemap);
    }

    public static PBRCubemapAttribute createSpecularEnv(Cubemap cubemap) {
        return new PBRCubemapAttribute(SpecularEnv, cubemap);
    }

    @Override
    public Attribute copy() {
        return new PBRCubemapAttribute(this);
    }
}
