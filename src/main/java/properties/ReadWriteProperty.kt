/*
 * Adds a setValue operator to ReadOnlyProperty so implementers can back var properties, as
 * ObservableProperty does.
 */
package properties

import kotlin.reflect.KProperty

interface ReadWriteProperty<in T, V> : ReadOnlyProperty<T, V> {
    override operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
