/*
 * Tests static ViewUtils helpers that use predicates evaluated against an expression context:
 * focusing a view, binding item results onto a view, filtering items, and looking up the view tree
 * for a tagged ancestor. A separate test checks that ConfigFactory builds its components from the
 * context supplied by a component container. Items here are FilterItems whose predicates always
 * return true or always return false, and every call shares one EvalContext.
 */
package app.support;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared evaluation context, passed to every predicate.
     */
    private final i5.EvalContext expr = new i5.EvalContext();
    /**
     * on always evaluates to true and off always to false, whatever the context.
     */
    private final u5.FilterItem on = new u5.FilterItem(c -> true), off = new u5.FilterItem(c -> false);

    @Test
    public void focusIfNeededFocusesOnlyOnTrue() {
        View view = new View(context);
        ViewUtils.focusIfNeeded(view, c -> false, B4.FocusPolicy.TOUCH, expr);
        assertFalse(view.isFocused());
        // The predicate receives the same context passed in; only a true result makes the view
        // focusable in touch mode and focused.
        ViewUtils.focusIfNeeded(view, c -> c == expr, B4.FocusPolicy.TOUCH, expr);
        assertTrue(view.isFocusableInTouchMode());
        assertTrue(view.isFocused());
    }

    @Test
    public void observeItemsBindsEachItem() {
        Q4.ItemBindingView view = new Q4.ItemBindingView(context);
        O5.ValueScope scope = new O5.ValueScope() {};
        // Each item's result is recorded in list order.
        ViewUtils.observeItems(view, Arrays.asList(on, off), expr, scope);
        assertEquals(Arrays.asList(true, false), view.bindings);
        // A null list adds nothing, and a view that is not an ItemBindingView is skipped, so two
        // bindings remain.
        ViewUtils.observeItems(view, null, expr, scope);
        ViewUtils.observeItems(new View(context), Arrays.asList(on), expr, scope);
        assertEquals(2, view.bindings.size());
    }

    @Test
    public void filterEnabledKeepsTrueItems() {
        List input = Arrays.asList(off, on, off);
        // Only items whose predicate is true are kept, in their original order; a null list
        // returns the shared empty list instance.
        assertEquals(Arrays.asList(on), ViewUtils.filterEnabled(input, expr));
        assertSame(Collections.EMPTY_LIST, ViewUtils.filterEnabled(null, expr));
    }

    @Test
    public void hasFocusCandidateAncestorLooksUpward() {
        FrameLayout root = new FrameLayout(context), middle = new FrameLayout(context);
        View leaf = new View(context);
        root.addView(middle);
        middle.addView(leaf);
        // With no tags anywhere, no ancestor qualifies.
        assertFalse(ViewUtils.hasFocusCandidateAncestor(leaf));
        root.setTag(R.id.has_focus_candidate, Boolean.TRUE);
        middle.setTag(R.id.has_focus_candidate, Boolean.FALSE);
        // The FALSE tag on the middle view does not stop the search, which goes on up to root's
        // TRUE tag.
        assertTrue(ViewUtils.hasFocusCandidateAncestor(leaf));
        // Only ancestors are checked, so root's own tag does not count for root.
        assertFalse(ViewUtils.hasFocusCandidateAncestor(root));
    }

    @Test
    public void createBuildsFromTheContainersContext() {
        // The container returns the application context for Context and null for any other type.
        l3.ComponentContainer container = type -> type == Context.class ? context : null;
        // Variant 0 and variant 4 build different component types, each holding the container's
        // context.
        assertSame(context, ((v8) new ConfigFactory(0).create(container)).context);
        assertSame(context, ((b8) new ConfigFactory(4).create(container)).context);
    }
}
