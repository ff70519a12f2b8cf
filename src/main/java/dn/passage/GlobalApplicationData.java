/*
 * A lazily created singleton that holds the application context and provides a language code, a
 * connectivity check and a day-based database update check. writeDateUpdateDB stores today's date
 * as dd-MM-yyyy in the "update_info" preferences. isUpdateDB reads that date back and compares it
 * with now to decide whether a refresh is due. When no date is stored, or it cannot be parsed,
 * isUpdateDB records today's date and answers true.
 */
package dn.passage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GlobalApplicationData {
    private Context mContext;
    private static final String PROPERTY_DB_LAST_DATE_UPDATE = "db_last_date_update";
    private static GlobalApplicationData instance;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static GlobalApplicationData getInstance() {
        // The first call creates the object, and every later call returns that same object.
        return instance == null ?  instance = new GlobalApplicationData() : instance;
    }

    private GlobalApplicationData() {
        // The context comes from PassageApp once, when the singleton is built, and is reused by
        // every method here.
        mContext = PassageApp.getAppContext();
    }

    public Context getContext() {return mContext;}


    public static String getCurrentLanguage() {
        // The code reads the device's system locale, not any app-level override. Ukrainian ("uk")
        // maps to "ua", and every other language maps to "ru".
        return Resources.getSystem().getConfiguration().locale.getLanguage().compareTo("uk") == 0  ? "ua" : "ru" ;
    }

    /**
     * Returns true when any Wi-Fi or mobile entry reports connected. Other network types are
     * ignored.
     */
    public boolean IsOnline() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Clears the whole "update_info" file before writing, so the date key is the only entry left.
     * commit writes synchronously.
     */
    public void writeDateUpdateDB() {
        SharedPreferences updateSharedPreference = getContext().getSharedPreferences("update_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = updateSharedPreference.edit();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        mEdit1.clear();
        mEdit1.putString(PROPERTY_DB_LAST_DATE_UPDATE, sdf.format(cal.getTime()));
        mEdit1.commit();
    }

    public boolean isUpdateDB() {
        try {
            // 24 * 3600 * 1000 = 86,400,000, which still fits in an int before it widens to long.
            final long MILLIS_PER_DAY = 24 * 3600 * 1000;
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SharedPreferences updateSharedPreference = getContext().getSharedPreferences("update_info", Context.MODE_PRIVATE);
            String date = updateSharedPreference.getString(PROPERTY_DB_LAST_DATE_UPDATE, "");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            cal1.setTime(new Date());
            cal2.setTime(format.parse(date));
            long milis1 = cal1.getTimeInMillis();
            long milis2 = cal2.getTimeInMillis();
            // The division truncates before abs, so any gap under 24 hours gives 0. For example, a
            // date stored today parses to midnight, so at 15:00 the gap is 15h / 24h = 0 and the
            // result is false. A date stored yesterday gives a gap of at least 24h, so the result
            // is 1 and the answer is true.
            long diff = Math.abs((milis2 - milis1) / MILLIS_PER_DAY);
            return diff > 0;

        } catch (Exception ex) {
            Log.d("Test", ex.getMessage());
            writeDateUpdateDB();
            return true;
        }
    }
}
