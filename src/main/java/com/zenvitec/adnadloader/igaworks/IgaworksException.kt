package com.zenvitec.adnadloader.igaworks

/**
 * A failure reported by the AdPopcorn SSP SDK, carrying the SDK's error message.
 */
class IgaworksException(message: String?) : Exception(message)
