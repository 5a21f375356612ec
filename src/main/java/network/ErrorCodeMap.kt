package network

/** The join's error codes and the message each shows. */
class ErrorCodeMap : HashMap<String, Int>() {
    init {
        put("401", nstation.R.string.ns_401)
        put("402", nstation.R.string.ns_402)
        put("403", nstation.R.string.ns_403)
        put("406", nstation.R.string.ns_406)
        put("407", nstation.R.string.ns_407)
        put("410", nstation.R.string.ns_410)
        put("411", nstation.R.string.ns_411)
        put("500", nstation.R.string.ns_500)
        put("501", nstation.R.string.ns_501)
        put("502", nstation.R.string.ns_502)
        put("503", nstation.R.string.ns_503)
        put("504", nstation.R.string.ns_504)
        put("900", nstation.R.string.ns_900)
    }
}
