package vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import bk.VastAd;
import kr.co.covi.coviad.CoviException;
import org.junit.Test;

public class VastParserTest {

    @Test
    public void aWrapperErrorDocumentGivesItsCodeAndMessage() {
        VastAd ad = new VastAd();
        VastParser parser = new VastParser("<Error><Code> 303 </Code><Message>No ad for this slot</Message></Error>", ad);

        parser.parseXml();

        assertEquals("303", parser.getVastAd().adError.errorCode);
        assertEquals("No ad for this slot", ad.adError.errorMessage);
    }

    @Test
    public void blankOrMalformedTextIsRejected() {
        assertThrows(CoviException.class, () -> new VastParser(" ", new VastAd()).parseXml());
        assertThrows(CoviException.class, () -> new VastParser("<VAST><Ad>", new VastAd()).parseXml());
    }

    @Test
    public void aDocumentMissingAnExpectedElementIsRejected() {
        assertThrows(CoviException.class, () -> new VastParser("<Error><Code>303</Code></Error>", new VastAd()).parseXml());
        assertThrows(CoviException.class, () -> new VastParser("<VAST version=\"3.0\"/>", new VastAd()).parseXml());
        assertThrows(CoviException.class, () -> new VastParser("<VAST version=\"3.0\"><Error>no ad</Error></VAST>", new VastAd()).parseXml());
    }

    @Test
    public void prettyPrintKeepsTheIndentAtZeroPastAnUnmatchedClosingBracket() {
        assertEquals("a\n)(\n    b", XmlUtilsKtKt.prettyPrint("a)(b"));
    }
}
