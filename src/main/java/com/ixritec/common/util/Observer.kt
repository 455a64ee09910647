/*
 * Keeps a set of listeners behind its own lock; notify copies the set under the lock and calls the
 * consumer on the copy outside it, so a listener can add or remove listeners during notification.
 */
package com.ixritec.common.util

class Observer<T> {

    private val listeners = HashSet<T>()

    fun notify(consumer: (T) -> Unit) =
        synchronized(listeners) { ArrayList<T>(listeners) }.forEach(consumer)

    fun add(listener: T) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun remove(listener: T) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    fun hasSubscribers() = synchronized(listeners) { listeners.isNotEmpty() }

}
