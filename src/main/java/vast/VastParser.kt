/*
 * Parses a VAST XML string into the VastAd given at construction, so parseXml must run before
 * getVastAd is read. parseXml builds a DOM with external entities turned off and then branches on
 * the root element's name. A VAST root that holds an ad element goes to parseInline; one without
 * goes to parseErrorUrl, which reads code and message from the Error URL's query. An Error root
 * goes to parseErrorElement. The three parse methods write into the shared vastAd and return at
 * once when it is null, and failures surface from parseXml as CoviException.
 */
package vast

import bk.TrackingEvent
import bk.VastAd
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import kotlin.math.round
import kr.co.covi.coviad.CoviException
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.SAXException
import org.xml.sax.SAXParseException

/**
 * VAST 파서
 * @property xmlText String
 * @property vastAd VastAd?
 * @constructor
 */
internal class VastParser(private val xmlText: String, private val vastAd: VastAd? = null) {
    /**
     * Copies the trimmed text of the first Code and Message descendants into adError; if either is
     * missing, item(0) yields null and reading textContent throws NullPointerException, which
     * parseXml turns into a CoviException.
     */
    private fun parseErrorElement(element: Element) {
        // With no target object there is nothing to fill, so the error root is accepted without
        // being read.
        vastAd ?: return

        val code = element.getElementsByTagName("Code").item(0).textContent.trim()
        val message = element.getElementsByTagName("Message").item(0).textContent.trim()

        vastAd.adError.errorCode = code
        vastAd.adError.errorMessage = message
    }

    /**
     * Reads the first Error element's text as a URL and takes the error code and message from its
     * query string; text that is not a URL raises MalformedURLException, and a missing parameter
     * fails at the non-null assertion.
     */
    private fun parseErrorUrl(element: Element) {
        vastAd ?: return

        val errorUrl = getTrimmedText(getFirstElement(element, "Error"))
        val url = URL(errorUrl)
        val code = getQueryParam(url, "code")!!
        val message = getQueryParam(url, "message")!!

        vastAd.adError.errorCode = code
        vastAd.adError.errorMessage = message
    }

    /**
     * Splits the query into key/value pairs, using an empty value when a piece has no second part,
     * and returns the value of the first pair whose key matches, or null if none does; a URL
     * without a query fails on assignment to the non-null String.
     */
    private fun getQueryParam(url: URL, param: String): String? {
        val query: String = url.query
        val pairs: List<Pair<String, String>> = query.split(*charArrayOf()).map { qParam ->
            val keyValue = qParam.split(*charArrayOf())
            val key = keyValue.firstOrNull() ?: ""
            val value = keyValue.drop(1).firstOrNull() ?: ""
            Pair(key, value)
        }
        return pairs.firstOrNull { it.first == param }?.second
    }

    /**
     * Returns an empty string both for a missing attribute and for a node with no attribute map,
     * so callers that call toInt on the result get NumberFormatException when the attribute is
     * absent.
     */
    private fun getAttribute(node: Node, attrName: String): String {
        return if (node.attributes != null) node.attributes.getNamedItem(attrName)?.nodeValue ?: "" else ""
    }

    /**
     * getElementsByTagName searches all descendants in document order, so this returns the first
     * match at any depth, not only a direct child, or null when there is none.
     */
    private fun getFirstElement(node: Node, tagName: String): Node? {
        return getElementsByTag(node, tagName).item(0)
    }

    private fun findElement(node: Node, tagName: String): Node? {
        return getFirstElement(node, tagName)
    }

    /**
     * The cast throws ClassCastException for a node that is not an Element, which parseXml reports
     * as a CoviException.
     */
    private fun getElementsByTag(node: Node, tagName: String): NodeList {
        return (node as Element).getElementsByTagName(tagName)
    }

    /**
     * A null node throws NullPointerException here; this is how required elements that are absent
     * abort the whole parse.
     */
    private fun getTrimmedText(node: Node?): String {
        return node!!.textContent.trim()
    }

