/*
 * Consent dialog. The yes and no buttons store the ad personalization choice through
 * App.setNonPersonalize, log an AppMetrica event, notify the optional OnGdprResultListener and
 * close the dialog. The link text opens the policy URL from resources in a browser and leaves the
 * dialog open. isShow and setShow keep a one-time flag in shared preferences; the dialog never
 * calls setShow itself, so the flag changes only when other code calls it.
 */
package mobi.cb.addonsproject2.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.R;

public class GdprDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Preference key of the show flag; a missing key reads as true in isShow.
     */
    private static final String GDPR = "gdpr";

    private TextView tvText;
    private View btnYes;
    private View btnNo;
    private TextView tvGdprLink;

    /**
     * Optional; when it is null, the choice is still saved and the dialog still closes.
     */
    private OnGdprResultListener mGdprResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gdpr, container);

        tvText = view.findViewById(R.id.tvText);
        // Puts the app name into the format string of the text resource; the link label below is
        // built the same way.
        tvText.setText(String.format(getString(R.string.dialog_gdpr_text), getString(R.string.app_name)));

        btnYes = view.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        btnNo = view.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);

        tvGdprLink = view.findViewById(R.id.tvGdprLink);
        tvGdprLink.setOnClickListener(this);
        tvGdprLink.setText(String.format(
                getString(R.string.dialog_gdpr_link_text),
                getString(R.string.app_name)));

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        App.sendAppMetrica(getContext(), "GdprDialog");

        return view;
    }

    /**
     * Clicks read the field at the moment of the tap, so the listener must be set before the user
     * answers.
     */
    public void setOnGdprResultListener(OnGdprResultListener l) {
        mGdprResultListener = l;
    }

    public interface OnGdprResultListener {
        void onGdprResult();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvGdprLink) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.dialog_gdpr_link)));
            startActivity(browserIntent);
        } else if (view.getId() == R.id.btnYes) {
            // false allows personalized ads; the no branch stores true.
            App.setNonPersonalize(getContext(), false);
            App.sendAppMetrica(getContext(), "GdprDialog:Yes");

            if (mGdprResultListener != null) {
                mGdprResultListener.onGdprResult();
            }

            dismiss();
        } else if (view.getId() == R.id.btnNo) {
            App.setNonPersonalize(getContext(), true);
            App.sendAppMetrica(getContext(), "GdprDialog:No");

            if (mGdprResultListener != null) {
                mGdprResultListener.onGdprResult();
            }

            dismiss();
        }
    }

    public static boolean isShow(Context context) {
        // Defaults to true, so the dialog counts as due until setShow writes false.
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean(GDPR, true);
    }

    public static void setShow(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        editor.putBoolean(GDPR, false);
        // apply writes to disk in the background, but later reads of the same preferences see
        // false at once.
        editor.apply();
    }
}
