package com.yandex.metrica;

import android.util.Log;

/**
 * Stand-in for the AppMetrica analytics SDK, whose server cannot be reached here: it sends nothing
 * and logs each reported event under the tag AppMetrica.
 */
public class YandexMetrica {

    public static void reportEvent(String eventName) {
        Log.i("AppMetrica", eventName);
    }
}