    /**
     * Fills vastAd from the ad's InLine element in a fixed order: ids and titles, impressions,
     * creative, tracking, clicks, media, then extensions. Required elements are asserted non-null,
     * so any missing one throws, and the error fields are reset only at the end, after every step
     * has succeeded.
     */
    private fun parseInline(element: Element) {
        vastAd ?: return

        val ad = getFirstElement(element, "")

        vastAd.adId = getAttribute(ad!!, "")

        val inline = getFirstElement(ad, "InLine")

        val adSystem = getFirstElement(inline!!, "AdSystem")
        vastAd.adSystem = getTrimmedText(adSystem)

        val adTitle = getFirstElement(inline, "AdTitle")
        vastAd.adTitle = getTrimmedText(adTitle)

        val impressions = getElementsByTag(inline, "Impression").asList()
        for (impression: Node in impressions) {
            val impressionUrl = getTrimmedText(impression)
            // The safe-call add only appends when a list already exists under this key; otherwise
            // the impression URL is dropped without error.
            vastAd.getCreative().getTrackEvents()[""]?.add(TrackingEvent("", 0.0, impressionUrl, 0))
        }

        val description = getFirstElement(inline, "Description")
        vastAd.description = getTrimmedText(description)

        val creatives = getFirstElement(inline, "Creatives")
        val creative = getFirstElement(creatives!!, "Creative")
        // The creative's attribute must be numeric; empty or non-numeric text throws
        // NumberFormatException.
        vastAd.getCreative().setCreativeId(getAttribute(creative!!, "").toInt())

        val linear = getFirstElement(creative, "Linear")
        val duration = getFirstElement(linear!!, "Duration")
        val durationString = getTrimmedText(duration)
        vastAd.getCreative().setDuration(TimeFormat.timeFormatToSeconds(durationString))
        // Whole seconds of the ad, for example "00:00:30" gives 30; the milestone times below are
        // derived from it.
        val durationSeconds: Int = TimeFormat.timeFormatToSeconds(durationString)

        val trackingEvents = getFirstElement(linear, "TrackingEvents")
        val trackings = getElementsByTag(trackingEvents!!, "Tracking").asList()

        for (track in trackings) {
            val trackEvent = getAttribute(track, "event")
            val trackUrl = getTrimmedText(track)

            // Milestone times are durationSeconds times a percentage over 100; for 30 seconds,
            // firstQuartile is 750/100 = 7.5, midpoint 15.0, thirdQuartile 22.5, complete 30.0,
            // and start is 0.0. Events not listed are ignored, and only progress creates a missing
            // list.
            when (trackEvent) {
                "start" -> vastAd.getCreative().getTrackEvents()["start"]?.add(TrackingEvent("start", 0.0, trackUrl, 0))
                "midpoint" -> vastAd.getCreative().getTrackEvents()[""]?.add(TrackingEvent("", round((durationSeconds * 50) * 1.0) / 100, trackUrl, 0))
                "progress" -> {
                    val offset = getAttribute(track, "offset")
                    val offsetSeconds = TimeFormat.timeFormatToSeconds(offset)
                    // An offset of "00:00:05" gives 5 seconds, so the event is stored under "sec5"
                    // with the name "progress5" and time 5.0.
                    val contain = "sec$offsetSeconds"

                    // Blank URLs are skipped; the list is created on first use, so several
                    // progress trackers with the same offset share one list.
                    if (trackUrl.isNotBlank()) {
                        if (!vastAd.getCreative().getTrackEvents().containsKey(contain)) {
                            vastAd.getCreative().getTrackEvents()[contain] = ArrayList()
                        }
                        vastAd.getCreative().getTrackEvents()[contain]?.add(TrackingEvent("progress" + offsetSeconds, offsetSeconds * 1.0, trackUrl, 0))
                    }
                }
                "firstQuartile" -> vastAd.getCreative().getTrackEvents()[""]?.add(TrackingEvent("", round((durationSeconds * 25) * 1.0) / 100, trackUrl, 0))
                "thirdQuartile" -> vastAd.getCreative().getTrackEvents()[""]?.add(TrackingEvent("", round((durationSeconds * 75) * 1.0) / 100, trackUrl, 0))
                "complete" -> vastAd.getCreative().getTrackEvents()[""]?.add(TrackingEvent("", round((durationSeconds * 100) * 1.0) / 100, trackUrl, 0))
            }
        }

        val videoClick = getFirstElement(linear, "VideoClicks")
        // VideoClicks is optional, but once present its ClickThrough is required; each
        // ClickTracking URL is appended in document order.
        if (videoClick != null) {
            val videoClicks = vastAd.getCreative().getVideoClicks()

            val clickThrough = getFirstElement(videoClick, "ClickThrough")
            videoClicks.setClickThrough(getTrimmedText(clickThrough))

            val clickTrackings = getElementsByTag(videoClick, "ClickTracking").asList()
            for (track in clickTrackings) videoClicks.getClickTracking().add(getTrimmedText(track))
        }

        val mediaFiles = getFirstElement(linear, "MediaFiles")
        val mediaFileList = getElementsByTag(mediaFiles!!, "MediaFile").asList()

        // Every video/mp4 file is copied into the same single media file object, so when several
        // match, the last one's values remain; missing width or height throws on toInt.
        for (mediaFile in mediaFileList) {
            if (getAttribute(mediaFile, "type") == "video/mp4") {
                vastAd.getCreative().getMediaFile().setDelivery(getAttribute(mediaFile, "delivery"))
                vastAd.getCreative().getMediaFile().type = getAttribute(mediaFile, "type")
                vastAd.getCreative().getMediaFile().width = getAttribute(mediaFile, "width").toInt()
                vastAd.getCreative().getMediaFile().height = getAttribute(mediaFile, "height").toInt()
                vastAd.getCreative().getMediaFile().setUrl(mediaFile.textContent.trim())
            }
        }

        val extensions = getFirstElement(inline, "Extensions")
        val extensionList = getElementsByTag(extensions!!, "Extension")

        // Each Extension is handled by its type attribute; unknown types are ignored, and
        // Extensions itself is required.
        for (exNode in extensionList.asList()) {
            when (getAttribute(exNode, "type")) {
                "viewable_rate" -> {
                    val rate = findElement(exNode, "Rate")
                    // Rate must be an integer string, or NumberFormatException stops the parse.
                    vastAd.setViewableRate(getTrimmedText(rate).toInt())
                }
                "video_aspect_ratio" -> {
                    val videoAspectRatio = findElement(exNode, "VideoAspectRatio")
                    vastAd.setVideoAspectRatio(getTrimmedText(videoAspectRatio))
                }
                "play_type" -> {
                    // Each Tracking element in this extension is read as an event attribute and a
                    // URL, and the event selects which play-type setter receives it.
                    val playTypeTrackNodes = getElementsByTag(exNode, "Tracking").asList()

                    for (track in playTypeTrackNodes) {
                        val playTypeEvent = getAttribute(track, "event")
                        val playTypeUrl = getTrimmedText(track)

                        when (playTypeEvent) {
                            "" -> vastAd.setPlayTypeAtpUrl(playTypeUrl)
                            "" -> vastAd.setPlayTypeCtpUrl(playTypeUrl)
                        }
                    }
                }
                "3rd_vendor" -> {
                    val vendorNodeList = getElementsByTag(exNode, "Vendor").asList()
                    // The attr value chooses the vendor field; a repeated attr overwrites the
                    // earlier value, and unknown attrs are ignored.
                    for (vendorNode in vendorNodeList) {
                        val vendorAttr = getAttribute(vendorNode, "attr")
                        val value = getTrimmedText(vendorNode)
                        when (vendorAttr) {
                            "name" -> vastAd.getVendor().setName(value)
                            "role" -> vastAd.getVendor().setRole(value)
                            "body" -> vastAd.getVendor().setBody(value)
                        }
                    }
                }
                "AdVerifications" -> {
                    val adVerifications = getFirstElement(exNode, "AdVerifications")
                    // The nested AdVerifications element is required; each Verification overwrites
                    // the single verification object, so only the last one is kept.
                    val verificationList = getElementsByTag(adVerifications!!, "Verification").asList()

                    for (verification in verificationList) {
                        val vendorKey = getAttribute(verification, "vendor")
                        val javaScriptResource = getFirstElement(verification, "JavaScriptResource")
                        val apiFramework = getAttribute(javaScriptResource!!, "apiFramework")
                        val browserOptional = getAttribute(javaScriptResource, "browserOptional")
                        val javaScriptResourceUrl = getTrimmedText(javaScriptResource)
                        val verificationParameters = getFirstElement(verification, "VerificationParameters")
                        // VerificationParameters is optional and falls back to empty text, unlike
                        // JavaScriptResource, which must exist.
                        val verificationParametersResource = if (verificationParameters != null) getTrimmedText(verificationParameters) else ""

                        vastAd.verification.vendor = vendorKey
                        vastAd.verification.apiFramework = apiFramework
                        vastAd.verification.browserOptional = browserOptional
                        vastAd.verification.javascriptResourceUrl = javaScriptResourceUrl
                        vastAd.verification.verificationParameters = verificationParametersResource
                    }
                }
                "native_item" -> {
                    val nativeItemNodeList = getElementsByTag(exNode, "NativeItem").asList()
                    // Each NativeItem is routed by its attr to one field; duplicates overwrite and
                    // unknown attrs are ignored.
                    for (nativeItemNode in nativeItemNodeList) {
                        val nativeItemNodeAttr = getAttribute(nativeItemNode, "attr")
                        val value = getTrimmedText(nativeItemNode)

                        when (nativeItemNodeAttr) {
                            "landing_button" -> vastAd.getNativeItem().setLandingButton(value)
                            "sub_copy" -> vastAd.getNativeItem().setSubCopy(value)
                            "name" -> vastAd.getNativeItem().setName(value)
                            "landing_title" -> vastAd.getNativeItem().setLandingTitle(value)
                            "thumbnail" -> vastAd.getNativeItem().setThumbnail(value)
                            "body_copy" -> vastAd.getNativeItem().setBodyCopy(value)
                            "logo" -> vastAd.getNativeItem().setLogo(value)
                            "end_card" -> vastAd.getNativeItem().setEndCard(value)
                            "title" -> vastAd.getNativeItem().setTitle(value)
                            "ad_channel" -> vastAd.getNativeItem().setAdChannel(value)
                            "ad_identity" -> vastAd.getNativeItem().setAdIdentity(value)
                            "covi_logo" -> vastAd.getNativeItem().setCoviLog(value)
                        }
                    }
                }
            }
        }

        // Reached only after every step above succeeded, so this overwrites any earlier error
        // state to mark the ad as parsed.
        vastAd.adError.errorCode = ""
        vastAd.adError.errorMessage = "No Error"
    }

