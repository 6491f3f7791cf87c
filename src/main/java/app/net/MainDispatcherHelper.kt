/*
 * Provides main-thread coroutine support on Android: a main dispatcher built on an asynchronous
 * Handler for the main Looper, a suspending wait for the next Choreographer frame, and a way to
 * turn any Handler into a dispatcher. awaitFrame first reads the cached Choreographer. When none
 * is cached, it hops to Dispatchers.Main, where awaitNextFrame fetches and stores the main
 * thread's instance before posting the frame callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

@file:JvmName("MainDispatcherHelper")

package app.net

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlin.DeprecationLevel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerContext

@Deprecated(
    "Use Dispatchers.Main instead",
    level = DeprecationLevel.HIDDEN
)
@JvmField
val MAIN_DISPATCHER: HandlerDispatcher? = try {
    HandlerContext(Looper.getMainLooper().asHandler(true), "Main")
} catch (e: Throwable) {
    null
}

/**
 * Suspends until the next frame by posting to [Choreographer].
 */
suspend fun awaitFrame(): Long = suspendCancellableCoroutine { cont ->
    // fast path - the choreographer is already known
    val choreographer = choreographer
    if (choreographer != null) {
        choreographer.postFrameCallback(cont)
        return@suspendCancellableCoroutine
    }
    // otherwise obtain the choreographer on the main dispatcher first
    Dispatchers.Main.dispatch(EmptyCoroutineContext, Runnable {
        awaitNextFrame(cont)
    })
}

private fun Choreographer.postFrameCallback(cont: CancellableContinuation<Long>) {
    this.postFrameCallback(object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            cont.resumeOnDispatcher(DispatcherKt.unconfined, frameTimeNanos)
        }
    })
}

private fun awaitNextFrame(cont: CancellableContinuation<Long>) {
    // Choreographer.getInstance returns the instance for the calling thread's looper, so this must
    // run on the main thread. The result is cached in the volatile field for later fast-path
    // calls.
    val choreographer = choreographer ?: Choreographer.getInstance()!!.also { choreographer = it }
    choreographer.postFrameCallback(cont)
}

@Volatile
private var choreographer: Choreographer? = null

/**
 * Properly creates [Handler] instance.
 */
@VisibleForTesting
internal fun Looper.asHandler(async: Boolean): Handler {
    // Asynchronous handlers are not held back by sync barriers. API 28 exposes
    // Handler.createAsync, while older versions reach the hidden (Looper, Callback, Boolean)
    // constructor by reflection.
    if (!async || Build.VERSION.SDK_INT < 16) {
        return Handler(this)
    }
    if (Build.VERSION.SDK_INT >= 28) {
        val method = Handler::class.java.getDeclaredMethod(
            "createAsync",
            Looper::class.java
        )
        return method.invoke(null, this) as Handler
    }
    val constructor = try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
    } catch (ignored: NoSuchMethodException) {
        // Hidden constructor absent. Fall back to {@link Handler#Handler(Looper)}.
        return Handler(this)
    }
    // The final true argument asks for asynchronous messages.
    return constructor.newInstance(this, null, true)
}

private const val MAX_DELAY_NANOS = Long.MAX_VALUE / 2

/**
 * Converts an instance of [Handler] to a [HandlerDispatcher].
 */
@JvmName("from")
@JvmOverloads
fun Handler.asCoroutineDispatcher(name: String? = null): HandlerDispatcher = HandlerContext(this, name)
