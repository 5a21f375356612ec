package com.zenvitec.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import benefitconfig.BenefitConfigServer;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    @Before
    public void setUp() throws Exception {
        BenefitConfigServer.start();
    }

    @After
    public void tearDown() {
        ServerUrlSettings.set(ServerDomain.BASE, "http://benefit.example");
        BenefitConfigServer.stop();
    }

    private RemoteConfig remoteConfig(String appId, String unitId) {
        return new RemoteConfig(RuntimeEnvironment.getApplication(), new ConfigParams.Builder(appId).unitId(unitId).build());
    }

    @Test
    public void updateFetchesTheUnitsConfigsOnceAndServesThemFromStorage() {
        BenefitConfigServer.put("app-1", "0", "buzzad_pop_tutorial_url", "https://app.example/tutorial");
        BenefitConfigServer.put("app-1", "unit-7", "buzzad_pop_frequency_min_ads_count", "3");
        BenefitConfigServer.put("app-1", "unit-7", "buzzad_pop_potto_available", "no");
        RemoteConfig config = remoteConfig("app-1", "unit-7");
        assertEquals("none", config.getString("buzzad_pop_tutorial_url", "none"));
        assertTrue(config.isUpdateRequired());

        config.update().blockingAwait();

        assertEquals("https://app.example/tutorial", config.getString("buzzad_pop_tutorial_url", "none"));
        assertEquals(3L, config.getLong("buzzad_pop_frequency_min_ads_count", 0L));
        assertEquals(1.0, config.getDouble("buzzad_pop_base_reward_multiplier", 9.0), 0.0);
        // any text other than "true" reads as false; a missing key gives the default
        assertFalse(config.getBoolean("buzzad_pop_potto_available", true));
        assertTrue(config.getBoolean("missing", true));
        // a stored text that is no number falls back to the default
        assertEquals(5L, config.getLong("buzzad_pop_tutorial_url", 5L));
        assertFalse(config.isUpdateRequired());

        remoteConfig("app-1", "unit-7").update().blockingAwait();
        assertEquals(1, BenefitConfigServer.fetches("app-1", "unit-7"));
        assertEquals("3", config.fetchConfigs().blockingGet().getValue("buzzad_pop_frequency_min_ads_count"));
    }

    @Test
    public void aFailedFetchKeepsTheUpdateRequired() {
        ServerUrlSettings.set(ServerDomain.BASE, "http://benefit.example:81");
        RemoteConfig config = remoteConfig("app-2", "unit-1");

        Throwable error = config.update().blockingGet();

        assertNotNull(error);
        assertTrue(config.isUpdateRequired());
        assertEquals("none", config.getString("buzzad_pop_tutorial_url", "none"));
    }
}
