/*
 * Copies a collection into an array by walking its iterator, so the result holds what the iterator
 * actually yields even when that differs from size. The array grows when full and is trimmed or
 * null-terminated at the end.
 */
package compat.collections.arrays

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) return result
            // Grows by about half, so index 10 gives 31 ushr 1 = 15. If the computed size wraps to
            // no more than index, it is clamped to MAX_SIZE, or OutOfMemoryError is thrown once
            // that size is reached.
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                // overflow
                if (index >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) return result.copyOf(index)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                // overflow
                if (index >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // When the caller's array is only partly filled, a null after the last element
                // marks where the data ends.
                if (result === array) {
                    array[index] = null
                    return array
                }
                return result.copyOf(index)
            }
        }
    }
}

private const val MAX_SIZE = Int.MAX_VALUE - 2

private val EMPTY = emptyArray<Any?>()
