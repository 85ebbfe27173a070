/*
 * Copies a collection's elements into an array by iterating, using size only as the starting
 * capacity, so the result holds exactly the elements the iterator produced. Both functions fill
 * slots in order, grow by about half when full, and trim to the iterated count. The second writes
 * into the caller's array when it is big enough and nulls the slot after the last element.
 */
package app.util.collections

import java.util.Arrays

/**
 * Returned when size is zero or the iterator is empty, so neither case allocates.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0

            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than slots: trim, so size 5 with 3 iterated returns length 3.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }
    }
    return EMPTY_ARRAY
}

/**
 * Like the first function, but it stores into array when size fits, otherwise into a new array of
 * the same component type created by reflection.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        // An empty collection still nulls array[0] when that slot exists.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0

            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // mark the end of the copied elements in the caller's array
                        array[next] = null
                        return array
                    }

                    // Here result is a separate array, so it is trimmed to the count instead of
                    // being terminated with null.
                    return Arrays.copyOf(result, next)
                }
                i = next
            }
        }

        // A nonzero size with an empty iterator is handled like an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
