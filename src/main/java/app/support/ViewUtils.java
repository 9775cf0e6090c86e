/*
 * Static view helpers that evaluate conditions against an i5.EvalContext and act on the result:
 * focusing a view, binding observed item conditions, or filtering items to those whose condition
 * is true. The ancestor check instead reads a Boolean view tag, has_focus_candidate, recursively
 * up the ViewGroup parent chain.
 */
package app.support;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ViewUtils {

    public static final void focusIfNeeded(View view, i5.Condition uiState, B4.FocusPolicy focusPolicy, i5.EvalContext expr) {
        // The result is cast to Boolean and unboxed, so a null or non-Boolean result throws.
        if ((Boolean) uiState.evaluate(expr)) {
            FocusPolicies.apply(view, focusPolicy);
            view.requestFocus();
        }
    }

    public static final void observeItems(View view, List list, i5.EvalContext expr, O5.ValueScope itemVS) {
        // A view that is not an ItemBindingView, or a null list, leads to no work. Otherwise each
        // item's observe result is bound in list order.
        if (view instanceof Q4.ItemBindingView) {
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // Each element must be a FilterItem, or the cast throws ClassCastException.
                    u5.FilterItem filterItem = (u5.FilterItem) it.next();
                    ((Q4.ItemBindingView) view).bind(filterItem.condition.observe(expr, itemVS));
                }
            }
        }
    }

    // Keeps only the items whose condition evaluates to true.
    public static final List filterEnabled(List list, i5.EvalContext expr) {
        // A null list yields the shared immutable empty list, while a non-null list always yields
        // a new ArrayList, even when no item passes.
        if (list != null) {
            ArrayList filtered = new ArrayList<>();
            for (Object item : list) {
                if ((Boolean) ((u5.FilterItem) item).condition.evaluate(expr)) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
        return Collections.EMPTY_LIST;
    }

    // Walks up the parents looking for one tagged as a focus candidate.
    public static final boolean hasFocusCandidateAncestor(View view) {
        View view2;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            view2 = (ViewGroup) parent;
        } else {
            view2 = null;
        }
        // A parent that is not a ViewGroup, including null at the root, ends the walk with false.
        if (view2 == null) {
            return false;
        }
        Object tag = view2.getTag(R.id.has_focus_candidate);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        // A tag that is missing or not a Boolean counts as false. For example, if the parent's tag
        // is false and the grandparent's is true, the recursive call returns true.
        if ((bool != null ? bool.booleanValue() : false) || hasFocusCandidateAncestor(view2)) {
            return true;
        }
        return false;
    }
}
