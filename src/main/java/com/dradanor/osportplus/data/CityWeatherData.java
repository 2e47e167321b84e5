/*
 * Keeps one shared weather source: it replays a cached forecast while it is fresh, otherwise finds
 * a city (from the device's last location or the saved city) and asks for a forecast over HTTP.
 * Replies come back through the handler, keyed by the three WHAT codes, and are parsed, saved to
 * preferences and a private file, then pushed to every registered listener. A second chain turns
 * the saved city text into a place id, then into a short name, before asking for weather again.
 * The saved city, the saved time and weather.txt together form the cache that requestWeather
 * checks.
 */
package com.dradanor.osportplus.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.net.HTTPController;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityWeatherData {

    private static final String TAG = "CityWeatherData";

    /**
     * Single shared instance, created on the first getInstance call and reused afterward.
     */
    private static CityWeatherData instance;
    private PreferencesHelper preferencesHelper;
    private Context context = UIUtils.getContext();

    private HTTPController hc = null;
    /**
     * The freshness window in milliseconds: 1000 * 60 * 60 * 6 = 21,600,000, which is six hours
     * and fits in an int before widening to long.
     */
    private final long REQUEST_INTERVAL = 1000 * 60 * 60 * 6;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Written by the location success callback and read by fetchAddress on a worker thread, so the
     * worker sees whatever fix was stored last.
     */
    private Location mLastLocation;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * replies are parsed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each network request passes one of the WHAT codes, and the reply comes back with the
            // same code, which picks the parser here.
            switch (msg.what) {
                case WHAT_NETWORK_WEATHER:
                    String weatherData = (String) msg.obj;
                    Log.e(TAG, "handleMessage: weatherData = " + weatherData);
                    resolveWeather(weatherData);
                    break;
                case WHAT_NETWORK_CITY_ID:
                    String cityIdData = (String) msg.obj;
                    Log.w(TAG, "handleMessage: cityId = " + cityIdData);
                    String placeId = resolveCityId(cityIdData);
                    // A failed or empty autocomplete parse yields null, which ends the chain
                    // without a details request.
                    if (!UtilTools.isNullOrEmpty(placeId)) {
                        getCityName(placeId);
                    }
                    break;
                case WHAT_NETWORK_CITY_NAME:
                    String data = (String) msg.obj;
                    String name = resolveCityName(data);
                    Log.w(TAG, "handleMessage: name = " + name);
                    if (!UtilTools.isNullOrEmpty(name)) {
                        // The time is saved before the weather arrives, and the old city's cache is
                        // dropped. resolveWeather saves both again once the forecast parses.
                        preferencesHelper.setWeatherTime(DateTools.millis());
                        preferencesHelper.setWeatherCity(name);
                        deleteWeatherData();
                        //获取天气
                        getWeather(name);
                        // Listeners learn the new city name now, before its forecast arrives.
                        if (arrCityWeatherListener != null && arrCityWeatherListener.size() >= 1) {
                            for (int i = 0; i < arrCityWeatherListener.size(); i++) {
                                arrCityWeatherListener.get(i).onCity(name);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These codes must stay distinct, since they alone tell the three kinds of reply apart.
     */
    private final int WHAT_NETWORK_WEATHER = 0x00;
    private final int WHAT_NETWORK_CITY_ID = 0x01;
    private final int WHAT_NETWORK_CITY_NAME = 0x02;

    /**
     * Fetches the preferences helper and opens the HTTP controller once, because the constructor
     * only runs on the first getInstance call.
     */
    private CityWeatherData() {
        checkPermissions();
        preferencesHelper = PreferencesHelper.getInstance();
        if (hc == null) {
            hc = HTTPController.getInstance();
            hc.open(context);
        }
    }

    public static CityWeatherData getInstance() {
        if (instance == null) {
            instance = new CityWeatherData();
        }
        return instance;
    }

    //删除天气数据
    public void deleteWeatherData() {
        // Writing an empty string leaves weather.txt empty, so the next requestWeather sees no
        // cache and goes to the network.
        writeFile("");
    }

    //自动获取天气数据
    public void requestWeather() {
        //获取本地数据
        boolean automaticLocation = preferencesHelper.isAutomaticLocation();
        String city = preferencesHelper.getWeatherCity();
        long time = preferencesHelper.getWeatherTime();
        long millis = DateTools.millis();
        String json = readFile();
        // Both the age and the file matter; for example, data saved two hours ago gives 7,200,000
        // < 21,600,000 and is replayed, but an emptied file forces a request no matter how recent
        // the time is.
        if (millis - time < REQUEST_INTERVAL && !UtilTools.isNullOrEmpty(json)) {
            //取消请求 发送天气数据本地
            Log.d(TAG, "requestWeather: 取消请求 发送天气数据");
            // On the cache path listeners get onCity before onWeather, the reverse of the order in
            // resolveWeather.
            if (arrCityWeatherListener != null && arrCityWeatherListener.size() >= 1) {
                for (int i = 0; i < arrCityWeatherListener.size(); i++) {
                    arrCityWeatherListener.get(i).onCity(city);
                }
            }
            if (arrCityWeatherListener != null && arrCityWeatherListener.size() >= 1) {
                for (int i = 0; i < arrCityWeatherListener.size(); i++) {
                    arrCityWeatherListener.get(i).onWeather(json);
                }
            }
        } else {
            Log.d(TAG, "requestWeather: 开始请求 ");
            // With automatic location the saved city is ignored and the device position decides
            // the city.
            if (automaticLocation) {
                //自动获取天气
                startLocation();
            } else {
                //其他城市天气
                getWeather(city);
            }
        }
    }

    private void startLocation() {
        // Asks only for the last known location, not a fresh fix, so a device with no stored
        // position produces a null result.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null location ends the request silently, and no listener is called.
                        if (location == null) {
                            Log.w(TAG, "onSuccess:null");
                            return;
                        }
                        mLastLocation = location;
                        // Without a geocoder backend the position cannot become a city name, so
                        // the request stops here.
                        if (!Geocoder.isPresent()) {
                            return;
                        }
                        Log.w(TAG, "onSuccess: 定位成功");
                        // Resolve the city off the main thread
                        (new Thread(fetchAddress)).start();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    //地址位置信息
    Runnable fetchAddress = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread because the geocoder lookup below blocks on network or disk.
            Geocoder geocoder = new Geocoder(UIUtils.getContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                if (mLastLocation != null) {
                    // Asks for at most one address, the best match for the coordinates.
                    addresses = geocoder.getFromLocation(
                            mLastLocation.getLatitude(),
                            mLastLocation.getLongitude(),
                            1);
                } else {
                    return;
                }
                if (addresses != null && addresses.size() != 0) {
                    // Only the locality (city) is used; an address without one sends no weather
                    // request.
                    String city = addresses.get(0).getLocality();
                    if (!UtilTools.isNullOrEmpty(city)) {
                        getWeather(city);
                    }
                    Log.w(TAG, "1run: city = " + city);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    //地方秘钥
    private final String CITY_KEY = UIUtils.getString(R.string.google_places_key);


    /**
     * Starts the place chain from the saved city text, encoded so spaces and symbols survive in
     * the query string; the reply is routed under WHAT_NETWORK_CITY_ID.
     */
    public void getCityId() {
        String city = preferencesHelper.getWeatherCity();
        String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" +
                "key=" + CITY_KEY + "&types=(cities)&input=" + Uri.encode(city);
        hc.getNetworkData(url, handler, WHAT_NETWORK_CITY_ID);
    }

    /**
     * Returns the place id of the first prediction that has both a description and an id, or null
     * if none qualifies or parsing fails.
     */
    private String resolveCityId(String cityIdData) {
        try {
            JSONObject object = new JSONObject(cityIdData);
            JSONArray predictions = object.getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject o = predictions.getJSONObject(i);
                String description = o.getString("description");
                String placeId = o.getString("place_id");
                // getString throws when a key is missing, so such a prediction ends the search
                // through the catch instead of being skipped.
                if (!UtilTools.isNullOrEmpty(description) && !UtilTools.isNullOrEmpty(placeId)) {
                    return o.getString("place_id");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the place details in English, so the short name that comes back is in English
     * whatever the device locale.
     */
    private void getCityName(String placeId) {
        String url = "https://maps.googleapis.com/maps/api/place/details/json" +
                "?language=en&placeid=" + placeId +
                "&key=" + CITY_KEY;
        hc.getNetworkData(url, handler, WHAT_NETWORK_CITY_NAME);
    }

    /**
     * Returns null when the reply lacks the result, address_components or short_name, and the
     * handler then does nothing.
     */
    private String resolveCityName(String placeData) {
        JSONObject result = null;
        String short_name = null;
        try {
            result = new JSONObject(placeData)
                    .getJSONObject("result");
            // Only the first address component is read; its short_name becomes the city used for
            // the weather query.
            short_name = result.getJSONArray("address_components")
                    .getJSONObject(0)
                    .getString("short_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return short_name;
    }

    //根据城市名称获取天气
    public void getWeather(String city) {
        // The city is placed, encoded, inside the quoted text clause.
        String url =
                "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather.forecast" +
                        "%20where%20woeid%20in%20(select%20woeid%20from%20geo.places(1)%20where" +
                        "%20text%3D%22" + Uri.encode(city) + "%22)&format=json&diagnostics=true&callback=";
        // The forecast reply is handed to resolveWeather through the WHAT_NETWORK_WEATHER case.
        hc.getNetworkData(url, handler, WHAT_NETWORK_WEATHER);
    }

    /**
     * Queries by numeric location id directly, so no text lookup of the city happens; the reply is
     * parsed the same way as the text query's.
     */
    public void getWeather(long woeid) {
        String url =
                "https://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20weather." +
                        "forecast%20where%20woeid%3D" + woeid +
                        "&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
        hc.getNetworkData(url, handler, WHAT_NETWORK_WEATHER);
    }

    /**
     * A forecast is accepted only when it names a city; then the city and time are saved, the raw
     * JSON is cached, and listeners are told.
     */
    private void resolveWeather(String weatherData) {
        try {
            String city = new JSONObject(weatherData)
                    .getJSONObject("query")
                    .getJSONObject("results")
                    .getJSONObject("channel")
                    .getJSONObject("location")
                    .getString("city");
            // A reply without a city name changes nothing: no preference, file or listener update.
            if (!UtilTools.isNullOrEmpty(city)) {
                preferencesHelper.setWeatherCity(city);
                preferencesHelper.setWeatherTime(DateTools.millis());

                //写入本地
                writeFile(weatherData);
                // Listeners receive the same raw JSON string that was just written to the file.
                if (arrCityWeatherListener != null && arrCityWeatherListener.size() >= 1) {
                    for (int i = 0; i < arrCityWeatherListener.size(); i++) {
                        arrCityWeatherListener.get(i).onWeather(weatherData);
                    }
                }
                if (arrCityWeatherListener != null && arrCityWeatherListener.size() >= 1) {
                    for (int i = 0; i < arrCityWeatherListener.size(); i++) {
                        arrCityWeatherListener.get(i).onCity(city);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Private app file holding the last raw forecast JSON.
     */
    private String fileName = "weather.txt";


    /**
     * Replaces the whole file on each call; a write failure is only printed, so the cache may be
     * left empty or partial.
     */
    private void writeFile(String content) {
        FileOutputStream out = null;
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE truncates any earlier content rather than appending.
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    // Closing the writer flushes the buffer and closes the underlying stream;
                    // without it the text may never reach the file.
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file's text, or an empty string when the file is missing or unreadable, since
     * the IOException is caught.
     */
    private String readFile() {
        FileInputStream in = null;
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            in = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            // Lines are joined without their line breaks; that does not change how the JSON
            // parses.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty result makes requestWeather treat the cache as absent.
        return content.toString();
    }

    /**
     * Returns true only when fine location permission is currently granted to this app.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Created on the first registration; until then every notify loop sees null and skips.
     */
    private ArrayList<ICityWeatherListener> arrCityWeatherListener = null;

    /**
     * Null listeners are ignored; the same listener added twice is kept twice and notified twice.
     */
    public void registerConnectListener(ICityWeatherListener listener) {
        if (listener != null) {
            if (arrCityWeatherListener == null) {
                arrCityWeatherListener = new ArrayList<>();
            }
            arrCityWeatherListener.add(listener);
        }
    }

    /**
     * Removes one occurrence of the listener; unknown listeners, or a list not yet created, are
     * ignored.
     */
    public void unregisterCityWeatherListener(ICityWeatherListener listener) {
        if (arrCityWeatherListener != null) {
            if (arrCityWeatherListener.contains(listener)) {
                arrCityWeatherListener.remove(listener);
            }
        }
    }

    /**
     * Callback pair through which results leave this class: the resolved city name and the raw
     * forecast JSON.
     */
    public interface ICityWeatherListener {

        /**
         * Called with the city name from preferences, the place details or the forecast reply.
         */
        void onCity(String city);

        /**
         * Receives the unparsed forecast JSON, either from the cache file or straight from the
         * network.
         */
        void onWeather(String dataWeather);
    }
}
