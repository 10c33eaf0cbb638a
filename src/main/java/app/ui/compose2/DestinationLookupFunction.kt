/*
 * Computes a transition for a navigation entry by asking each node yielded from B3.f_2.d for a
 * transition factory and returning the first non-null result. The navigator's boolean state c
 * selects which factory field is read: F or G when it is true, D or E when it is false, with
 * [variant] picking the first or second of each pair and the result type t.D_2 or t.E_2. Only
 * C3.h_2 nodes are asked; when none yields a transition, popFallback or fallback supplies it.
 */
package app.ui.compose2

/**
 * Walks the destination hierarchy for the first transition a destination provides and
 * otherwise uses the fallback. Variant 0 looks at the target state, any other variant at the
 * initial state; the navigator's pop flag picks between the pop and the regular lookup.
 */
class DestinationLookupFunction(
    val navigator: C3.i_2,
    val popFallback: (Any?) -> Any?,
    val fallback: (Any?) -> Any?,
    val variant: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as t.l_2<*>
        return when (variant) {
            0 -> {
                // The entry from scope.c() must carry a C3.h_2 in u, or this cast throws before
                // any lookup happens.
                val destination = (scope.c() as B3.m_2).u as C3.h_2
                // A null flag value fails the Boolean cast, so the state must hold true or false
                // when this runs.
                if (navigator.c.value as Boolean) {
                    // The loop stops at the first node whose factory exists and returns non-null,
                    // so an earlier node overrides every later one; e.g. if the first node's F is
                    // null and the second's returns a transition, the second's is used.
                    for (node in B3.f_2.d(destination)) {
                        val transition = when (node) {
                            is C3.h_2 -> {
                                val factory = node.F as ((Any?) -> Any?)?
                                if (factory != null) factory.invoke(scope) as t.D_2? else null
                            }
                            is C3.f_2 -> null
                            else -> null
                        }
                        if (transition != null) {
                            return transition
                        }
                    }
                    // Reached only when no node produced a transition, including when the sequence
                    // is empty.
                    popFallback.invoke(scope) as t.D_2?
                } else {
                    for (node in B3.f_2.d(destination)) {
                        val transition = when (node) {
                            is C3.h_2 -> {
                                val factory = node.D as ((Any?) -> Any?)?
                                if (factory != null) factory.invoke(scope) as t.D_2? else null
                            }
                            is C3.f_2 -> null
                            else -> null
                        }
                        if (transition != null) {
                            return transition
                        }
                    }
                    fallback.invoke(scope) as t.D_2?
                }
            }
            else -> {
                // Same walk as above, but the entry comes from scope.a() and its u must again be a
                // C3.h_2.
                val destination = (scope.a() as B3.m_2).u as C3.h_2
                if (navigator.c.value as Boolean) {
                    for (node in B3.f_2.d(destination)) {
                        val transition = when (node) {
                            is C3.h_2 -> {
                                val factory = node.G as ((Any?) -> Any?)?
                                if (factory != null) factory.invoke(scope) as t.E_2? else null
                            }
                            is C3.f_2 -> null
                            else -> null
                        }
                        if (transition != null) {
                            return transition
                        }
                    }
                    popFallback.invoke(scope) as t.E_2?
                } else {
                    for (node in B3.f_2.d(destination)) {
                        val transition = when (node) {
                            is C3.h_2 -> {
                                val factory = node.E as ((Any?) -> Any?)?
                                if (factory != null) factory.invoke(scope) as t.E_2? else null
                            }
                            is C3.f_2 -> null
                            else -> null
                        }
                        if (transition != null) {
                            return transition
                        }
                    }
                    fallback.invoke(scope) as t.E_2?
                }
            }
        }
    }
}
