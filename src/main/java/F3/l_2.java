package F3;

/** Kinds of downloadable model. */
public enum l_2 {
   UNKNOWN, BASE, TRANSLATE, AUTOML, CUSTOM, DIGITAL_INK
}
