package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty0

/**
 * A mutable property of type [V].
 *
 * @param V the type of value of the property.
 */
public interface SettableProperty<V> : KProperty0<V>, KMutableProperty<V> {
    /**
     * Setter of this property, invoked with the new value.
     */
    public interface Setter<V> : KMutableProperty.Setter<V>, (V) -> Unit

    /**
     * The setter associated with the property.
     */
    public override val setter: Setter<V>

    /**
     * Sets the value of this property.
     */
    public fun set(value: V)
}
