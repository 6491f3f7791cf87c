/*
 * Keeps only the latest sent value and pushes it to every open subscription, each of which is a
 * LinkedChannel. All mutable state sits in _state, which holds either a State (current value plus
 * an immutable subscriber array) or a ClosedState. Each change builds a new object and installs it
 * with a compare-and-set loop, so readers never see a half-updated array. Sends go through
 * trySetValue, which the _updating flag guards. Opening a subscription replays the current value.
 * Closing swaps in ClosedState, closes every subscriber, then runs the one registered close
 * handler once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.net

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause1

@ExperimentalCoroutinesApi
class ConflatedBroadcastChannel<E>() : BroadcastChannel<E> {
    /**
     * Terminal state. With a null cause, sends fail with ClosedSendChannelException and reads with
     * IllegalStateException; a non-null cause is returned for both.
     */
    class ClosedState(@JvmField val cause: Throwable?) {
        fun getSendException(): Throwable = cause
            ?: ClosedSendChannelException("Channel was closed")

        fun getReceiveException(): Throwable = cause
            ?: IllegalStateException("Channel was closed")
    }
    /**
     * Immutable snapshot: value is UNDEFINED until first set, and a null array means no
     * subscribers. Every change replaces the whole object.
     */
    class State<E>(@JvmField val value: Any?, @JvmField val subscribers: Array<Subscriber<E>?>?)

    /**
     * Per-subscription queue; offerInternal is made public so the parent channel can push values
     * into it.
     */
    class Subscriber<E>(
        @JvmField val broadcastChannel: ConflatedBroadcastChannel<E>
    ) : LinkedChannel<E>(), ReceiveChannel<E> {
        public override fun offerInternal(element: E): Any = super.offerInternal(element)

        /**
         * When close succeeds, the subscriber is dropped from the parent's array, so a closed
         * subscription gets no later values.
         */
        override fun onCloseIdempotent(cause: Throwable?): Boolean {
            val result = close(cause)
            if (result) broadcastChannel.removeSubscriber(this)
            return result
        }
    }

    companion object {
        @JvmField val CLOSED_EMPTY = ClosedState(null)
        @JvmField val UNDEFINED = SymbolValue("UNDEFINED")
        /**
         * Starting state for the no-argument constructor: no value and no subscribers.
         */
        @JvmField val INITIAL_STATE = State<Any?>(UNDEFINED, null)

        /**
         * These updaters find the volatile fields below by name through reflection, so renaming a
         * field breaks them at runtime.
         */
        @JvmField val STATE: AtomicReferenceFieldUpdater<ConflatedBroadcastChannel<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConflatedBroadcastChannel::class.java, Any::class.java, "_state")
        @JvmField val UPDATING: AtomicIntegerFieldUpdater<ConflatedBroadcastChannel<*>> =
            AtomicIntegerFieldUpdater.newUpdater(ConflatedBroadcastChannel::class.java, "_updating")
        @JvmField val ON_CLOSE_HANDLER: AtomicReferenceFieldUpdater<ConflatedBroadcastChannel<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(ConflatedBroadcastChannel::class.java, Any::class.java, "onCloseHandler")
    }

    @JvmField
    @Volatile
    var _state: Any = INITIAL_STATE  // State | Closed
    @JvmField
    @Volatile
    var _updating = 0 // 0 - not updating, 1 - updating
    @JvmField
    @Volatile
    var onCloseHandler: Any? = null

    constructor(value: E) : this() {
        // lazySet is an ordered write without a full fence; it runs during construction, before
        // the instance reaches any caller.
        STATE.lazySet(this, State<E>(value, null))
    }

    /**
     * Returns current value of this conflated broadcast channel or `null` if it was not initialized yet
     * or is already closed.
     */
    val value: E?
        get() {
            val state = this._state
            if (state is ClosedState) return null
            check(state is State<*>) { "Invalid state $state" }
            val value = state.value
            // UNDEFINED is mapped to null, so callers can't tell a stored null from no value;
            // getValueOrThrow makes that distinction.
            return if (value !== UNDEFINED) value as E else null
        }

    /**
     * Returns current value of this conflated broadcast channel or
     * throws [IllegalStateException] if it was not initialized yet.
     * If the channel is closed, its close cause is thrown instead.
     */
    fun getValueOrThrow(): E {
        val state = this._state
        if (state is ClosedState) {
            throw state.getReceiveException()
        }
        check(state is State<*>) { "Invalid state $state" }
        if (state.value === UNDEFINED) error("No value")
        return state.value as E
    }

    public override val isClosedForSend: Boolean
        get() = _state is ClosedState

    public override val isFull: Boolean
        get() = false

    /**
     * The channel never fills because each new value replaces the last, so offer returns true or
     * throws the close exception.
     */
    public override fun offer(element: E): Boolean {
        val closed = trySetValue(element)
        if (closed != null) throw closed.getSendException()
        return true
    }

    public override suspend fun sendValue(element: E) {
        val closed = trySetValue(element)
        if (closed != null) throw closed.getSendException()
    }

    public override val onSend: SelectClause1<E, SendChannel<E>>
        get() = object : SelectClause1<E, SendChannel<E>> {
            public override fun <R> registerSelectClause1(select: CancellableContinuation<R>, param: E, block: suspend (SendChannel<E>) -> R) {
                registerSelectSend(select, param, block)
            }
        }

    public override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) {
        // Only one handler may ever be registered. A second call throws, with a different message
        // once the first handler has already run.
        if (!ON_CLOSE_HANDLER.compareAndSet(this, null, handler)) {
            val current = onCloseHandler
            if (current === ON_CLOSE_HANDLER_INVOKED) {
                throw IllegalStateException("Another handler was already registered and successfully invoked")
            }
            throw IllegalStateException("Another handler was already registered: $current")
        }

        val state = this._state
        // Covers a close that happened before registration. The CAS to ON_CLOSE_HANDLER_INVOKED
        // races with invokeCloseHandler, so the handler runs exactly once.
        if (state is ClosedState && ON_CLOSE_HANDLER.compareAndSet(this, handler, ON_CLOSE_HANDLER_INVOKED)) {
            handler(state.cause)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
    public override fun close(cause: Throwable?): Boolean = closeSubscribers(cause)

    public override fun cancel(cause: CancellationException?) {
        closeSubscribers(cause)
    }

    override fun closeSubscribers(cause: Throwable?): Boolean {
        while (true) { // lock-free loop on state
            val state = this._state
            if (state is ClosedState) return false // already closed for send, ignore
            check(state is State<*>) { "Invalid state $state" }
            // A null cause reuses the shared CLOSED_EMPTY instance instead of allocating.
            val update = if (cause == null) CLOSED_EMPTY else ClosedState(cause)
            // Subscribers are closed and the handler run only after this CAS wins, so each happens
            // once. A failed CAS means a value or subscriber changed the state, and the loop
            // retries on the fresh state.
            if (STATE.compareAndSet(this, state, update)) {
                // notify all subscribers
                (state as State<E>).subscribers?.forEach {
                    it?.close(cause)
                }
                invokeCloseHandler(cause)
                return true // closed successfully
            }
        }
    }

    private fun invokeCloseHandler(cause: Throwable?) {
        val handler = onCloseHandler
        // Skips a missing or already-run handler; the CAS stops a concurrent invokeOnClose from
        // also running it.
        if (handler != null && handler !== ON_CLOSE_HANDLER_INVOKED &&
            ON_CLOSE_HANDLER.compareAndSet(this, handler, ON_CLOSE_HANDLER_INVOKED)
        ) {
            @Suppress("UNCHECKED_CAST")
            (handler as (cause: Throwable?) -> Unit)(cause)
        }
    }

    override fun openSubscription(): ReceiveChannel<E> {
        val subscriber = Subscriber(this)
        while (true) { // lock-free loop on state
            val state = this._state
            if (state is ClosedState) {
                // A subscription opened after close is handed back already closed with the same
                // cause, so receiving from it fails at once.
                subscriber.close(state.cause) // immediately close new subscription
                return subscriber
            }
            check(state is State<*>) { "Invalid state $state" }
            val value = state.value
            // The current value is queued before the subscriber is published, so it receives the
            // latest value before any later one.
            if (value !== UNDEFINED) subscriber.offerInternal(value as E)
            val update = State(value, addSubscriber((state as State<E>).subscribers, subscriber))
            if (STATE.compareAndSet(this, state, update)) return subscriber
        }
    }

    private fun trySetValue(value: E): ClosedState? {
        // If another send holds the flag, this call returns null without storing its value. The
        // caller then reports success, but the element is dropped in favor of the concurrent one.
        if (!UPDATING.compareAndSet(this, 0, 1)) return null
        try {
            while (true) { // lock-free loop on state
                val state = this._state
                if (state is ClosedState) return state
                check(state is State<*>) { "Invalid state $state" }
                // The subscriber array is carried over unchanged; only the value is replaced.
                val update = State<E>(value, (state as State<E>).subscribers)
                if (STATE.compareAndSet(this, state, update)) {
                    // Values are pushed only after the CAS wins, so subscribers receive exactly
                    // the values that became current.
                    state.subscribers?.forEach { it?.offerInternal(value) }
                    return null
                }
            }
        } finally {
            // Runs even when check throws, so the flag can't stay stuck at 1 and block every later
            // send.
            this._updating = 0
        }
    }

    private fun <R> registerSelectSend(select: CancellableContinuation<R>, element: E, block: suspend (SendChannel<E>) -> R) {
        // A false result means another clause already won this select, so nothing is sent.
        if (!select.trySelect(null)) return
        val closed = trySetValue(element)
        if (closed != null) {
            select.resumeSelectWithException(closed.getSendException())
            return
        }
        // Starts the clause body directly, with this channel as its argument, resuming the
        // select's completion.
        block.startCoroutineUnintercepted(this, select.completion)
    }

    private fun addSubscriber(subscribers: Array<Subscriber<E>?>?, subscriber: Subscriber<E>): Array<Subscriber<E>?> = when (subscribers) {
        // Copy-on-write: an empty list becomes a one-slot array, and otherwise a new array one
        // longer is returned, e.g. 2 subscribers become a fresh array of 3.
        null -> arrayOfNulls<Subscriber<E>>(1).apply { set(0, subscriber) }
        else -> subscribers + subscriber
    }

    private fun removeSubscriber(subscriber: Subscriber<E>) {
        while (true) { // lock-free loop on state
            val state = this._state
            // Closing already closed every subscriber and dropped the array, so there is nothing
            // to remove.
            if (state is ClosedState) return // is closed -- ignore
            check(state is State<*>) { "Invalid state $state" }
            val update = State(state.value, removeFromArray((state as State<E>).subscribers!!, subscriber))
            if (STATE.compareAndSet(this, state, update)) return
        }
    }

    private fun removeFromArray(subscribers: Array<Subscriber<E>?>, subscriber: Subscriber<E>): Array<Subscriber<E>?>? {
        val size = subscribers.size
        val index = subscribers.indexOf(subscriber)
        assert { index >= 0 }
        // A single subscriber leaves null, meaning no subscribers. Otherwise the slots on each
        // side of index are copied, e.g. size 3 and index 1 copy [0,1) and [2,3) into a new array
        // of 2.
        return when (size) {
            1 -> null
            else -> {
                val destination: Array<Subscriber<E>?> = arrayOfNulls(size - 1)
                subscribers.copyInto(destination, 0, 0, index)
                subscribers.copyInto(destination, index, index + 1, size)
                destination
            }
        }
    }
}
