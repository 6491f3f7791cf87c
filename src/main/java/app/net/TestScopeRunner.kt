/*
 * Runs a test body against a test coroutine context, then throws an AssertionError listing the
 * context's recorded exceptions if any of them is not a CancellationException.
 */
package app.net

import java.util.concurrent.CancellationException
import kotlinx.coroutines.test.TestCoroutineContext as TestScope

@Deprecated(
    level = DeprecationLevel.WARNING,
    message = "This API has been deprecated to integrate with Structured Concurrency.",
    replaceWith = ReplaceWith("testContext.runBlockingTest(testBody)", "kotlin.coroutines.test")
)
public fun runTest(
    testContext: TestScope = TestScope(),
    testBody: TestScope.() -> Unit
): Unit {
    testContext.testBody()
    // With no recorded exceptions, all returns true and the run passes.
    if (!testContext.exceptions.all { it is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n" + testContext.exceptions)
    }
}
