/*
 * Holds one shared integer constant, set to zero in a static block.
 */
package app.constants;

public class Defaults {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    private Defaults() {
    }

    public interface Marker {

    }
}
