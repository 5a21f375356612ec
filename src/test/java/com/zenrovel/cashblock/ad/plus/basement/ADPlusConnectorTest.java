package com.zenrovel.cashblock.ad.plus.basement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADPlusConnectorTest {

    @Test
    public void handsOutTheBinderOfARegisteredMediationForTheAskedSizeAndNoneForOthers() {
        ADPlusNativeViewBinder binder = new ADPlusNativeViewBinder() { };
        IADPlusConnect.Size wide = new IADPlusConnect.Size(320, 100);
        ADPlusConnectFactory.INSTANCE.register(IADPlusConnect.Mediation.ADFIT,
                () -> size -> size.equals(wide) ? binder : null);

        assertTrue(ADPlusConnector.INSTANCE.hasConnector(IADPlusConnect.Mediation.ADFIT));
        assertSame(binder, ADPlusConnector.INSTANCE.requestNativeViewBinder(IADPlusConnect.Mediation.ADFIT, new IADPlusConnect.Size(320, 100)));
        assertNull(ADPlusConnector.INSTANCE.requestNativeViewBinder(IADPlusConnect.Mediation.ADFIT, new IADPlusConnect.Size(300, 250)));

        assertFalse(ADPlusConnector.INSTANCE.hasConnector(IADPlusConnect.Mediation.PANGLE));
        assertNull(ADPlusConnector.INSTANCE.requestNativeViewBinder(IADPlusConnect.Mediation.PANGLE, wide));
    }
}
