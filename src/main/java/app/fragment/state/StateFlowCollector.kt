/*
 * Adapts a plain callback to FlowCollector, invoking it synchronously for each emitted value.
 */
package app.fragment.state

import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector<T>(
    private val collector: (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.invoke(value)
    }
}
