package app.omid;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import com.iab.omid.library.covi.adsession.CreativeType;
import java.net.MalformedURLException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import verification.Verification;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdSessionFactoryTest {

    @Test
    public void aSessionIsSetUpFromTheVerificationAndABadScriptUrlIsRefused() throws Exception {
        Verification verification = new Verification();
        verification.vendor = "vendor-1";
        verification.javascriptResourceUrl = "https://verify.example/omid.js";
        verification.verificationParameters = "p=1";
        assertNotNull(NativeAdSessionFactory.INSTANCE.getNativeAdSession(RuntimeEnvironment.getApplication(), "ref", CreativeType.NATIVE_DISPLAY, verification));

        verification.javascriptResourceUrl = "not a url";
        assertThrows(MalformedURLException.class, () -> NativeAdSessionFactory.INSTANCE.getNativeAdSession(
                RuntimeEnvironment.getApplication(), null, CreativeType.NATIVE_DISPLAY, verification));
    }
}
