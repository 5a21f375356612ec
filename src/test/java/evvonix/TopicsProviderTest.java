package evvonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse;
import androidx.privacysandbox.ads.adservices.topics.Topic;
import androidx.privacysandbox.ads.adservices.topics.TopicsManager;
import com.google.common.util.concurrent.ListenableFuture;
import java.lang.reflect.Constructor;
import java.util.List;
import kotlin.coroutines.Continuation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicsProviderTest {

    @Test
    public void noProviderWithoutAdServices() {
        assertNull(TopicsProvider.from(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void platformProviderHandsTheManagersTopicsToItsFuture() throws Exception {
        GetTopicsResponse topics = new GetTopicsResponse(List.of(new Topic(1L, 2L, 10012)));
        TopicsManager manager = new TopicsManager() {
            @Override
            public Object getTopics(GetTopicsRequest request, Continuation<? super GetTopicsResponse> continuation) {
                return topics;
            }
        };
        // what from() builds on a device with ad services
        Constructor<?> platform = Class.forName("evvonix.TopicsProvider$PlatformTopicsProvider").getDeclaredConstructor(TopicsManager.class);
        platform.setAccessible(true);
        TopicsProvider provider = (TopicsProvider) platform.newInstance(manager);

        ListenableFuture<GetTopicsResponse> future = provider.getTopicsAsync(new GetTopicsRequest.Builder().setAdsSdkName("sdk").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(topics, future.get());
    }
}
