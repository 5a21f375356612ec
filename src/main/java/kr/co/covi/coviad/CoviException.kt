package kr.co.covi.coviad

/**
 * Thrown when a VAST document is blank or not well-formed.
 */
class CoviException(message: String) : Exception(message)
