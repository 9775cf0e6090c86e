/*
 * Immutable value holding a shadow's x and y offsets, radius and int color, with field-by-field
 * equality, a matching hash and a readable string form.
 */
package shadow;

import text.StringBuilders;

public final class ShadowData {
   public final float offsetX;
   public final float offsetY;
   public final float radius;
   public final int color;

   public ShadowData(float offsetX, float offsetY, float radius, int color) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.radius = radius;
      this.color = color;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ShadowData)) {
         return false;
      } else {
         ShadowData shadow = (ShadowData)other;
         // Float.compare rather than == treats NaN as equal to NaN and tells 0.0f from -0.0f,
         // which keeps equals consistent with Float.hashCode.
         if(Float.compare(this.offsetX, shadow.offsetX) != 0) {
            return false;
         } else if(Float.compare(this.offsetY, shadow.offsetY) != 0) {
            return false;
         } else if(Float.compare(this.radius, shadow.radius) != 0) {
            return false;
         } else {
            return this.color == shadow.color;
         }
      }
   }

   public final int hashCode() {
      // Expanded, this is ((hx*31 + hy)*31 + hr)*31 + color, the usual 31-multiplier fold in field
      // order, with int overflow wrapping silently.
      return Integer.hashCode(this.color) + (Float.hashCode(this.radius) + (Float.hashCode(this.offsetY) + Float.hashCode(this.offsetX) * 31) * 31) * 31;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("ShadowData(offsetX=");
      builder.append(this.offsetX);
      builder.append(", offsetY=");
      builder.append(this.offsetY);
      builder.append(", radius=");
      builder.append(this.radius);
      builder.append(", color=");
      // The helper appends the color and the closing parenthesis and returns the finished string.
      return StringBuilders.appendAndBuild(builder, this.color, ')');
   }
}
