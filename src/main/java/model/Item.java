package model;

// An element a list sorts by name or by position.
public class Item {
   /**
    * Both fields are final, so an item's sort keys never change.
    */
   public final String name;
   public final long position;

   public Item(String name, long position) {
      this.name = name;
      this.position = position;
   }
}
