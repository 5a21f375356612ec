package kr.co.covi.coviad

/**
 * Thrown when a VAST document is blank, not well-formed, lacks an element that the parser reads or holds a value it cannot read.
 */
class CoviException(message: String) : Exception(message)
