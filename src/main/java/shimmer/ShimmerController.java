package shimmer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the shimmer of every registered placeholder together. reset (or stop) halts them and
 * forgets them, so the next round registers its items afresh.
 */
public class ShimmerController {
    private final List<ShimmerItem> items = new ArrayList<>();

    public void addItem(ShimmerItem item) {
        items.add(item);
    }

    public void add(ShimmerItem item) {
        addItem(item);
    }

    public void start() {
        for (ShimmerItem item : items) {
            item.start();
        }
    }

    public void reset() {
        for (ShimmerItem item : items) {
            item.stop();
        }
        items.clear();
    }

    public void stop() {
        reset();
    }
}
