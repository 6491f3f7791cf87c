/*
 * Static Java entry points for operations on CoroutineJob and CoroutineContext values and on
 * Futures, where each method makes exactly one call to JobExtKt or FutureJobKt and returns that
 * call's result, if any, unchanged. No state is kept and no call order is needed. Nothing is
 * checked or caught here: the NotNull and Nullable annotations only document intent, and any
 * exception from a callee reaches the caller. Methods deprecated at HIDDEN level remain in the
 * bytecode for already compiled callers, while Kotlin source can no longer call them.
 */
package app.net;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.DeprecationLevel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtilsKt {
  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final boolean handleCoroutineException(@NotNull CoroutineContext $receiver, @Nullable Throwable e) {
    // Returns the callee's boolean as is; a null e is forwarded rather than rejected.
    return JobExtKt.cancelJobWithCause($receiver, e);
  }

  @InternalCoroutinesApi
  @NotNull
  public static final DisposableHandle toJobFromAction(@NotNull Function0<Unit> $receiver) {
    // The Function0 receiver is handed over unchanged, and the returned DisposableHandle comes
    // entirely from JobExtKt.toDisposable.
    return JobExtKt.toDisposable($receiver);
  }

  @NotNull
  public static final ScopeJob asDeferred(@Nullable CoroutineJob $receiver) {
    // A null receiver is allowed by the annotation and passed straight through, so its handling
    // rests with createCompletableJob.
    return JobExtKt.createCompletableJob($receiver);
  }

  /**
   * mask and marker go to the callee untouched; this class gives them no meaning, and the other
   * Defaults methods below follow the same pass-through.
   */
  public static ScopeJob createScopeJobDefaults(CoroutineJob job, int mask, Object marker) {
    return JobExtKt.createScopeJobDefaults(job, mask, marker);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  @JvmName(
      name = "Job"
  )
  @NotNull
  public static final CoroutineJob asJob(@Nullable CoroutineJob $receiver) {
    // As in asDeferred, a null receiver is forwarded to createJob unchanged.
    return JobExtKt.createJob($receiver);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final void cancelChildren(@NotNull CoroutineContext $receiver) {
    JobExtKt.cancelContext($receiver);
  }

  public static CoroutineJob ensureJobDefaults(CoroutineJob job, int mask, Object marker) {
    return JobExtKt.ensureJobDefaults(job, mask, marker);
  }

  /**
   * The methods taking a CancellationException reason, this one included, carry no deprecation, so
   * Kotlin code can still call them; the hidden ones take a Throwable or nothing extra.
   */
  public static final void cancelContext(@NotNull CoroutineContext $receiver, @Nullable CancellationException reason) {
    JobExtKt.cancelCoroutine($receiver, reason);
  }

  public static final void reportFailure(@NotNull CoroutineJob $receiver, @NotNull String message, @Nullable Throwable error) {
    JobExtKt.cancelWithMessage($receiver, message, error);
  }

  public static void cancelContextDefaults(CoroutineContext context, CancellationException reason, int mask, Object marker) {
    JobExtKt.cancelContextDefaults(context, reason, mask, marker);
  }

  public static void reportFailureDefaults(CoroutineJob job, String message, Throwable error, int mask, Object marker) {
    JobExtKt.reportFailureDefaults(job, message, error, mask, marker);
  }

  public static boolean cancelContextWithCauseDefaults(CoroutineContext context, Throwable cause, int mask, Object marker) {
    return JobExtKt.cancelContextWithCauseDefaults(context, cause, mask, marker);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final void releaseContext(@NotNull CoroutineContext $receiver) {
    JobExtKt.cancelChildrenDeprecated($receiver);
  }

  @Nullable
  public static final Object joinJob(@NotNull CoroutineJob $receiver, @NotNull Continuation<? super Unit> continuation) {
    // Java-side form of a suspending call: the caller supplies the Continuation, and the Object
    // returned by JobExtKt.join is passed back, which under Kotlin's suspend convention may be the
    // suspension marker rather than a finished result.
    return JobExtKt.join($receiver, continuation);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final void failContext(@NotNull CoroutineContext $receiver, @Nullable Throwable cause) {
    JobExtKt.cancelContextChildrenWithCause($receiver, cause);
  }

  public static final void abortContext(@NotNull CoroutineContext $receiver, @Nullable CancellationException reason) {
    JobExtKt.cancelContextChildren($receiver, reason);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final void failJob(@NotNull CoroutineJob $receiver, @Nullable Throwable cause) {
    JobExtKt.cancelJobChildrenWithCause($receiver, cause);
  }

  @kotlin.Deprecated(
      level = DeprecationLevel.HIDDEN,
      message = "Since 1.2.0, binary compatibility with versions <= 1.1.x"
  )
  public static final void completeJob(@NotNull CoroutineJob $receiver) {
    JobExtKt.cancelAllChildren($receiver);
  }

  public static final void cancelJob(@NotNull CoroutineJob $receiver, @Nullable CancellationException reason) {
    JobExtKt.cancelJobChildren($receiver, reason);
  }

  public static final void cancelFutureOnCompletion(@NotNull CancellableContinuation2<?> $receiver, @NotNull Future<?> future) {
    // One of the two methods that delegate to FutureJobKt instead of JobExtKt; unlike futureToJob
    // it returns nothing.
    FutureJobKt.cancelFutureOnCompletion($receiver, future);
  }

  public static void abortContextDefaults(CoroutineContext context, CancellationException reason, int mask, Object marker) {
    JobExtKt.abortContextDefaults(context, reason, mask, marker);
  }

  public static void failContextDefaults(CoroutineContext context, Throwable cause, int mask, Object marker) {
    JobExtKt.failContextDefaults(context, cause, mask, marker);
  }

  public static void failJobDefaults(CoroutineJob job, Throwable cause, int mask, Object marker) {
    JobExtKt.failJobDefaults(job, cause, mask, marker);
  }

  public static void cancelJobDefaults(CoroutineJob job, CancellationException reason, int mask, Object marker) {
    JobExtKt.cancelJobDefaults(job, reason, mask, marker);
  }

  @NotNull
  public static final DisposableHandle attachCompletion(@NotNull CoroutineJob $receiver, @NotNull DisposableHandle handle) {
    return JobExtKt.disposeOnCompletion($receiver, handle);
  }

  @InternalCoroutinesApi
  @NotNull
  public static final DisposableHandle futureToJob(@NotNull CoroutineJob $receiver, @NotNull Future<?> future) {
    // Returns the DisposableHandle produced by FutureJobKt.futureToJob for this job and future.
    return FutureJobKt.futureToJob($receiver, future);
  }

  public static final void ensureCompleted(@NotNull CoroutineContext $receiver) {
    JobExtKt.ensureContextActive($receiver);
  }

  public static final boolean isActiveContext(@NotNull CoroutineContext $receiver) {
    // Returns isContextActive's answer for the receiver context without caching it.
    return JobExtKt.isContextActive($receiver);
  }

  public static final void ensureCompletion(@NotNull CoroutineJob $receiver) {
    JobExtKt.ensureJobActive($receiver);
  }
}
