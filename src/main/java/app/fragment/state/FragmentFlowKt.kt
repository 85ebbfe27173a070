/*
 * Collects a StateFlow in the fragment's lifecycle scope, passing each value to the callback while
 * the fragment is at least started.
 */
package app.fragment.state

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow

fun <T> Fragment.registerStateFlow(stateFlow: StateFlow<T>, collector: (T) -> Unit) = lifecycleScope.launchWhenStarted {
    val c = StateFlowCollector(collector)
    stateFlow.collect(c)
}
