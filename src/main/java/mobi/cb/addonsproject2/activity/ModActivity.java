/*
 * Shows one catalogue entry and, on tap, copies its file out of the assets into the game's folder.
 * The entry is the App.mods item at the index stored by App.setThisIndex, so that index must be
 * set before this activity starts, and an index outside the list makes the lookup throw. The copy
 * runs only when the game's package has a launch intent; otherwise NoMcpeDialog is shown. A
 * finished copy opens FinishDialog and a failed one shows a toast.
 */
package mobi.cb.addonsproject2.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.Mod;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.dialog.FinishDialog;
import mobi.cb.addonsproject2.dialog.NoMcpeDialog;
import mobi.cb.addonsproject2.helper.ExternalStorageHelper;

/**
 * Shows the mod selected through App.setThisIndex and places its file in the game's folder, or
 * offers the game when it is not installed.
 */
public class ModActivity extends FragmentActivity implements View.OnClickListener {

    private Mod mMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);

        mMod = App.mods.get(App.getThisIndex(this));
        ((TextView) findViewById(R.id.tv)).setText(mMod.mTitle);
        // A missing or unreadable image leaves the view empty and the screen still opens.
        try (InputStream ims = getAssets().open(mMod.mImageName)) {
            Drawable d = Drawable.createFromStream(ims, null);
            ((ImageView) findViewById(R.id.iv)).setImageDrawable(d);
        } catch (IOException e) {
        }

        findViewById(R.id.btnInstall).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null launch intent for the game's package is read as the game not being installed, and
        // nothing is copied.
        if (getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe") == null) {
            new NoMcpeDialog().show(getSupportFragmentManager(), "noMcpe");
            return;
        }

        // mkdirs creates the folder on first use; the output file takes the asset's name, and
        // opening it truncates any file left by an earlier copy.
        File folder = ExternalStorageHelper.getPhoneSdCardMcpePath(this);
        folder.mkdirs();
        try (InputStream in = getAssets().open(mMod.mFileName);
             OutputStream out = new FileOutputStream(new File(folder, mMod.mFileName))) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1, writing only the n bytes read each
            // time, since the last chunk is usually shorter.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy can leave a partial file behind; returning here keeps FinishDialog
            // from reporting success.
            Toast.makeText(this, R.string.install_failed, Toast.LENGTH_LONG).show();
            return;
        }
        new FinishDialog().show(getSupportFragmentManager(), "finish");
    }
}
