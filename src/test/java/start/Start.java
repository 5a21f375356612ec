package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host: Robolectric creates the Application that the manifest names, then this
 * builds the launcher activity (or the one named by -Dstart.activity=CLASS) and prints what the screen shows, its
 * visible texts, a dialog or toast on top, and writes a PNG of it under target/, with the stand-ins of the servers that
 * stubs/hosts names running. It is run by name only (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "co.draviria.kr.activity.SignActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // the stand-ins of the servers that stubs/hosts names (the Cashblock kit's has no host name: its host sets its address)
        appserver.AppServer.start();
        newspic.NewspicServer.start();
        nstation.NStationServer.start();
        benefitconfig.BenefitConfigServer.start();
        benefitad.BenefitAdServer.start();
        pointclick.PointClickServer.start();
        tnk.TnkServer.start();
        adnetworks.AdNetworkServer.start();
        if (!name.endsWith(".SignActivity")) {
            // another screen: as a signed-in user reaches it
            co.draviria.kr.util.Applications.preference.put("userId", "10001");
            co.draviria.kr.util.Applications.preference.put("adId", "demo-device");
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 40; i++) {          // the screen's first answers from the server
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView().getRootView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            root = dialog.getWindow().getDecorView().getRootView();
            print(root);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
        write(root, png);
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    @After
    public void stopServers() {
        appserver.AppServer.stop();
        newspic.NewspicServer.stop();
        nstation.NStationServer.stop();
        benefitconfig.BenefitConfigServer.stop();
        benefitad.BenefitAdServer.stop();
        pointclick.PointClickServer.stop();
        tnk.TnkServer.stop();
        adnetworks.AdNetworkServer.stop();
    }

    private static void print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void write(View root, File png) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
