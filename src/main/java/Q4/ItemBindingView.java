package Q4;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// A view that keeps what each of its items was bound to.
public class ItemBindingView extends View {
    /**
     * Kept in bind order. The list is public and mutable, so callers may change it.
     */
    public final List<Object> bindings = new ArrayList<>();

    public ItemBindingView(Context context) {
        super(context);
    }

    public void bind(Object binding) {
        bindings.add(binding);
    }
}
