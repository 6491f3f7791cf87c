/*
 * Undoes a semaphore acquisition when its waiter fails by returning the permit and then cancelling
 * the waiter's slot in its segment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.net

/**
 * A handler that cancels semaphore acquisition
 */
class CancelSemaphoreAcquisitionHandler(
    val semaphore: Semaphore2,
    val segment: SemaphoreSegment,
    val index: Int
) : ThrowableCallback() {
    override fun handleThrowable(cause: Throwable?) {
        semaphore.releasePermit()
        // If the slot cannot be cancelled, the next waiter is resumed instead.
        if (!segment.cancelSlot(index)) semaphore.resumeNextWaiter()
    }

    override fun toString(): String {
        return "CancelSemaphoreAcquisitionHandler[$semaphore, $segment, $index]"
    }
}
