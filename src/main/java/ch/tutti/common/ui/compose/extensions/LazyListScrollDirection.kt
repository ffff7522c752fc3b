/*
 * Direction values that rememberScrollDirection reports; IDLE means no position change.
 */
package ch.tutti.common.ui.compose.extensions

public enum class LazyListScrollDirection {
    UP,
    IDLE,
    DOWN,
}
