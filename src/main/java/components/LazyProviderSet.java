package components;

import java.util.HashSet;
import java.util.Set;

import providers.ValueProvider;

/** Provider values of a set; until values is made (resolved) new providers queue in providers. */
public final class LazyProviderSet {
    /**
     * Null until resolved; volatile, so other threads see the resolved set.
     */
    public volatile Set<Object> values;
    public final Set<ValueProvider> providers = new HashSet<>();
}
