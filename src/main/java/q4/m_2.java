/*
 * An empty final class with no members or behavior.
 */
package q4;

public final class m_2 {
}
