/*
 * Searches the runtime class, then each superclass in turn, returning the first declared field
 * with the name, so a subclass field hides an inherited one.
 */
package com.dallelin.common.reflect

/** Reads a field of an object, private or inherited, by its name. */
class Reflection2 private constructor(private val target: Any) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getFieldValue(name: String): T {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                // The cast is unchecked by erasure; a wrong T fails only where the caller uses the
                // value.
                return type.getDeclaredField(name).apply { isAccessible = true }.get(target) as T
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    companion object {
        fun wrap(target: Any) = Reflection2(target)
    }
}
