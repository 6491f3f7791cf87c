@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
@file:OptIn(InternalCoroutinesApi::class)

package app.net

import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.tryCopyException

const val BASE_CONTINUATION_CLASS = "kotlin.coroutines.jvm.internal.BaseContinuationImpl"

const val STACK_TRACE_RECOVERY_CLASS = "kotlinx.coroutines.internal.StackTraceRecoveryKt"

/**
 * Resolved once at class load; if the lookup throws, the constant name is used instead.
 */
@JvmField
val baseContinuationImplClassName: String = runCatching {
    Class.forName(BASE_CONTINUATION_CLASS).canonicalName
}.getOrDefault(BASE_CONTINUATION_CLASS)

/**
 * Any failure of this class lookup falls back to STACK_TRACE_RECOVERY_CLASS.
 */
@JvmField
val stackTraceRecoveryClassName: String = runCatching {
    Class.forName("p.a.y.e.a.s.e.net.dp1").canonicalName
}.getOrDefault(STACK_TRACE_RECOVERY_CLASS)

@JvmName("recoverStackTrace")
fun <E : Throwable> recoverStackTrace(exception: E, continuation: Continuation<*>): E {
    // Only a CoroutineStackFrame can be walked for callers; any other continuation leaves the
    // exception unchanged.
    if (!RECOVER_STACK_TRACES || continuation !is CoroutineStackFrame) return exception
    return recoverStackTraceInternal(exception, continuation)
}

fun <E : Throwable> recoverStackTrace(exception: E): E {
    if (!RECOVER_STACK_TRACES) return exception
    // Copy the exception and strip the recovery machinery frames from the copy
    val copy = tryCopyException(exception) ?: return exception
    return copy.sanitizeStackTrace()
}

/**
 * Throws [exception], with a stack trace recovered from the calling continuation when possible.
 */
@Suppress("NOTHING_TO_INLINE")
suspend inline fun recoverAndThrow(exception: Throwable): Nothing {
    if (!RECOVER_STACK_TRACES) throw exception
    // Exposes the caller's continuation so its frames can be walked; the block only ever throws,
    // never returns.
    suspendCoroutineUninterceptedOrReturn<Nothing> {
        if (it !is CoroutineStackFrame) throw exception
        throw recoverStackTraceInternal(exception, it)
    }
}

fun <E : Throwable> recoverStackTraceInternal(exception: E, continuation: CoroutineStackFrame): E {
    // If a same-class cause with artificial frames is wrapped, recovery restarts from that cause
    // so markers do not nest.
    val (cause, recoveredStacktrace) = exception.causeAndStacktrace()
    val newException = tryCopyException(cause) ?: return exception
    val stacktrace = resolveStackTrace(continuation)
    // With no frames to add, the original is returned and the fresh copy is dropped.
    if (stacktrace.isEmpty()) return exception
    if (cause !== exception) {
        // Mutates stacktrace in place before it is merged.
        prependRecoveredTrace(recoveredStacktrace, stacktrace)
    }
    return mergeRecoveredTraces(cause, newException, stacktrace)
}

/**
 * Returns the original exception when [exception] wraps a cause of the same type
 * and carries an already recovered (artificial) stack trace.
 */
fun <E : Throwable> unwrap(exception: E): E {
    if (!RECOVER_STACK_TRACES) return exception
    val cause = exception.cause
    // Only a cause of exactly the same class counts as wrapped; a subclass does not.
    if (cause == null || cause.javaClass != exception.javaClass) return exception
    if (exception.stackTrace.any { it.isArtificial() }) {
        @Suppress("UNCHECKED_CAST")
        return cause as E
    }

    return exception
}

/**
 * Returns the wrapped cause and the current stack trace if the stack trace was already recovered,
 * otherwise the exception itself with an empty stack trace.
 */
@Suppress("UNCHECKED_CAST")
fun <E : Throwable> E.causeAndStacktrace(): Pair<E, Array<StackTraceElement>> {
    val cause = this.cause
    return if (cause != null && cause.javaClass == javaClass) {
        val currentTrace = stackTrace
        if (currentTrace.any { it.isArtificial() }) {
            (cause as E) to currentTrace
        } else {
            this to emptyArray()
        }
    } else {
        this to emptyArray()
    }
}

