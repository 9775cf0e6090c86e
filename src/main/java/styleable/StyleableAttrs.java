/*
 * Five public static int arrays of attribute values, set once at class load; within each array the
 * values run in ascending order.
 */
package styleable;

public abstract class StyleableAttrs {
   public static final int[] shortMixedAttrs = {16843173, 16843551, 16844359, 2130903096, 2130903727};
   public static final int[] appAttrs = {2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610,
         2130903611};
   public static final int[] longMixedAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903602, 2130903612, 2130903613,
         2130903614, 2130904403};
   public static final int[] frameworkAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
         16844048, 16844049, 16844050, 16844051};
   public static final int[] attrPair = {16843173, 16844052};
}
