/*
 * Dialog whose title shows the Minecraft folder path from ExternalStorageHelper, with a start
 * button that opens the currently selected mod. The selected mod comes from App.getThisIndex,
 * which the list adapters set before they open ModActivity. Creating the dialog and pressing start
 * each send an AppMetrica event, and any other registered click dismisses the dialog.
 */
package mobi.cb.addonsproject2.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.activity.HelpActivity;
import mobi.cb.addonsproject2.helper.ExternalStorageHelper;

public class FinishDialog extends DialogFragment implements View.OnClickListener {

    private TextView btnClose;
    private CardView btnStartGame;
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finish, container);

        tvTitle = view.findViewById(R.id.tvTitle);
        // Appends the folder path and a trailing slash to the localized title text.
        tvTitle.setText(getText(R.string.dialog_finish_title)
                + ExternalStorageHelper.getPhoneSdCardMcpePath(getActivity()).getPath() + "/");

        btnStartGame = view.findViewById(R.id.btnStartGame);
        btnStartGame.setOnClickListener(this);

        btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // Removes the window's title bar; Android requires requestFeature before the window
        // content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        App.sendAppMetrica(getContext(), "FinishDialog");

        return view;
    }

    private void runMCPE() {
        App.sendAppMetrica(getContext(), "NoMcpeDialog:StartMcpe");

        String name = App.mods.get(App.getThisIndex(getContext())).mFileName;
        // MimeTypeMap takes the text after the last dot, so "castle.mcworld" gives "mcworld".
        String format = getFileExtension(name);
        Intent intent;
        // Only these four Minecraft package formats go to the game; any other file type opens
        // HelpActivity instead.
        if (format.equals("mcpack") || format.equals("mcworld") || format.equals("mcaddon") || format.equals("mctemplate")) {
            intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
            intent.setAction(Intent.ACTION_VIEW);

            File file = new File(ExternalStorageHelper.getPhoneSdCardMcpePath(getActivity()).getPath(), name);
            // Shares the file through the app's FileProvider under the authority packageName +
            // ".provider". The read grant lets the game open the content URI, and NEW_TASK starts
            // the game in its own task.
            intent.setData(FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".provider", file));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(getActivity(), HelpActivity.class);
        }
        startActivity(intent);
    }

    private String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Every view other than the start button closes the dialog.
        if (view.getId() == R.id.btnStartGame) {
            runMCPE();
        } else {
            dismiss();
        }
    }
}
