package app.net

/** The user's authorizations for automatic actions: sendRedpktStatus "1" lets red packets be sent for them. */
class Activation {
    var sendRedpktStatus: String? = null
}
