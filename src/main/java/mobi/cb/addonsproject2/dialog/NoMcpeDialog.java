/*
 * Dialog offering to get the Minecraft app: the get button opens its store page, and any other
 * registered click closes the dialog. Each time the view is created, and each get tap, an
 * AppMetrica event is sent.
 */
package mobi.cb.addonsproject2.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class NoMcpeDialog extends DialogFragment implements View.OnClickListener {

    private TextView btnClose;
    private CardView btnGetMcpe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_mcpe, container);

        btnGetMcpe = view.findViewById(R.id.btnGetMcpe);
        btnGetMcpe.setOnClickListener(this);

        btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        App.sendAppMetrica(getContext(), "NoMcpeDialog");

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGetMcpe) {
            getMCPE();
        } else {
            dismiss();
        }
    }

    private void getMCPE() {
        App.sendAppMetrica(getContext(), "NoMcpeDialog:Get");

        try {
            // Tries the market: scheme first, which a store app handles; if no activity can take
            // it, the catch opens the same page over https in a browser.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mojang.minecraftpe")));
        } catch (ActivityNotFoundException anfe) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mojang.minecraftpe")));
        }
    }
}
