/*
 * Holds process-wide static state for the offerwall: the application context, a private
 * SharedPreferences store, the tracker, the page API connection and slots for activity instances.
 * The first call to init builds one Common. Its constructor opens the preferences, sets up the
 * tracker and connection, and writes device facts into the store: app version, maker, model, OS
 * level, operator, network type and Android ID. It then starts a background thread that stores the
 * advertising ID. The static getters read those values back with an empty-string default, so init
 * must have run first. The screen-size, card-bitmap, local-IP and manifest-check helpers do not
 * depend on this state.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import res.StringRes;

import api.ConnectionFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import kr.co.cyvevia.sdk.offerwall.core.connections.OfferwallPageApi;
import kr.co.cyvevia.sdk.offerwall.core.consts.CARD_TEMPLATE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_DOMAIN_URL_KIND;
import kr.co.cyvevia.sdk.offerwall.ui.activities.ActionMoreActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.FinishQnARegisterActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallWebViewActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickSplashActivity;

import tracker.AdJoinTracker;

public class Common
{
    /**
     * Set first by the constructor; every save and get method resolves its preference key through
     * this context's resources, so it must be non-null before any of them run.
     */
    public static Context appContext = null;
    /**
     * Created lazily by init; later init calls reuse it and only switch the domain.
     */
    public static Common commonInstance = null;

    /**
     * Opened by initPrefs under a name taken from a string resource; each save method commits into
     * it and the getters read from it.
     */
    public static SharedPreferences prefs = null;

    public static PointClickOfferwallMainActivity mainActivity = null;
    public static PointClickOfferwallWebViewActivity webViewActivity = null;
    public static ActionMoreActivity moreActivity = null;
    public static PointClickSplashActivity splashActivity = null;
    public static AdItemDetailActivity itemDetailActivity = null;

    // 오퍼월 사용을 위한 sdk
    public static AdJoinTracker sdk = null;
    /**
     * Replaced each time setDomainUrl runs; if ConnectionFactory.create throws, the exception is
     * only logged and the previous value (null on first run) stays.
     */
    public static OfferwallPageApi connection = null;

    // 테스트 모드 (true: 테스트서버 사용 / false: 리얼서버 사용)
    public static boolean testMode = false;

    /**
     * Order matters: appContext must be set before initPrefs reads resources, and prefs must exist
     * before any save method edits it. The domain here follows the static testMode flag, not the
     * value passed to init.
     */
    public Common(Context context)
    {
        Logger.logDebug(Common.class.getSimpleName() + " :: Common.initializing");
        appContext = context;
        initPrefs();
        initSdk();
        // 테스트, 상용
        setDomainUrl(testMode);
        saveAppVersion();
        saveManufacturer();
        saveModel();
        saveOsVersion();
        saveTelecom();
        saveNetworkType();
        saveAndroidId();
        // Returns at once; the ID is committed later on a worker thread, so getAdvertisingId can
        // still return an empty string right after construction.
        fetchAdvertisingId();
        Logger.logDebug(Common.class.getSimpleName() + " :: Common.initialized");
    }

    /**
     * Example: a first call init(ctx, true) builds the connection for the basic domain in the
     * constructor (testMode is still false), then sees false != true, rebuilds it for the test
     * domain and sets testMode to true. A repeated call with the same flag does nothing.
     */
    public static void init(Context context, boolean useTestDomainUrl)
    {
        if(commonInstance == null)
        {
            commonInstance = new Common(context);
        }
        if(testMode != useTestDomainUrl)
        {
            commonInstance.setDomainUrl(useTestDomainUrl);
            testMode = useTestDomainUrl;
        }
    }

    public final void initSdk()
    {
        AdJoinTracker tracker;
        // Locking on the AdJoinTracker class makes creation and initialize happen once even if two
        // threads race; the shared instance is then copied into sdk outside the lock.
        synchronized (AdJoinTracker.class)
        {
            if (AdJoinTracker.instance == null)
            {
                AdJoinTracker.instance = new AdJoinTracker(appContext);
                AdJoinTracker.instance.initialize();
            }
            tracker = AdJoinTracker.instance;
        }
        sdk = tracker;
    }

    public final void initPrefs()
    {
        // MODE_PRIVATE limits the file to this app.
        prefs = appContext.getSharedPreferences(appContext.getResources().getString(StringRes.str_property_name), Context.MODE_PRIVATE);
    }

    /**
     * Empty until the background fetch in fetchAdvertisingId has committed, and stays empty if
     * that fetch failed.
     */
    public static String getAdvertisingId()
    {
        return prefs.getString(appContext.getResources().getString(StringRes.str_property_gaid), "");
    }

    /**
     * Returns the versionName saved by saveAppVersion; the numeric code is stored under a separate
     * key.
     */
    public static String getAppVersion()
    {
        return prefs.getString(appContext.getResources().getString(StringRes.str_property_app_version), "");
    }

    /**
     * The parameter shadows the static testMode field and does not update it; init updates the
     * field after calling here. The second argument to ConnectionFactory.create is true for the
     * basic domain and false for the test domain.
     */
    public final void setDomainUrl(boolean testMode)
    {
        try
        {
            PARAM_DOMAIN_URL_KIND urlKind = testMode ? PARAM_DOMAIN_URL_KIND.TEST : PARAM_DOMAIN_URL_KIND.BASIC;
            connection = ConnectionFactory.create(urlKind.getUrl(), !testMode);

            Logger.logInfo("Setting URL : " + urlKind.getUrl());
        }
        catch (Exception ex)
        {
            Logger.logError(ex.getMessage(), ex);
            ex.printStackTrace();
        }
    }

    /**
     * If the package lookup fails, the defaults (empty name, code 0) are still written, so both
     * keys exist after this runs.
     */
    public final void saveAppVersion()
    {
        long VERSION_CODE = 0;
        String VERSION_NAME = "";

        try
        {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

            VERSION_NAME = pInfo.versionName;

            // getLongVersionCode exists from API 28; older releases only expose the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                VERSION_CODE = pInfo.getLongVersionCode();
            }
            else
            {
                VERSION_CODE = pInfo.versionCode;
            }
        }
        catch (android.content.pm.PackageManager.NameNotFoundException ex)
        {
            Logger.logError(ex.getMessage(), ex);
            ex.printStackTrace();
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_app_version), VERSION_NAME);
        prefsEditor.putLong(appContext.getResources().getString(StringRes.str_property_app_version_code), VERSION_CODE);

        // commit writes synchronously, so the values are persisted before the constructor moves to
        // the next step.
        prefsEditor.commit();
    }

    public final void saveAndroidId()
    {
        @SuppressLint("HardwareIds")
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_android_id), androidId);
        prefsEditor.commit();
    }

    public final void saveManufacturer()
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_manufacturer), Build.MANUFACTURER);
        prefsEditor.commit();
    }

    public final void saveModel()
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_model), Build.MODEL);
        prefsEditor.commit();
    }

    public final void saveOsVersion()
    {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Stores the API level integer, for example 33, not the release name.
        prefsEditor.putInt(appContext.getResources().getString(StringRes.str_property_os_version), Build.VERSION.SDK_INT);
        prefsEditor.commit();
    }

    /**
     * Stores W for Wi-Fi, M for cellular, and X when there is no active network or no
     * capabilities. A connected network of any other transport leaves the empty string.
     */
    public final void saveNetworkType()
    {
        String result = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Below API 23 only the NetworkInfo type is available; getActiveNetwork and capabilities
        // are used from API 23.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            final android.net.NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            if (network != null)
            {
                //네트워크에 접속이 되어 있을경우 타입이 얻어옴
                if(network.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    result = "W";
                }
                if(network.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    result = "M";
                }
            }
            else
            {
                result = "X";
            }
        }
        else
        {
            //API 23 부터 분기 처리
            final Network network = connectivityManager.getActiveNetwork();
            if (network != null)
            {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

                if(capabilities != null)
                {
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        result = "W";
                    }
                    // Checked after Wi-Fi, so a network that reports both transports is stored as
                    // M.
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    {
                        result = "M";
                    }
                }
                else
                {
                    result = "X";
                }
            }
            else
            {
                result = "X";
            }
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_network), result);
        prefsEditor.commit();
    }

    public final void saveTelecom()
    {
        TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Can be an empty string when no operator is registered; that value is stored as is.
        String telecom = telephonyManager.getNetworkOperatorName();

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_telecom), telecom);
        prefsEditor.commit();
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a plain new
     * thread. Fetch failures are only logged and leave the stored ID unset; the outer catch covers
     * only creating and starting the thread.
     */
    public final void fetchAdvertisingId()
    {
        try
        {
            Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    AdvertisingIdClient.Info adInfo = null;

                    try
                    {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);

                        Logger.logDebug("Common :: initGoogleAdvertiserId : gaid=" + adInfo.getId());

                        SharedPreferences.Editor prefsEditor = prefs.edit();

                        prefsEditor.putString(appContext.getResources().getString(StringRes.str_property_gaid), adInfo.getId());
                        prefsEditor.commit();
                    }
                    catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e2)
                    {
                        Logger.logError("Common :: initGoogleAdvertiserId : fail to fetch a google advertising id : " + e2.getMessage(), e2);
                        e2.printStackTrace();
                    }
                }
            };

            thread.start();
        }
        catch (Exception e)
        {
            Logger.logError(e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null if there
     * is none or the enumeration throws.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            for(Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces(); enumNetworkInterfaces.hasMoreElements();)
            {
                NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
                for(Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses(); enumInetAddress.hasMoreElements();)
                {
                    InetAddress inetAddress = enumInetAddress.nextElement();

                    if(inetAddress.isLoopbackAddress())
                    {
                        continue;
                    }
                    if(inetAddress instanceof Inet4Address)
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            Logger.logError(ex.getMessage(), ex);
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 화면 크기 반환
     */
    public static Point getScreenSize(Context context)
    {
        // A null context yields (0, 0) rather than throwing.
        if(context == null)
        {
            return new Point(0, 0);
        }

        WindowManager win = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = win.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * 카드를 그리는 bitmap 이미지 생성에 사용
     */
    public static Bitmap createCardBitmap(CARD_TEMPLATE_KIND kind, Bitmap bgBmp, Point screenWidthHeight)
    {
        // Any exception, for example from a null bgBmp or null screen size, makes the method
        // return null instead of a card.
        try
        {
            Bitmap cardBmp = Bitmap.createBitmap(kind.getBasicCardTemplate());
            // Converts the template to ARGB_8888 as a mutable copy before it is scaled and drawn
            // on.
            cardBmp = cardBmp.copy(Bitmap.Config.ARGB_8888, true);

            // 화면 넓이에 맞게 배경 이미지의 크기 조절
            float ratio = Float.parseFloat(String.format(Locale.US, "%.2f", (double)screenWidthHeight.x / cardBmp.getWidth()));
            // The scale ratio is rounded to two decimals through a Locale.US format, so the
            // decimal point always parses. Example: screen width 1080 over template width 720
            // gives 1.50, so the card becomes 1080 wide and template height × 1.5 tall.
            Bitmap screenFitBmp = Bitmap.createScaledBitmap(cardBmp, screenWidthHeight.x, (int)(cardBmp.getHeight() * ratio), false);

            Canvas canvas = new Canvas(screenFitBmp);
            RectF rect;

            // 앱 아이콘 비율
            float iconRatio = (float)screenFitBmp.getHeight() / bgBmp.getHeight();

            // 배율을 적용한 아이콘 넓이의 두 배
            float iconSpace = bgBmp.getWidth() * ratio * 2;

            // 여백
            float margin = 20;

            // Dividing the card height by iconRatio gives back bgBmp's height, so that height is
            // the icon's inset from the edge. Example: card height 300, bgBmp 40×100, ratio 1.5
            // gives iconRatio 3 and iconSpace 120. The left-aligned cases then give left 100,
            // right 220, bottom 220, top 80.
            switch (kind)
            {
                // Icon placed near the left edge, inset from the left by bgBmp's height.
                case CPI_STYLE_02:
                case CPA_CPSNS_STYLE_01:
                case CPS_STYLE_04:
                    float left = screenFitBmp.getHeight() / iconRatio;
                    float right = left + iconSpace;
                    float bottom = screenFitBmp.getHeight() - left + margin;
                    float top = bottom - iconSpace - margin;

                    rect = new RectF(left, top, right, bottom);

                    break;
                // Same geometry mirrored to the right edge, with right set to card width minus
                // bgBmp's height.
                case CPE_STYLE_03:
                case CPC_STYLE_05:
                    right = screenFitBmp.getWidth() - screenFitBmp.getHeight() / iconRatio;
                    left = right - iconSpace;
                    bottom = screenFitBmp.getHeight() - screenFitBmp.getHeight() / iconRatio + margin;
                    top = bottom - iconSpace - margin;

                    rect = new RectF(left, top, right, bottom);
                    break;
                // Other kinds get an empty rect, so nothing is drawn and the scaled card is
                // returned without an icon.
                default:
                    rect = new RectF(0, 0, 0, 0);
                    break;
            }

            Paint paint = new Paint();
            // A null source rect draws all of bgBmp, stretched to fit rect.
            canvas.drawBitmap(bgBmp, null, rect, paint);

            return screenFitBmp;
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * 오퍼월 메인 화면에 필수 Activity 가 등록되어 있는지 여부
     */
    public static boolean hasRequiredActivities(Context context)
    {
        // Compares each declared activity name with the three class names, ignoring case; each
        // break fires only after all three have been found.
        boolean hasMoreAcitivty = false;
        boolean hasFinishQnARegisterActivity = false;
        boolean hasAdItemDetailActivity = false;

        PackageInfo packageinfo;
        try
        {
            // A null context, or any exception during the lookup or scan, leaves some flags false,
            // so the method returns false.
            if(context != null)
            {
                packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                for (int i = 0; i < packageinfo.activities.length; i++)
                {
                    if (ActionMoreActivity.class.getName().equalsIgnoreCase(packageinfo.activities[i].name))
                    {
                        hasMoreAcitivty = true;

                        if (hasFinishQnARegisterActivity && hasAdItemDetailActivity)
                        {
                            break;
                        }
                    }
                    if (FinishQnARegisterActivity.class.getName().equalsIgnoreCase(packageinfo.activities[i].name))
                    {
                        hasFinishQnARegisterActivity = true;

                        if (hasMoreAcitivty && hasAdItemDetailActivity)
                        {
                            break;
                        }
                    }
                    if (AdItemDetailActivity.class.getName().equalsIgnoreCase(packageinfo.activities[i].name))
                    {
                        hasAdItemDetailActivity = true;

                        if (hasMoreAcitivty && hasFinishQnARegisterActivity)
                        {
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Logger.logWarning(ex.toString());
        }

        // True only when all three activities are declared.
        return hasMoreAcitivty && hasFinishQnARegisterActivity && hasAdItemDetailActivity;
    }
}
