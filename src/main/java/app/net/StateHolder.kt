package app.net

class StateHolder(
    @JvmField val state: IncompleteState
)
