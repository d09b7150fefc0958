/*
 * Declares the getValue operator that lets an object act as a read-only delegate.
 */
package properties

import kotlin.reflect.KProperty

interface ReadOnlyProperty<in T, out V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
