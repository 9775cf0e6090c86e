/*
 * Declares an empty final class that holds nothing and does nothing.
 */
package q4;

public final class n_2 {
}
