package in.obtelin.common.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Starts with no items and no listeners.
 */
public class CategorySecondLevelAdapter extends FlexibleAdapter<Object> {

    /**
     * Protected, so only this package or a subclass can create it.
     */
    protected CategorySecondLevelAdapter() {
        super(null, null, false);
    }
}