// Collects the stack trace elements of the frame and of all its callers
fun resolveStackTrace(continuation: CoroutineStackFrame): ArrayDeque<StackTraceElement> {
    val result = ArrayDeque<StackTraceElement>()
    continuation.getStackTraceElement()?.let { result.add(it) }
    var frame = continuation
    while (true) {
        // A null callerFrame ends the walk; frames with no element are skipped but walking
        // continues.
        frame = frame.callerFrame ?: break
        frame.getStackTraceElement()?.let { result.add(it) }
    }
    return result
}

fun StackTraceElement.isArtificial(): Boolean {
    return className.startsWith("\b\b\b")
}

fun Array<StackTraceElement>.frameIndex(className: String): Int =
    indexOfFirst { className == it.className }

fun StackTraceElement.elementWiseEquals(other: StackTraceElement): Boolean =
    lineNumber == other.lineNumber &&
        methodName == other.methodName &&
        fileName == other.fileName &&
        className == other.className

/**
 * Puts the frames that follow the last artificial frame of [recoveredStacktrace] in front of [result],
 * dropping a duplicate of the last element.
 */
fun prependRecoveredTrace(
    recoveredStacktrace: Array<StackTraceElement>,
    result: ArrayDeque<StackTraceElement>
) {
    // With no artificial frame, indexOfFirst gives -1 and the whole array is prepended. For [A,
    // marker, B, C] startIndex is 2, so C then B are added, giving B, C in front.
    val startIndex = recoveredStacktrace.indexOfFirst { it.isArtificial() } + 1
    val lastFrameIndex = recoveredStacktrace.size - 1
    for (i in lastFrameIndex downTo startIndex) {
        val element = recoveredStacktrace[i]
        // A frame equal to the current tail replaces that tail instead of appearing twice.
        if (element.elementWiseEquals(result.last)) {
            result.removeLast()
        }
        result.addFirst(recoveredStacktrace[i])
    }
}

/**
 * Gives [exception] the frames of [cause] up to the first continuation frame,
 * followed by a "Coroutine boundary" marker and the frames of [artificialStacktrace].
 */
fun <E : Throwable> mergeRecoveredTraces(
    cause: E,
    exception: E,
    artificialStacktrace: ArrayDeque<StackTraceElement>
): E {
    // The marker is added to the caller's deque, not a copy.
    artificialStacktrace.addFirst(createArtificialElement("Coroutine boundary"))
    val causeTrace = cause.stackTrace
    val indexOfContinuation = causeTrace.frameIndex(baseContinuationImplClassName).takeIf { it != -1 }
        ?: return exception.apply {
            this.stackTrace = artificialStacktrace.toTypedArray()
        }

    // For continuation index 3 and 5 deque elements, 8 slots; the two loops fill every slot, so
    // the cast below holds no nulls.
    val expectedSize = indexOfContinuation + artificialStacktrace.size
    val result = arrayOfNulls<StackTraceElement>(expectedSize)
    // Keep the frames above the first continuation frame
    for (i in 0 until indexOfContinuation) {
        result[i] = causeTrace[i]
    }
    var resultIndex = indexOfContinuation
    // Copy continuation frames
    for (element in artificialStacktrace) {
        result[resultIndex++] = element
    }

    @Suppress("UNCHECKED_CAST")
    exception.stackTrace = result as Array<StackTraceElement>
    return exception
}

/**
 * Replaces the frames up to and including the recovery class with a "Coroutine boundary" marker
 * and cuts the trace at the first continuation frame.
 */
fun <E : Throwable> E.sanitizeStackTrace(): E {
    val stackTrace = this.stackTrace
    val size = stackTrace.size
    val lastIntrinsic = stackTrace.frameIndex(stackTraceRecoveryClassName)
    val startIndex = lastIntrinsic + 1
    val endIndex = stackTrace.frameIndex(baseContinuationImplClassName)
    // For size 10, recovery frame at 2, continuation at 7: adjustment 3, length 5, the marker plus
    // frames 3 to 6. Without a recovery frame, startIndex is 0 and every frame before the
    // continuation follows the marker.
    val adjustment = if (endIndex == -1) 0 else size - endIndex
    val trace = Array(size - lastIntrinsic - adjustment) {
        if (it == 0) {
            createArtificialElement("Coroutine boundary")
        } else {
            stackTrace[startIndex + it - 1]
        }
    }
    setStackTrace(trace)
    return this
}

// Artificial frames are marked by a class name that starts with three backspace characters
@InternalCoroutinesApi
fun createArtificialElement(message: String): StackTraceElement {
    // The three leading backspaces are what isArtificial matches; line number -1.
    return StackTraceElement("\b\b\b($message", "\b", "\b", -1)
}
