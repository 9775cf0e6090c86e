package o3;

import java.util.HashMap;
import java.util.Map;

import n3.ObjectEncoder;

// Encoder registry: the encoder for each model class.
public class EncoderConfig {
   public final Map<Class<?>, ObjectEncoder> encoders = new HashMap<>();

   public void a(Class<?> type, ObjectEncoder encoder) {
      // A later call for the same type replaces the earlier encoder.
      encoders.put(type, encoder);
   }
}
