package app.net

/** A view model whose view shows a loading dialog while a request runs. */
open class RequestViewModel : BaseViewModel()
