package shadow;

// Mutable, so a ShadowComparator that holds it follows later mode changes.
public final class SortConfig {
   /**
    * Public and non-final, so a change shows to every holder of this instance.
    */
   public int mode;
}
