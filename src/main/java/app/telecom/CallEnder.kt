package app.telecom

/**
 * Ends the ongoing call; true when it was ended.
 */
interface CallEnder {
    fun endCall(): Boolean
}
