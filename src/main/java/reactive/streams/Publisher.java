/*
 * Declares a generic publisher type that has no members of its own.
 */
package reactive.streams;

public interface Publisher<T> {
}
