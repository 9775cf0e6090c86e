/*
 * Appends an int and then a char to a builder and returns the builder's full text.
 */
package text;

public final class StringBuilders {
   public static String appendAndBuild(StringBuilder builder, int value, char last) {
      return builder.append(value).append(last).toString();
   }
}
