package mobi.cb.addonsproject2.helper;

import android.app.Activity;

import java.io.File;

/**
 * Where mod files are placed: a folder in the app's own part of the phone's external storage, which
 * the app may write without a storage permission. res/xml/file_paths.xml shares it with the game.
 */
public class ExternalStorageHelper {

    public static File getPhoneSdCardMcpePath(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "games/com.mojang");
    }
}
