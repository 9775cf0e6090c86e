package cells;

/** One value of the options builder; the int only tells the role. */
public class Cell {
   /**
    * Starts null; public and mutable, so whoever fills the cell sets it.
    */
   public Object value;

   public Cell(int kind) {
   }
}
