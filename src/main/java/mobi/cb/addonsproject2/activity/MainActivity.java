/*
 * Sets up the launcher screen: a list that starts with ModsAdapter, a button that swaps it for
 * ModsBestAdapter and back, and the consent dialog while GdprDialog.isShow says it is still
 * needed. Answering the dialog calls onGdprResult, which records through GdprDialog.setShow that
 * it was answered, so later starts skip it.
 */
package mobi.cb.addonsproject2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.adapter.ModsAdapter;
import mobi.cb.addonsproject2.adapter.ModsBestAdapter;
import mobi.cb.addonsproject2.dialog.GdprDialog;

/**
 * The launcher: the mod list, a button that switches between all mods and the favourites, and the
 * consent dialog until it has been answered once.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, GdprDialog.OnGdprResultListener {

    private RecyclerView mRecyclerView;
    private Button btnBest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ModsAdapter(this, mRecyclerView));

        btnBest = findViewById(R.id.btnBest);
        btnBest.setOnClickListener(this);

        // The listener is set before show so that the answer reaches onGdprResult; the dialog is
        // only built while consent is still unanswered.
        if (GdprDialog.isShow(this)) {
            GdprDialog gdprDialog = new GdprDialog();
            gdprDialog.setOnGdprResultListener(this);
            gdprDialog.show(getSupportFragmentManager(), "gdpr");
        }
    }

    @Override
    public void onGdprResult() {
        GdprDialog.setShow(this);
    }

    @Override
    public void onClick(View view) {
        // The adapter's type is the only record of which list is shown, and the button text always
        // names the other list, the one the next tap switches to; each tap builds a fresh adapter.
        if (mRecyclerView.getAdapter() instanceof ModsAdapter) {
            mRecyclerView.setAdapter(new ModsBestAdapter(this, mRecyclerView));
            btnBest.setText(R.string.all_mods);
        } else {
            mRecyclerView.setAdapter(new ModsAdapter(this, mRecyclerView));
            btnBest.setText(R.string.favourites);
        }
    }
}
