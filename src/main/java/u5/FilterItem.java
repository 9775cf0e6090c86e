package u5;

import i5.Condition;

// A list element that is shown while its condition holds.
public final class FilterItem {
    /**
     * Set once, so a different condition needs a new item.
     */
    public final Condition condition;

    public FilterItem(Condition condition) {
        this.condition = condition;
    }
}
