// Stand-in for kotlinx.coroutines' Flow: a cold stream that is collected into a sink (Kotlin, for its suspend member).
package flow

interface Stream {
    suspend fun invokeSuspend(collector: Sink)
}
