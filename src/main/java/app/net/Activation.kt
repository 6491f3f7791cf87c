/*
 * Holds two status strings that are read as authorization flags; both stay null until they are
 * set.
 */
package app.net

/**
 * The user's authorizations for automatic actions: sendRedpktStatus "1" lets red packets be sent
 * for them; authStatus is null until an authorization code was activated, then "1" on, "0" off.
 */
class Activation {
    var sendRedpktStatus: String? = null
    var authStatus: String? = null
}
