// Stand-in for kotlinx.coroutines' FlowCollector: what a flow is collected into.
package flow;

/**
 * This stub declares no emit, which FlowCollector has for each collected value.
 */
public interface Sink {
}
