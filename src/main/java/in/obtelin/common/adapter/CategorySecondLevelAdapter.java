package in.obtelin.common.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Lists the given items; listeners is the click / long-click listener (the fragment).
 */
public class CategorySecondLevelAdapter extends FlexibleAdapter<Object> {

    /**
     * Public, so the fragment in another package can create it.
     */
    @SuppressWarnings("unchecked")
    public CategorySecondLevelAdapter(List<?> items, Object listeners) {
        super((List<Object>) items, listeners, false);
    }
}
