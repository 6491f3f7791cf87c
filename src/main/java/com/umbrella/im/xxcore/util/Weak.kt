/*
 * A property delegate over a WeakReference: reads return the referent, and writes replace the
 * reference.
 */
package com.umbrella.im.xxcore.util

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that holds its value weakly: it reads null once the value was collected. */
class Weak<T>(value: T? = null) : ReadWriteProperty<Any?, T?> {
    private var reference = WeakReference(value)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // Setting null stores a reference to null, so later reads give null.
        reference = WeakReference(value)
    }
}
