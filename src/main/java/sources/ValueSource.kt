/*
 * Holds one value; @Volatile makes each write visible to other threads.
 */
package sources

class ValueSource(@Volatile var value: Any?)
