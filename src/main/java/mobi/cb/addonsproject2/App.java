package mobi.cb.addonsproject2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Loads the mod catalogue from assets/mods.json at start. The favourites, the selected mod and the
 * consent answer are kept in the same preferences file as GdprDialog's flag.
 */
public class App extends Application {

    private static final String BEST = "best";
    private static final String THIS_INDEX = "thisIndex";
    private static final String NON_PERSONALIZE = "nonPersonalize";

    public static List<Mod> mods = new ArrayList<>();
    /**
     * Indices into mods, stored as strings, in the order they were added.
     */
    public static List<String> modsBest = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_key)).withLogs().build());
        mods = new ArrayList<>();
        try (Scanner scanner = new Scanner(getAssets().open("mods.json"), "UTF-8")) {
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject mod = array.getJSONObject(i);
                mods.add(new Mod(mod.getString("title"), mod.getString("image"), mod.getString("file")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/mods.json cannot be read", e);
        }
        modsBest = new ArrayList<>(Arrays.asList(TextUtils.split(getPreferences(this).getString(BEST, ""), ",")));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /**
     * Removes the mod from the favourites when it is there, else adds it, and stores the list.
     */
    public static void deleteOrAddMod(Context context, int index) {
        if (!modsBest.remove("" + index)) {
            modsBest.add("" + index);
        }
        getPreferences(context).edit().putString(BEST, TextUtils.join(",", modsBest)).apply();
    }

    public static void setThisIndex(Context context, int index) {
        getPreferences(context).edit().putInt(THIS_INDEX, index).apply();
    }

    public static int getThisIndex(Context context) {
        return getPreferences(context).getInt(THIS_INDEX, 0);
    }

    public static void setNonPersonalize(Context context, boolean nonPersonalize) {
        getPreferences(context).edit().putBoolean(NON_PERSONALIZE, nonPersonalize).apply();
    }

    public static void sendAppMetrica(Context context, String event) {
        YandexMetrica.reportEvent(event);
    }
}
