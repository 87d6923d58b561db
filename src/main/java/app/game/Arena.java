/*
 * Builds the level's collision data from a MapData layout: its boxes plus a floor slab, and a grid
 * of 0.5-unit cells whose walkability is computed once in the constructor. findPath snaps both
 * endpoints to walkable cells through nearestWalkableCell, runs A* that reuses the per-cell cost,
 * parent and stamp arrays across searches, and then shortens the cell chain by sampling straight
 * lines over the grid. hasLineOfSight is built on raycast, a slab test over every box, the floor
 * slab included. kindAt, surfaceHeightBelow and surfaceFor read box kinds and layout materials,
 * and the static addFace emits mesh quads for a box. Calls to findPath, and calls to
 * hasLineOfSight, must not overlap, because they write to the shared search arrays and to the tmp
 * vector.
 */
package app.game;

import app.util.CoreUtils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

import net.mgsx.gltf.scene3d.scene.SceneAsset;

/**
 * Level geometry: the layout's boxes plus a floor slab, baked into a walkability grid used for A* pathfinding,
 * line-of-sight checks and ray casts.
 */
public final class Arena {
   public SceneAsset sceneAsset;
   public Texture texture;
   /**
    * Bumped once per findPath call with two found endpoints. A cell's openStamp or closedStamp
    * entry counts as set only when it equals this value, so the arrays never need clearing between
    * searches.
    */
   public int searchStamp;
   public final MapData layout;
   public final ArrayList<Box> boxes;
   public final ArrayList objects;
   public final float width;
   public final float depth;
   /**
    * Scratch vector that hasLineOfSight overwrites on each call as its ray direction.
    */
   public final Vector3 tmp;
   public final float cellSize;
   /**
    * Truncated, so a width of 10.3 gives 20 columns, and the last 0.3 units lie outside the grid,
    * where isWalkable reports false.
    */
   public final int cols;
   public final int rows;
   /**
    * Row-major with index cols * z + x. It is filled in the constructor and not written anywhere
    * else in this class.
    */
   public final boolean[] walkable;
   /**
    * g-costs from the start cell. They are valid only for cells whose openStamp equals the current
    * searchStamp.
    */
   public final float[] cost;
   /**
    * Predecessor of each cell on its best known route. The start cell gets -1, which ends the path
    * walk-back.
    */
   public final int[] parent;
   public final int[] openStamp;
   public final int[] closedStamp;
   /**
    * Holds packed f-cost and cell keys, as described on findPath. A cell can sit in it more than
    * once, and the closedStamp check drops the stale copies.
    */
   public final PriorityQueue<Long> openSet;

   public Arena(MapData layout) {
      this.layout = layout;
      this.boxes = new ArrayList<>();
      objects = new ArrayList<>();
      width = layout.width;
      depth = layout.depth;
      // ground slab reaching 4 units past the level on every side
      this.boxes.add(new Box(-4.0F, -0.2F, -4.0F, width + 4.0F, 0.0F, depth + 4.0F, "floor"));
      // The floor slab comes first in the list, and every kind test below skips it by name.
      this.boxes.addAll(layout.boxes);
      tmp = new Vector3();
      this.cellSize = 0.5F;
      this.cols = (int) (width / 0.5F);
      rows = (int) (depth / 0.5F);
      this.walkable = new boolean[this.cols * rows];
      // a cell is blocked when its centre lies within 0.4 of a non-floor box that overlaps body height (0.3..1.6)
      for (int z = 0; z < rows; z++) {
         for (int x = 0; x < this.cols; x++) {
            float centerX = (x + 0.5F) * this.cellSize;
            float centerZ = (z + 0.5F) * this.cellSize;
            boolean free = true;
            for (Box box : this.boxes) {
               // Worked case: a box spanning x 2..3 blocks cell centres strictly between 1.6 and
               // 3.4, which are centres 1.75 through 3.25, or columns 3 to 6. A box with maxY at
               // or below 0.3, or with minY at 1.6 or above, blocks nothing.
               if (!box.kind.equals("floor") && box.maxY > 0.3F && box.minY < 1.6F && centerX > box.minX - 0.4F
                     && centerX < box.maxX + 0.4F && centerZ > box.minZ - 0.4F && centerZ < box.maxZ + 0.4F) {
                  free = false;
                  break;
               }
            }
            this.walkable[this.cols * z + x] = free;
         }
      }
      int cellCount = this.cols * rows;
      cost = new float[cellCount];
      parent = new int[cellCount];
      openStamp = new int[cellCount];
      closedStamp = new int[cellCount];
      openSet = new PriorityQueue<>();
   }

