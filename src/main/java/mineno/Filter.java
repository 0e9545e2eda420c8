/*
 * Copies the elements of a collection that pass a Condition into another collection, in iteration
 * order; the condition starts as BYPASS, so an unconfigured filter copies everything.
 */
package mineno;

import java.util.ArrayList;
import java.util.Collection;

public class Filter<T> {

    @SuppressWarnings("unchecked")
    protected Condition<T> condition = (Condition<T>) Condition.BYPASS;

    public void setCondition(Condition<T> condition) {
        this.condition = condition;
    }

    /**
     * Subclasses can override this to pick the result type; the default list keeps order and
     * duplicates.
     */
    protected Collection<T> createFilteredCollection() {
        return new ArrayList<T>();
    }

    public Collection<T> filter(Collection<T> from) {
        Collection<T> filtered = createFilteredCollection();

        filter(from, filtered);
        return filtered;
    }

    public void filter(Collection<T> from, Collection<T> filtered) {
        for (T t : from)
            if (condition.accept(t)) filtered.add(t);
    }
}
