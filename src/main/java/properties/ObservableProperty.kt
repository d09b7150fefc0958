/*
 * Provides a property delegate that stores one value and guards writes. setValue asks
 * beforeChange, which allows every write unless overridden. Only when it returns true is the new
 * value stored and afterChange called with the old and new values.
 */
package properties

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(private var value: V) : ReadWriteProperty<Any?, V> {

    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
    protected open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V) = true

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = this.value
        // A false result leaves the stored value unchanged and skips afterChange.
        if (beforeChange(property, oldValue, newValue)) {
            this.value = newValue
            afterChange(property, oldValue, newValue)
        }
    }

    override fun toString(): String = "ObservableProperty(value=$value)"
}
