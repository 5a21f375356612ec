/*
 * Builds an Open Measurement native ad session from a Verification record. getNativeAdSession
 * copies the record's script URL, vendor and parameters into the object's fields, activates the
 * SDK, loads the measurement script through OmidScriptLoader, then hands a verification script
 * list built from those fields to the session context. The fields must be assigned before
 * createVerificationScripts runs because it reads them, and every call overwrites the values left
 * by the previous one.
 */
package app.omid

import android.content.Context
import verification.Verification
import com.iab.omid.library.covi.Omid
import com.iab.omid.library.covi.adsession.AdSession
import com.iab.omid.library.covi.adsession.AdSessionConfiguration
import com.iab.omid.library.covi.adsession.AdSessionContext
import com.iab.omid.library.covi.adsession.CreativeType
import com.iab.omid.library.covi.adsession.ImpressionType
import com.iab.omid.library.covi.adsession.Owner
import com.iab.omid.library.covi.adsession.Partner
import com.iab.omid.library.covi.adsession.VerificationScriptResource
import java.net.MalformedURLException
import java.net.URL

object NativeAdSessionFactory {
    private var jsResourceUrl = ""
    private var vendorKey = ""
    private var verificationParameters = ""

    private fun activateOmid(context: Context) {
        Omid.activate(context.applicationContext)
    }

    /**
     * A new URL is built on each call, so a malformed jsResourceUrl throws MalformedURLException
     * here, which getNativeAdSession declares.
     */
    private fun javascriptUrl(): URL = URL(this.jsResourceUrl)

    private fun createVerificationScripts(): List<VerificationScriptResource> {
        return listOf(
            if (verificationParameters.isEmpty()) {
                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(javascriptUrl())
            } else {
                VerificationScriptResource.createVerificationScriptResourceWithParameters(
                    vendorKey,
                    javascriptUrl(),
                    verificationParameters
                )
            }
        )
    }

    @Throws(MalformedURLException::class)
    fun getNativeAdSession(context: Context, customReferenceData: String?, creativeType: CreativeType, verification: Verification): AdSession {
        jsResourceUrl = verification.javascriptResourceUrl
        vendorKey = verification.vendor
        verificationParameters = verification.verificationParameters
        activateOmid(context)
        val omidScript: String = OmidScriptLoader.getOmidJs(context)
        val partner: Partner = Partner.createPartner("Covi", "1.0.1")
        val verificationScripts = createVerificationScripts()
        // Impressions are counted as viewable, the native layer owns both impression and media
        // events, and the final false is the flag for isolating verification scripts.
        val adSessionConfiguration: AdSessionConfiguration =
            AdSessionConfiguration.createAdSessionConfiguration(
                creativeType,
                ImpressionType.VIEWABLE,
                Owner.NATIVE, Owner.NATIVE, false
            )
        // The null argument is the content URL, and customReferenceData may also be null.
        val adSessionContext: AdSessionContext =
            AdSessionContext.createNativeAdSessionContext(
                partner,
                omidScript, verificationScripts, null, customReferenceData
            )
        return AdSession.createAdSession(adSessionConfiguration, adSessionContext)
    }
}
