/*
 * Exposes DefaultDispatcher as the package-wide dispatcher, typed as BaseDispatcher.
 */
package app.net

val dispatcher: BaseDispatcher = DefaultDispatcher
