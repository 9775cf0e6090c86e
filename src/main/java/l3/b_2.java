package l3;

// Factory that builds an object from a dependency container.
public interface b_2 {
   Object h(r_2 container);
}
