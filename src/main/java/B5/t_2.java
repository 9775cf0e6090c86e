package B5;

import java.util.Collections;
import java.util.List;

public final class t_2 {
    // Shared and immutable, so handing it to every caller is safe.
    public static final List b = Collections.EMPTY_LIST;
}
