/*
 * States of the heartbeat watchdog: events flowing normally, or the heartbeat timed out.
 */
package ch.tutti.messaging.data.datasource.remote

internal sealed class StreamFlowState {

    data object DataEmitting : StreamFlowState()

    data object HeartbeatMissing : StreamFlowState()
}
