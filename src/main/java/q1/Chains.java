package q1;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map.Entry;

import app.support.ChainEnd;

// Builds numbered chains: a pair is a type with the level it wraps; a level is a pair with its number.
public final class Chains {
   public static Entry<Class<?>, Object> pair(Class<?> type, Object inner) {
      return new SimpleImmutableEntry<>(type, inner);
   }

   public static Entry<Entry<Class<?>, Object>, Integer> level(Entry<Class<?>, Object> pair, int number) {
      return new SimpleImmutableEntry<>(pair, number);
   }

   // Completes a chain; returns the outermost number.
   @SuppressWarnings("unchecked")
   public static int complete(Entry<Class<?>, Object> pair) {
      Object inner = pair.getValue();
      // A ChainEnd ends the chain and carries the number itself.
      if (inner instanceof ChainEnd) {
         return ((ChainEnd) inner).number;
      }
      // Otherwise inner must be a level, whose value is the number; anything else throws
      // ClassCastException.
      return ((Entry<Entry<Class<?>, Object>, Integer>) inner).getValue();
   }
}
