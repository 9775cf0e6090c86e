package o3;

import java.util.HashMap;
import java.util.Map;

import n3.d_2;

// Encoder registry: the encoder for each model class.
public class a {
   public final Map<Class<?>, d_2> encoders = new HashMap<>();

   public void a(Class<?> type, d_2 encoder) {
      encoders.put(type, encoder);
   }
}
