package app.net

abstract class ThrowableCallback : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        handleThrowable(throwable)
    }

    /**
     * Declared nullable, but invoke only ever passes a non-null throwable.
     */
    abstract fun handleThrowable(t:Throwable?)
}