   /**
    * Appends one quad of the box facing the given normal: 12 floats per vertex (position, normal, tangent, tangent
    * sign, u, v) and 6 indices. The underside of the floor box is skipped.
    */
   public static final void addFace(ArrayList<Float> vertices, Arena arena, float uvScale, ArrayList<Short> indices,
         Box box, float nx, float ny, float nz) {
      int i = 0;
      // For the floor box only a face with ny >= 0.5 is emitted, so its side faces are skipped
      // along with its underside.
      if (!box.kind.equals("floor") || !(ny < 0.5F)) {
         // Index of the first vertex added here, which assumes the list holds only whole 12-float
         // vertices. Indices are stored as short, so base values up to 32767 fit.
         int base = vertices.size() / 12;
         float maxY = box.maxY;
         float maxX = box.maxX;
         float minZ = box.minZ;
         float maxZ = box.maxZ;
         float minY = box.minY;
         List corners;
         float[] tangent;
         // The face is picked by the first normal component above 0.5, in the order +x, -x, +z,
         // -z, +y. Any other normal, including a non-axis-aligned one, falls through to the bottom
         // face. In each branch the corners run counter-clockwise when seen from outside along the
         // normal, and the tangent points from corner 0 to corner 1.
         if (nx > 0.5F) {
            corners = CoreUtils.listOf(new float[][]{{maxX, minY, maxZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {maxX, maxY, maxZ}});
            tangent = new float[]{0.0F, 0.0F, -1.0F};
         } else {
            float minX = box.minX;
            if (nx < -0.5F) {
               corners = CoreUtils.listOf(new float[][]{{minX, minY, minZ}, {minX, minY, maxZ}, {minX, maxY, maxZ}, {minX, maxY, minZ}});
               tangent = new float[]{0.0F, 0.0F, 1.0F};
            } else if (nz > 0.5F) {
               corners = CoreUtils.listOf(new float[][]{{minX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {minX, maxY, maxZ}});
               tangent = new float[]{1.0F, 0.0F, 0.0F};
            } else if (nz < -0.5F) {
               corners = CoreUtils.listOf(new float[][]{{maxX, minY, minZ}, {minX, minY, minZ}, {minX, maxY, minZ}, {maxX, maxY, minZ}});
               tangent = new float[]{-1.0F, 0.0F, 0.0F};
            } else if (ny > 0.5F) {
               corners = CoreUtils.listOf(new float[][]{{minX, maxY, maxZ}, {maxX, maxY, maxZ}, {maxX, maxY, minZ}, {minX, maxY, minZ}});
               tangent = new float[]{1.0F, 0.0F, 0.0F};
            } else {
               corners = CoreUtils.listOf(new float[][]{{minX, minY, minZ}, {maxX, minY, minZ}, {maxX, minY, maxZ}, {minX, minY, maxZ}});
               tangent = new float[]{1.0F, 0.0F, 0.0F};
            }
         }
         for (float[] corner : (List<float[]>) corners) {
            // u runs along the tangent, v along z for horizontal faces and along y for vertical ones
            float u = (corner[0] * tangent[0] + corner[1] * tangent[1] + corner[2] * tangent[2]) * uvScale;
            // Worked case: on a side face a corner at y 1.6 with uvScale 0.5 gets v -0.8. On the
            // +X face a corner at z 2 gets u -1, because that tangent is -z.
            float v = -(Math.abs(ny) > 0.5F ? corner[2] : corner[1]) * uvScale;
            vertices.addAll(CoreUtils.listOf(new Float[]{corner[0], corner[1], corner[2],
                  nx, ny, nz, tangent[0],
                  tangent[1], tangent[2], 1.0F, u,
                  v}));
         }
         // The two triangles 0-1-2 and 0-2-3 keep the corners' counter-clockwise winding.
         int[] quad = {0, 1, 2, 0, 2, 3};
         for (; i < 6; i++) {
            indices.add((short) (quad[i] + base));
         }
      }
   }

   /** Octile distance estimate from a cell to the goal cell. */
   public static final float heuristic(Arena arena, int goalX, int goalZ, int cell) {
      int dx = Math.abs(cell % arena.cols - goalX);
      int dz = Math.abs(cell / arena.cols - goalZ);
      float longer = Math.max(dx, dz);
      // Worked case: dx 3 and dz 1 give 1 * 0.414 + 3 = 3.414. That equals one diagonal step
      // (1.414) plus two straight steps, matching the step costs findPath uses, so on an open grid
      // the estimate never exceeds the true cost.
      return Math.min(dx, dz) * 0.414F + longer;
   }

   /**
    * True when the two points are within 0.0001 of each other, or when the ray from `from` reaches
    * to within 0.01 of `to`. Any box in between blocks sight, the floor slab included.
    */
   public final boolean hasLineOfSight(Vector3 from, Vector3 to) {
      // The direction is written into the shared tmp vector, so neither argument may be this.tmp
      // itself.
      Vector3 dir = this.tmp;
      dir.set(to).sub(from);
      float len = dir.len();
      if (!(len < 0.0001F)) {
         dir.scl(1.0F / len);
         // The 0.01 slack lets a target that rests on a box face still count as visible.
         if (!(raycast(from, dir, null, len) >= len - 0.01F)) {
            return false;
         }
      }
      return true;
   }

   /** Highest box top at or below {@code maxHeight} covering the point, widened by {@code margin}; 0 if none. */
   public final float surfaceHeightBelow(float x, float z, float maxHeight, float margin) {
      // Starts at 0, the floor slab's top, so a point over no box reports 0. Worked case: tops of
      // 0.5 and 1.2 with maxHeight 1.0 give 0.5.
      float best = 0.0F;
      for (Box box : boxes) {
         if (!"floor".equals(box.kind) && !(x < box.minX - margin) && !(x > box.maxX + margin)
               && !(z < box.minZ - margin) && !(z > box.maxZ + margin)) {
            float top = box.maxY;
            if (top <= maxHeight && top > best) {
               best = top;
            }
         }
      }
      return best;
   }

   /**
    * Resolves the impact surface name for a box kind, with "floor" first mapped to the layout's
    * floor material. The material's impact value wins when present. Otherwise the (possibly
    * mapped) kind is returned when the layout has a model name, and "dust" when it has none.
    */
   public final String surfaceFor(String kind) {
      boolean isFloor = kind.equals("floor");
      MapData layout = this.layout;
      if (isFloor) {
         kind = layout.floorMaterial;
      }
      MaterialProps material = (MaterialProps) layout.materials.get(kind);
      if (material != null) {
         String surface = material.impact;
         if (surface != null) {
            return surface;
         }
      }
      if (layout.modelName != null) {
         return kind;
      }
      return "dust";
   }

   /** Kind of the first non-floor box containing the point, or "floor". */
   public final String kindAt(Vector3 point) {
      // The 0.02 margin makes points lying on a face count as inside. Boxes are checked in list
      // order, so where boxes overlap the earliest one decides.
      for (Box box : boxes) {
         float x = point.x;
         if (x >= box.minX - 0.02F && x <= box.maxX + 0.02F) {
            float y = point.y;
            if (y >= box.minY - 0.02F && y <= box.maxY + 0.02F) {
               float z = point.z;
               if (z >= box.minZ - 0.02F && z <= box.maxZ + 0.02F) {
                  String kind = box.kind;
                  if (!kind.equals("floor")) {
                     return kind;
                  }
               }
            }
         }
      }
      return "floor";
   }

   /** Searches rings of growing radius (up to 12 cells) for a walkable cell; -1 if none. */
   public final int nearestWalkableCell(float x, float z) {
      float cellSize = this.cellSize;
      // Math.floor keeps negative coordinates in negative cells; truncation would put x = -0.3
      // into cell 0.
      int cellX = (int) (float) Math.floor(x / cellSize);
      int cellZ = (int) (float) Math.floor(z / cellSize);
      // Ring 0 is the point's own cell, and ring r checks only the border of the square of radius
      // r, so the search reaches at most 12 cells (6 units) out. Within a ring cells are scanned
      // by rising z and then rising x, so ties go to that order rather than to Euclidean distance.
      for (int ring = 0; ring < 13; ring++) {
         for (int dz = -ring; dz <= ring; dz++) {
            for (int dx = -ring; dx <= ring; dx++) {
               if (Math.max(Math.abs(dx), Math.abs(dz)) == ring) {
                  int cx = cellX + dx;
                  int cz = cellZ + dz;
                  if (cx >= 0) {
                     int cols = this.cols;
                     if (cx < cols && cz >= 0 && cz < rows && walkable[cz * cols + cx]) {
                        return cz * cols + cx;
                     }
                  }
               }
            }
         }
      }
      return -1;
   }

   /**
    * A* over the walkable grid. Queue entries pack the f-cost's float bits in the high 32 bits and the cell index in
    * the low 32 bits. The found path is shortened by skipping cells that are in straight-line reach, and its last
    * point is moved to the exact target.
    */
   public final boolean findPath(float fromX, float fromZ, float toX, float toZ, ArrayList<Vector3> out) {
      // out is cleared even when no path is found.
      out.clear();
      int start = nearestWalkableCell(fromX, fromZ);
      int goal = nearestWalkableCell(toX, toZ);
      if (start >= 0 && goal >= 0) {
         this.searchStamp++;
         PriorityQueue<Long> openSet = this.openSet;
         openSet.clear();
         int cols = this.cols;
         int goalX = goal % cols;
         int goalZ = goal / cols;
         int stamp = this.searchStamp;
         int[] openStamp = this.openStamp;
         openStamp[start] = stamp;
         float[] cost = this.cost;
         cost[start] = 0.0F;
         int[] parent = this.parent;
         parent[start] = -1;
         // The f-cost is never negative here, and the bit patterns of non-negative floats sort
         // like their values. So comparing the packed longs orders entries by f-cost first and by
         // cell index second. The shift binds before the OR.
         openSet.add(start | (long) Float.floatToIntBits(heuristic(this, goalX, goalZ, start)) << 32);
         while (!openSet.isEmpty()) {
            // The low 32 bits give the cell back.
            int current = (int) (openSet.poll() & 0xffffffffL);
            int[] closedStamp = this.closedStamp;
            // Skips stale duplicate entries for cells that were already expanded in this search.
            if (closedStamp[current] != stamp) {
               closedStamp[current] = stamp;
               boolean[] walkable = this.walkable;
               if (current == goal) {
                  ArrayList<Integer> cells = new ArrayList<>();
                  // Walks the predecessors back from the goal until the start's -1.
                  for (int cell = goal; cell >= 0; cell = parent[cell]) {
                     cells.add(cell);
                  }
                  Collections.reverse(cells);
                  int next;
                  // Each pass emits one waypoint and jumps to it, so the start cell itself is
                  // never emitted. When start equals goal the chain has one cell, out stays empty,
                  // and the method still returns true.
                  for (int from = 0; from < cells.size() - 1; from = next) {
                     // farthest later cell whose straight line from the current one stays on walkable cells
                     next = cells.size() - 1;
                     scan: while (next > from + 1) {
                        int fromCell = cells.get(from);
                        int toCell = cells.get(next);
                        float ax = fromCell % cols + 0.5F;
                        float az = fromCell / cols + 0.5F;
                        float bx = toCell % cols + 0.5F;
                        float bz = toCell / cols + 0.5F;
                        float dx = bx - ax;
                        float dz = bz - az;
                        // Samples are taken in cell units, three per cell of distance. Worked
                        // case: centres (0.5, 0.5) and (4.5, 3.5) are 5 apart, so 15 samples are
                        // checked. Once next falls to from + 1, the adjacent cell is accepted
                        // without sampling.
                        int steps = Math.max(1, (int) ((float) Math.hypot(dx, dz) * 3));
                        for (int step = 1; step <= steps; step++) {
                           float t = (float) step / steps;
                           int sampleX = (int) (float) Math.floor(dx * t + ax);
                           if (!walkable[(int) (float) Math.floor(t * dz + az) * cols + sampleX]) {
                              next--;
                              continue scan;
                           }
                        }
                        break;
                     }
                     float cellSize = this.cellSize;
                     out.add(new Vector3((cells.get(next) % cols + 0.5F) * cellSize, 0.0F,
                           (cells.get(next) / cols + 0.5F) * cellSize));
                  }
                  if (!out.isEmpty()) {
                     // The final waypoint becomes the exact requested target, even when the goal
                     // was snapped to a different cell.
                     out.get(out.size() - 1).set(toX, 0.0F, toZ);
                     return true;
                  }
                  return true;
               }
               int cellX = current % cols;
               int cellZ = current / cols;
               // Expands all 8 neighbours at unit cost for straight moves and 1.414 for diagonal
               // ones.
               for (int dz = -1; dz < 2; dz++) {
                  for (int dx = -1; dx < 2; dx++) {
                     if (dx != 0 || dz != 0) {
                        int nx = cellX + dx;
                        int nz = cellZ + dz;
                        if (nx >= 0 && (nx < cols && nz >= 0 && nz < rows)) {
                           int rowStart = nz * cols;
                           int neighbor = rowStart + nx;
                           if (walkable[neighbor]) {
                              // diagonal moves must not cut a blocked corner
                              if (closedStamp[neighbor] != stamp
                                    && (dx == 0 || dz == 0 || walkable[cellZ * cols + nx] && walkable[rowStart + cellX])) {
                                 float g = cost[current] + (dx != 0 && dz != 0 ? 1.414F : 1.0F);
                                 // The cell is updated when it has not been opened in this search
                                 // or when it has a cheaper route. A new queue entry is added and
                                 // any older one is left to be skipped.
                                 if (openStamp[neighbor] != stamp || g < cost[neighbor]) {
                                    openStamp[neighbor] = stamp;
                                    cost[neighbor] = g;
                                    parent[neighbor] = current;
                                    openSet.add((long) Float.floatToIntBits(heuristic(this, goalX, goalZ, neighbor) + g) << 32 | neighbor);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached when either endpoint has no walkable cell within 12 rings, or when the queue
      // empties without reaching the goal.
      return false;
   }

   /** Up to 60 random tries for a walkable spot, near {@code anchor} when given, else anywhere in the level. */
   public final boolean findRandomSpot(Vector3 anchor, Vector3 out, float radius) {
      // With an anchor, each coordinate is drawn uniformly from [anchor - radius, anchor +
      // radius). Spots outside the grid fail isWalkable. out is left untouched when all 60 tries
      // fail.
      for (int i = 0; i < 60; i++) {
         float x;
         if (anchor != null) {
            float anchorX = anchor.x;
            x = ((float) Math.random() - 0.5F) * 2 * radius + anchorX;
         } else {
            x = (float) Math.random() * width;
         }
         float z;
         if (anchor != null) {
            float anchorZ = anchor.z;
            z = ((float) Math.random() - 0.5F) * 2 * radius + anchorZ;
         } else {
            z = (float) Math.random() * depth;
         }
         if (isWalkable(x, z)) {
            out.set(x, 0.0F, z);
            return true;
         }
      }
      return false;
   }

   /**
    * Slab test of the ray against every box. Returns the nearest hit distance below {@code maxDist} (or
    * {@code maxDist} when nothing is hit) and writes the hit face's normal into {@code normalOut} when given.
    */
   public final float raycast(Vector3 origin, Vector3 dir, Vector3 normalOut, float maxDist) {
      // Each box is tested on its own against the shrinking maxDist, so a later box counts only
      // when it is hit nearer than every earlier hit. Distances are in multiples of dir's length,
      // so dir must be unit length for world distances (hasLineOfSight normalizes it).
      for (Box box : boxes) {
         int hitAxis = -1;
         float tFar = maxDist;
         int axis = 0;
         // tNear starts at 0, so entry points behind the origin are ignored. A ray that starts
         // inside a box keeps hitAxis at -1 and passes through that box.
         float tNear = 0.0F;
         float sign = 0.0F;
         boolean hit;
         while (true) {
            if (axis >= 3) {
               hit = true;
               break;
            }
            float start;
            if (axis != 0) {
               if (axis != 1) {
                  start = origin.z;
               } else {
                  start = origin.y;
               }
            } else {
               start = origin.x;
            }
            float step;
            if (axis != 0) {
               if (axis != 1) {
                  step = dir.z;
               } else {
                  step = dir.y;
               }
            } else {
               step = dir.x;
            }
            float min;
            if (axis != 0) {
               if (axis != 1) {
                  min = box.minZ;
               } else {
                  min = box.minY;
               }
            } else {
               min = box.minX;
            }
            float max;
            if (axis != 0) {
               if (axis != 1) {
                  max = box.maxZ;
               } else {
                  max = box.maxY;
               }
            } else {
               max = box.maxX;
            }
            // A ray parallel to this slab misses unless the origin lies between its planes.
            if (Math.abs(step) < 1e-08F) {
               if (start < min || start > max) {
                  hit = false;
                  break;
               }
            } else {
               float t1 = (min - start) / step;
               float t2 = (max - start) / step;
               float faceSign;
               // Worked case: origin x 5, dir.x -1 and box x 2..3 give t1 3 and t2 2. After the
               // swap the ray enters at t = 2 through the maxX face, whose outward normal is +1.
               if (t1 > t2) {
                  faceSign = 1.0F;
                  float swap = t2;
                  t2 = t1;
                  t1 = swap;
               } else {
                  faceSign = -1.0F;
               }
               if (t1 > tNear) {
                  sign = faceSign;
                  tNear = t1;
                  hitAxis = axis;
               }
               tFar = Math.min(tFar, t2);
               if (tNear > tFar) {
                  hit = false;
                  break;
               }
            }
            axis++;
         }
         // Hits within 0.0001 of the origin are rejected, so a ray starting on a surface does not
         // hit that same surface.
         if (hit && hitAxis >= 0 && !(tNear <= 0.0001F) && !(tNear >= maxDist)) {
            if (normalOut != null) {
               normalOut.set(hitAxis == 0 ? sign : 0.0F, hitAxis == 1 ? sign : 0.0F, hitAxis == 2 ? sign : 0.0F);
            }
            maxDist = tNear;
         }
      }
      return maxDist;
   }

   /**
    * Maps the point to its cell with floor division. Points outside the grid are not walkable; for
    * example x -0.1 falls in column -1.
    */
   public final boolean isWalkable(float x, float z) {
      float cellSize = this.cellSize;
      int cellX = (int) (float) Math.floor(x / cellSize);
      int cellZ = (int) (float) Math.floor(z / cellSize);
      if (cellX >= 0) {
         int cols = this.cols;
         if (cellX < cols && cellZ >= 0 && cellZ < rows && walkable[cellZ * cols + cellX]) {
            return true;
         }
      }
      return false;
   }
}
