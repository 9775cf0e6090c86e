package q1;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map.Entry;

import app.support.v_2;

// Builds numbered chains: a pair is a type with the level it wraps; a level is a pair with its number.
public final class m_2 {
   public static Entry<Class<?>, Object> k(Class<?> type, Object inner) {
      return new SimpleImmutableEntry<>(type, inner);
   }

   public static Entry<Entry<Class<?>, Object>, Integer> p(Entry<Class<?>, Object> pair, int number) {
      return new SimpleImmutableEntry<>(pair, number);
   }

   // Completes a chain; returns the outermost number.
   @SuppressWarnings("unchecked")
   public static int t(Entry<Class<?>, Object> pair) {
      Object inner = pair.getValue();
      if (inner instanceof v_2) {
         return ((v_2) inner).a;
      }
      return ((Entry<Entry<Class<?>, Object>, Integer>) inner).getValue();
   }
}
