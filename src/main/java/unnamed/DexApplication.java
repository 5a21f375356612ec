package unnamed;

import android.app.Application;

/** The application base that loads the app's further dex files (see DexInstaller). */
public class DexApplication extends Application {
}
