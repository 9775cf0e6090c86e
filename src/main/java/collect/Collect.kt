package collect

import app.support.TaskResult
import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    /**
     * Runs on the caller's thread before returning, so exceptions reach the caller.
     */
    override fun execute(command: Runnable) = command.run()
}

/** The empty optional: nothing was downloaded, so the model stays as it is (ready). */
class Absent private constructor() : TaskResult {
    override fun isReady() = true

    companion object {
        val INSTANCE = Absent()
    }
}

/** An immutable set, in the order its elements were given. */
open class FrozenSet(private val items: Set<Any?>) {
    val size get() = items.size

    /**
     * Iterates a snapshot list, so the set itself never changes through it.
     */
    fun unmodifiableIterator(): Iterator<Any?> = items.toList().iterator()

    companion object {
        // Takes the first n elements and merges duplicates, so [a, b, a] with n 3 gives size 2.
        fun construct(n: Int, elements: Array<Any?>) = FrozenSet(elements.take(n).toCollection(LinkedHashSet()))
    }
}

class EmptyFrozenSet private constructor() : FrozenSet(emptySet()) {
    companion object {
        val INSTANCE = EmptyFrozenSet()
    }
}

class SingletonFrozenSet(element: Any?) : FrozenSet(setOf(element))

/** Immutable list over the first [elementCount] slots of an array. */
class FrozenList(val elementCount: Int, private val elements: Array<Any?>) : AbstractList<Any?>() {
    override val size get() = elementCount

    override fun get(index: Int) = elements[index]
}

object FrozenLists {
    fun asList(n: Int, elements: Array<Any?>) = FrozenList(n, elements)
}
