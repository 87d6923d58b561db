/*
 * Holds four fixed ProjectileDef instances and exposes them through two lists. C556 is built in
 * its own field initializer, while the other three are built in the static block. Java runs static
 * initializers in textual order, so C556 is already set when the block copies it into the arrays.
 * PRIMARIES holds C556, k47 and longbow in that order. ALL holds the same three followed by P9.
 * Only C556 and P9 are also reachable as fields; k47 and longbow are reachable only through the
 * lists.
 */
package app.game;

import app.util.CoreUtils;

import java.util.List;

public abstract class Weapons {
   public static final ProjectileDef C556 = new ProjectileDef(
      "c556",
      "C-556",
      "fp_c556",
      30,
      120,
      0.1F,
      2.2F,
      32.0F,
      130.0F,
      22.0F,
      0.35F,
      2.2F,
      0.09F,
      0.55F,
      0.12F,
      5.0F,
      new float[]{50.0F},
      "shot_c556",
      "reload_rifle",
      0.0F,
      -0.135F,
      0.1F,
      0.45F,
      0.85F,
      0.75F,
      0.75F,
      63700992
   );
   public static final ProjectileDef P9;
   /**
    * Raw List built from the three-element primaries array.
    */
   public static final List PRIMARIES;
   /**
    * Raw List of all four definitions, with P9 last.
    */
   public static final List ALL;

   static {
      ProjectileDef[] all = new ProjectileDef[4];
      ProjectileDef[] primaries = new ProjectileDef[3];
      ProjectileDef k47 = new ProjectileDef(
         "k47",
         "K-47",
         "fp_k47",
         30,
         90,
         0.11F,
         2.5F,
         40.0F,
         150.0F,
         27.0F,
         0.5F,
         2.6F,
         0.11F,
         0.75F,
         0.18F,
         4.8F,
         new float[]{52.0F},
         "shot_k47",
         "reload_rifle",
         1.15F,
         -0.135F,
         0.15F,
         0.6F,
         0.78F,
         0.55F,
         0.68F,
         59506688
      );
      // Its float array argument has two elements, while every other definition here passes a
      // one-element array.
      ProjectileDef longbow = new ProjectileDef(
         "longbow",
         "LONGBOW",
         "fp_longbow",
         5,
         20,
         1.35F,
         3.3F,
         115.0F,
         250.0F,
         85.0F,
         0.02F,
         3.5F,
         0.0F,
         3.2F,
         0.9F,
         4.3F,
         new float[]{24.0F, 9.0F},
         "shot_longbow",
         "reload_sniper",
         1.4F,
         0.0F,
         0.0F,
         1.0F,
         0.15F,
         1.0F,
         0.45F,
         528482304
      );
      P9 = new ProjectileDef(
         "p9",
         "P9",
         "fp_p9",
         12,
         48,
         0.17F,
         1.6F,
         26.0F,
         100.0F,
         18.0F,
         0.5F,
         1.6F,
         0.12F,
         0.9F,
         0.1F,
         5.3F,
         new float[]{60.0F},
         "shot_p9",
         "reload_pistol",
         0.75F,
         -0.031F,
         0.2F,
         0.3F,
         0.5F,
         0.6F,
         1.0F,
         786432
      );
      // C556 is non-null here because its field initializer precedes this static block.
      primaries[0] = C556;
      primaries[1] = k47;
      primaries[2] = longbow;
      PRIMARIES = CoreUtils.listOf(primaries);
      all[0] = C556;
      all[1] = k47;
      all[2] = longbow;
      all[3] = P9;
      ALL = CoreUtils.listOf(all);
   }
}
