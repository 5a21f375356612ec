package com.zenvitec.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.zenvitec.permission.internal.PermissionActivity;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzPermissionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void asksThroughThePermissionScreenAndReportsTheAnswer() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestObserver<GrantStatus> result = new BuzzPermission().requestNotificationPermissionIfNeeded(app).test();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        result.assertNoValues();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        result.assertValue(GrantStatus.DENIED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGrantedPermissionOpensNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        new BuzzPermission().requestNotificationPermissionIfNeeded(app).test().assertValue(GrantStatus.GRANTED);
        new BuzzPermission().startSettingsActivityForNotification(app).test().assertValue(GrantStatus.GRANTED);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
