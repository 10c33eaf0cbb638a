/*
 * Runs one cleanup pass as a coroutine body: invoke builds a fresh instance through create with
 * the same captured fields and calls invokeSuspend on it directly. The pass does anything only
 * when the transition's c() equals its target value.
 */
package app.ui.compose2

import U.T0_2

/**
 * Once the transition has settled, completes the transitions of the visible entries and
 * drops the state kept for every entry other than the current one.
 */
class SelectionPruneCoroutine(
    val transition: u.l0_2<*>,
    val entryStates: MutableMap<Any?, Any?>,
    val visibleEntries: T0_2<*>,
    val navigator: C3.i_2,
    completion: O6.d_2<Any?>?,
) : Q6.i_2(2, completion), (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: O6.d_2<*>): O6.d_2<Unit> {
        return SelectionPruneCoroutine(transition, entryStates, visibleEntries, navigator, completion as O6.d_2<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val coroutine = create(p1 as j7.G_2, p2 as O6.d_2<*>) as SelectionPruneCoroutine
        coroutine.invokeSuspend(Unit)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Any?): Any? {
        i6.c_2.O(result)
        val state = transition
        val current = state.c()
        val target = state.d
        if (current == target.value) {
            for (entry in visibleEntries.value as List<B3.m_2>) {
                navigator.b().b(entry)
            }
            // Keys are collected first and removed in a second loop, because removing from
            // entryStates while iterating it can throw ConcurrentModificationException on standard
            // maps; e.g. keys a, b and c with the target entry's y equal to b leave only b.
            val others = LinkedHashMap<Any?, Any?>()
            for ((key, value) in entryStates) {
                if (key != (target.value as B3.m_2).y) {
                    others[key] = value
                }
            }
            for ((key, _) in others) {
                entryStates.remove(key)
            }
        }
        return Unit
    }
}
