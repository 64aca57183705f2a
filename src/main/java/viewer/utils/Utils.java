package viewer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static String TAG = Utils.class.getSimpleName();

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * 判斷是否3G網路訊?
     *
     * @param context
     * @return
     */
    public static boolean is3G(Context context) {
        // Mobile info may be null on devices without a mobile radio, so null counts as not
        // connected; connecting also counts as true.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
            result = false;
        } else if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .isConnectedOrConnecting()) {
            result = true;
        }

        return result;
    }

    /**
     * 判斷是否wifi網路訊?
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No null check here, so a device with no Wi-Fi info makes this throw.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .isConnectedOrConnecting();
    }

    public static boolean isLocationServiceAvailable(Context context) {
        LocationManager status = (LocationManager) (context
                .getSystemService(Context.LOCATION_SERVICE));
        // True if either GPS or network location is enabled, regardless of permission.
        if (status.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || status.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            return true;
        } else {
            return false;
        }

    }

    public static boolean isServiceRunning(Context context,
                                           Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Compares by class name only, so a same-named service in another process also matches.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /*
     * For getting best possible provider among GPS/ Network
     * providers
     * @param context context fof activity
     * @return best possible provider
     */
    public static String getBestLocationProvider(Context context) {

        LocationManager mLocationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        Criteria mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
        mCriteria.setAltitudeRequired(false);
        mCriteria.setBearingRequired(false);
        mCriteria.setCostAllowed(true);
        mCriteria.setPowerRequirement(Criteria.POWER_LOW); // 低功率

        // The criteria result is only kept when neither GPS nor network is enabled; it may then be
        // null.
        String mProvider = mLocationManager.getBestProvider(mCriteria, true);
        // GPS wins over network whenever it is enabled.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Switch up to GPS locations if available & enabled
            mProvider = LocationManager.GPS_PROVIDER;
        } else if (mLocationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Fall down on Network locations if GPS is unavailable/ disabled
            mProvider = LocationManager.NETWORK_PROVIDER;
        }

        return mProvider;
    }


    public static String getCurrentData() {
        // Uses the default locale and time zone, so the date string follows device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String now = sdf.format(new Date());
        return now;
    }

    static final double PI_RAD = Math.PI / 180.0;

    /*
     * @param Lat1 lat value of point 1
     * @param Long1 long value of point 1
     * @param Lat2 lat value of point 2
     * @param Long2 long value of point 2
     * @return The distance(Km) between two points on earth.
     */
    public static double getDistance(double Lat1, double Long1, double Lat2,
                                     double Long2) {
        Lat1 = Lat1 * PI_RAD;
        Lat2 = Lat2 * PI_RAD;
        Long1 = Long1 * PI_RAD;
        Long2 = Long2 * PI_RAD;

        double R = 6371; // Earth's mean radius in km
        // Spherical law of cosines with inputs in degrees; for example, 0,0 to 0,1 gives about
        // 111.2 km. Rounding can push the cosine slightly above 1 for nearly equal points, so it
        // is held at 1, where acos gives 0.
        double mDistance = Math.acos(Math.min(1, Math.sin(Lat1) * Math.sin(Lat2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.cos(Long2 - Long1)))
                * R;

        return mDistance;
    }

    /**
     * Returns the consumer friendly device name
     * 取得裝置名稱
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it, as in a model "Nexus
        // 5" from maker "Nexus".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getStage(Context context) {
        // The stage string comes from the package debuggable flag, not from the build type name.
        String s = isDebuggable(context) ? "DEVELOPMENT" : "PRODUCT";
        Log.d(TAG, "stage:" + s);
        return s;
    }

    /**
     * 去判斷目前版本型態
     */
    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
			/* debuggable variable will remain false */
        }

        return debuggable;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes; the rest keeps its case.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static int getCurrentAppVersion(Context context) {
        int n_version = 0;
        try {
            // Returns 0 when the package lookup fails.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            n_version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return n_version;
    }

    /**
     * 隱藏軟鍵盤
     *
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide against.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * email驗證
     *
     * @param text
     * @return true為正確
     */
    public static boolean isEmailValid(Spannable text) {
        // Adds email link spans to the text as a side effect; returns true if any address was
        // found anywhere in it, not only when the whole text is an address.
        return Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
    }

    /**
     * 手機號碼是否正確
     *
     * @param number
     * @return
     */
    public static boolean isPhoneNumberValid(String number) {
        // With the whole-string match, "0912345678" passes; the group may repeat, so
        // "090912345678" passes too.
        Pattern pattern = Pattern.compile("(09)+[\\d]{8}");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 密碼檢查
     *
     * @param pw 長度限制4-16 a-z A-Z 0-9
     * @return true=正確
     */
    public static boolean isPasswdVaild(String pw) {
        // Whole length must be 4 to 16; the lookahead needs at least one ASCII letter or digit,
        // and any other characters are allowed.
        String PATTERN = "^(?=^.{4,16}$)((?=.*[A-Za-z0-9]))^.*$";
        Pattern pattern = Pattern.compile(PATTERN);
        Matcher matcher = pattern.matcher(pw);
        return matcher.matches();
    }


    /**
     * 現在的GCM是否開啟
     *
     * @param context
     *
     * @return
     */
    public static boolean isOpenGCM(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("GCM_Setting", Context.MODE_PRIVATE);
        // Defaults to enabled when nothing has been stored.
        return mSharedPreferences.getBoolean("gcm_status", true);
    }

    /**
     * 修改GCM狀態
     *
     * @param context
     * @param isOpen  為true為開啟GCM
     */
    public static void setGCMOpenStatus(Context context, boolean isOpen) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("GCM_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("gcm_status", isOpen);
        // commit writes synchronously, so avoid calling this on the main thread in hot paths.
        mEditor.commit();
    }

    /**
     * 現在的GCM QA 是否開啟
     * @param context
     *
     * @return
     */
    public static boolean isOpenQAGCM(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("GCM_QA_Setting", Context.MODE_PRIVATE);
        // Separate preference file from the normal GCM flag; also defaults to enabled.
        return mSharedPreferences.getBoolean("gcm_qa_status", true);
    }

    /**
     * 修改QA GCM狀態
     *
     * @param context
     * @param isOpen  為true為開啟GCM
     */
    public static void setGCMOpenQAStatus(Context context, boolean isOpen){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("GCM_QA_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("gcm_qa_status", isOpen);
        mEditor.commit();
    }

    public static int getDimenDp(Context context, int dimenRes) {
        // Truncates toward zero; for example, 25px at density 2.0 gives 12.
        return (int) (context.getResources().getDimension(dimenRes) / context
                .getResources().getDisplayMetrics().density);
    }

    public static int getRandomNumber(int min, int max) {
        // Both bounds are inclusive; for example, min 1 and max 6 gives 1 through 6. A large range
        // can overflow the int arithmetic.
        int range = max - min;
        return (int) (Math.random() * (range + 1)) + min;
    }

    /**
     * 計算評價
     *
     * @param mRate
     * @return
     */
    public static float calculateRate(String mRate) {
        // Rounds to half steps by the first decimal: x.0 to x.2 round down, x.3 to x.7 give x.5,
        // and the rest round up. For example, "3.8" gives 4.0 and "3.4" gives 3.5; "4" is read as
        // "4.0" and "3.25" as "3.2".
        float result = 0f;

        if (mRate != null) {
            // "-1" means no rating and maps to 0.
            if (mRate.equals("-1")) {
                result = 0f;
            } else {
                // Throws NumberFormatException on non-numeric text.
                mRate = new BigDecimal(mRate).setScale(1, RoundingMode.DOWN).toPlainString();
                result = Float.parseFloat(mRate);
                result = (float) Math.floor(result);
                if (mRate.endsWith(".0") || mRate.endsWith(".1") || mRate.endsWith(".2")) {
                    result += 0;
                } else if (mRate.endsWith(".3") || mRate.endsWith(".4") || mRate.endsWith(".5")
                        || mRate.endsWith(".6") || mRate.endsWith(".7")) {
                    result += 0.5;
                } else {
                    result += 1;
                }
            }

        }

        return result;
    }


    public static SpannableString setSpanColor(String str, String color, int start, int end) {
        SpannableString ss = new SpannableString(str);
        // start and end must fall within str; color must be in a form Color.parseColor accepts, or
        // it throws.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static String getTempFolderName(Context context) {
        // Despite its name, this returns a timestamped .jpg file path in the app's external files
        // directory. Two calls within one second give the same name.
        File file = new File(context.getExternalFilesDir(null),
                getTempPictureFileName());
        return file.getAbsolutePath();
    }

    public static String getTempPictureFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String now = sdf.format(new Date());
        return now.toString() + ".jpg";
    }

    public static boolean checkIsHaveCamera(Context context) {
        boolean flag = true;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Log.i("camera", "This device has camera!");
            flag = true;
        } else {
            flag = false;
            Log.i("camera", "This device has no camera!");
        }
        return flag;
    }

    /**
     * 替換為jpg，檔名前加上b
     *
     * @param chars
     * @return
     */
    public static String changePDFtoJPG(String chars) {
        // Takes the last path segment, replaces every "pdf" in it and prefixes "b". The final
        // replace acts on the whole string, so an earlier segment equal to that name changes too.
        String[] target = chars.split("/");
        String temp = target[target.length - 1];
        String changeJPG = temp.replace("pdf", "jpg");
        changeJPG = "b" + changeJPG;
        return chars.replace(temp, changeJPG);
    }

    /**
     * 替換為jpg
     *
     * @param chars
     * @return
     */
    public static String changePDFtoJPGHelp(String chars) {
        // Same as changePDFtoJPG but without the "b" prefix.
        String[] target = chars.split("/");
        String temp = target[target.length - 1];
        String changeJPG = temp.replace("pdf", "jpg");
        return chars.replace(temp, changeJPG);
    }

    /**
     * dp轉換為pixel
     *
     * @param dp
     * @return
     */
    public static float convertDpToPixel(float dp, Context context) {
        float px = dp * getDensity(context);
        return px;
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into db
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelToDp(float px, Context context) {
        float dp = px / getDensity(context);
        return dp;
    }

}
