package F3;

/** Kinds of downloadable model. */
public enum ModelType {
   /**
    * UNKNOWN comes first, so it has ordinal 0; reordering shifts every ordinal.
    */
   UNKNOWN, BASE, TRANSLATE, AUTOML, CUSTOM, DIGITAL_INK
}
