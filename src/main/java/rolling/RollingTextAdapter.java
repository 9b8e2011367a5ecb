package rolling;

import java.util.List;

/**
 * Feeds a rolling text view: the items and the text shown for each.
 */
public abstract class RollingTextAdapter<T> {
    private final List<T> items;

    public RollingTextAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract CharSequence getText(T item);

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public CharSequence getTextAt(int position) {
        return getText(items.get(position));
    }
}