    /**
     * Returns the same instance that parseXml filled; throws NullPointerException when the parser
     * was built without one.
     */
    fun getVastAd(): VastAd {
        return vastAd!!
    }


    fun parseXml() {
        // Blank input is rejected before any parser is created.
        if (xmlText.isBlank()) throw CoviException("text\uac00 \ube48 \uac12\uc785\ub2c8\ub2e4.")

        /*
        text to Document
        */
        try {
            // The string is encoded as UTF-8 bytes for the DOM parser to read.
            val inputStream: InputStream = ByteArrayInputStream(xmlText.toByteArray(charset = Charsets.UTF_8))
            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            // external entities are not resolved; parsers without these features keep their defaults
            runCatching { documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            val doc = documentBuilder.parse(inputStream)

            // Merges adjacent text nodes in the tree before any element text is read.
            doc.documentElement.normalize()
            val root = doc.documentElement

            // A root with any other name leaves vastAd untouched and raises no error.
            when (root.nodeName) {
                "VAST" -> {
                    // The presence of this element decides between reading a full ad and reading
                    // an error URL.
                    val ad = getFirstElement(root, "")

                    if (ad != null) {
                        parseInline(root)
                    } else {
                        parseErrorUrl(root) // ad empty error url
                    }
                }
                "Error" -> {
                    parseErrorElement(root) // wrapper error
                }
            }
        } catch (e: Throwable) {
            // MalformedURLException is checked before IOException, its supertype, so it is
            // rethrown; other IOException and ParserConfigurationException cases are only printed.
            // SAX errors and runtime exceptions, such as failed assertions, NumberFormatException
            // and ClassCastException, become CoviException, and any other throwable is only
            // printed.
            e.printStackTrace()
            when (e) {
                is MalformedURLException -> throw CoviException("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ud3ec\ub9f7\uc785\ub2c8\ub2e4.")
                is IOException, is ParserConfigurationException -> {
                }
                is SAXException -> throw CoviException("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ud3ec\ub9f7\uc785\ub2c8\ub2e4.")
                is SAXParseException -> throw CoviException("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ud3ec\ub9f7\uc785\ub2c8\ub2e4.")
                is RuntimeException -> throw CoviException("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \ud3ec\ub9f7\uc785\ub2c8\ub2e4.")
            }
        }
    }
}
