package l3;

// Factory that builds an object from a dependency container.
public interface ComponentFactory {
   /**
    * Takes its dependencies from container instead of building them.
    */
   Object create(ComponentContainer container);
}
