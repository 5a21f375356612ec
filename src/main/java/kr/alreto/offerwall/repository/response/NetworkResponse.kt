package kr.alreto.offerwall.repository.response

/**
 * Base for server responses, where success means resultYn equals Y in any case.
 */
open class NetworkResponse {
    
    var resultYn: String? = null
    var message: String? = null
    
    val isSuccessful get() = resultYn?.uppercase() == "Y"
}
