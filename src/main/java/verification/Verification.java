package verification;

/**
 * A VAST ad's OMID verification script (AdVerifications extension), which app.omid.NativeAdSessionFactory loads.
 */
public class Verification {
    public String vendor = "";
    public String apiFramework = "";
    public String browserOptional = "";
    public String javascriptResourceUrl = "";
    public String verificationParameters = "";
}
