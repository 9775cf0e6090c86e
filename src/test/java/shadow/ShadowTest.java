/*
 * Checks that ShadowData behaves as a value: equal fields give equal objects and hash codes,
 * floats compare as Float.compare does, and toString lists every field. Also checks that
 * ShadowComparator follows the mode held in the shared SortConfig at the time of each sort.
 */
package shadow;

import static org.junit.Assert.*;

import eval.EvalContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.Item;
import org.junit.Test;
import sorting.ItemOrdering;

public class ShadowTest {
   @Test
   public void shadowDataIsAValue() {
      ShadowData a = new ShadowData(1.5f, -2f, 4f, 0xFF000000);
      ShadowData b = new ShadowData(1.5f, -2f, 4f, 0xFF000000);
      assertEquals(a, b);
      assertEquals(a.hashCode(), b.hashCode());
      assertNotEquals(a, new ShadowData(1.5f, -2f, 4f, 1));
      // Float.compare: NaN equals NaN, 0.0 differs from -0.0.
      assertEquals(new ShadowData(Float.NaN, 0f, 0f, 0), new ShadowData(Float.NaN, 0f, 0f, 0));
      assertNotEquals(new ShadowData(0f, 0f, 0f, 0), new ShadowData(-0f, 0f, 0f, 0));
      // 0xFF000000 overflows int to -16777216, which is the value toString prints.
      assertEquals("ShadowData(offsetX=1.5, offsetY=-2.0, radius=4.0, color=-16777216)", a.toString());
   }

   @Test
   public void comparatorFollowsTheConfiguredMode() {
      Item first = new Item("b", 1), second = new Item("a", 2);
      SortConfig config = new SortConfig();
      ShadowComparator comparator = new ShadowComparator(new ItemOrdering(), config, new EvalContext());
      List<Item> items = new ArrayList<>(Arrays.asList(second, first));
      items.sort(comparator);
      assertEquals(Arrays.asList(first, second), items);
      // The change is made after the comparator was built. The comparator must still follow it, so
      // it has to read the mode when comparing.
      config.mode = ItemOrdering.BY_NAME;
      items.sort(comparator);
      assertEquals(Arrays.asList(second, first), items);
   }
}
