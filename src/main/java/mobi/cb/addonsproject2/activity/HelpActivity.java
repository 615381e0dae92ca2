package mobi.cb.addonsproject2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import mobi.cb.addonsproject2.R;

/**
 * Tells how to use a mod file that the game does not open by itself.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(R.string.help_text);
        setContentView(tv);
    }
}
