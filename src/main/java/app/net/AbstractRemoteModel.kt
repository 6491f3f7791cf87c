/*
 * Abstract base extending ThrowableCallback and implementing WebActionCallback, adding no members.
 */
package app.net

abstract class AbstractRemoteModel : ThrowableCallback(), WebActionCallback
