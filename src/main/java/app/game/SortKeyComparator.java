/*
 * Compares objects according to the mode set at construction. Modes 0 and 1 behave identically:
 * they cast both arguments to kotlin Pair and order them by the Float first component, with null
 * ranking lowest. Any other mode, including the shared LONG_ORDER instance, casts both arguments
 * to Long and compares them numerically. Arguments of another type make the cast throw
 * ClassCastException.
 */
package app.game;

import kotlin.Pair;

import java.util.Comparator;

/** Modes 0 and 1 order entries by their nullable Float key (nulls first); mode 2 orders Longs. */
public final class SortKeyComparator implements Comparator {
   public static final SortKeyComparator LONG_ORDER = new SortKeyComparator(2);
   public final int mode;

   public SortKeyComparator(int mode) {
      this.mode = mode;
   }

   @Override
   public final int compare(Object var1, Object var2) {
      switch(this.mode){
         case 0:
         {
            Float key = (Float) ((Pair) var1).getFirst();
            Float otherKey = (Float) ((Pair) var2).getFirst();
            // The == test compares references, so two separate Float objects of equal value fall
            // through to compareTo, which returns 0.
            return key == otherKey ? 0 : key == null ? -1 : otherKey == null ? 1 : key.compareTo(otherKey);
         }
         case 1:
         {
            Float key = (Float) ((Pair) var1).getFirst();
            Float otherKey = (Float) ((Pair) var2).getFirst();
            return key == otherKey ? 0 : key == null ? -1 : otherKey == null ? 1 : key.compareTo(otherKey);
         }
         default:
         {
            Long other = (Long) var2;
            return Long.compare((Long) var1, other);
         }
      }
   }
}
