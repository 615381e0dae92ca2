/*
 * Lists only the favorite mods: row position i reads App.modsBest.get(i), parses it as an index
 * into App.mods and binds that mod. A heart tap adds or removes the mod through App.deleteOrAddMod
 * and then rebinds the whole list, since the toggle changes which entries modsBest holds. A row
 * tap stores the mod index and opens ModActivity.
 */
package mobi.cb.addonsproject2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.Mod;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.activity.ModActivity;
import mobi.cb.addonsproject2.adapter.viewholder.ModViewHolder;

public class ModsBestAdapter extends RecyclerView.Adapter<ModViewHolder> implements View.OnClickListener {

    private Activity mContext;
    private RecyclerView mRecyclerView;

    public ModsBestAdapter(Activity context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public ModViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);

        ModViewHolder mvh = new ModViewHolder(v);
        v.setOnClickListener(this);

        return mvh;
    }

    @Override
    public void onBindViewHolder(ModViewHolder modViewHolder, int i) {
        // Position i counts places in modsBest, not in mods: with modsBest ["4","7"], position 1
        // shows mods.get(7).
        Mod m = App.mods.get(Integer.parseInt(App.modsBest.get(i)));
        modViewHolder.tv.setText(m.mTitle);
        try {
            InputStream ims = mContext.getAssets().open(m.mImageName);
            Drawable d = Drawable.createFromStream(ims, null);
            modViewHolder.iv.setImageDrawable(d);
            ims.close();
        } catch (Exception e) {
        }

        // Unlike ModsAdapter, the tag holds the list position, and onClick turns it into a mod
        // index through getModIndex.
        modViewHolder.ivBest.setTag(i);
        modViewHolder.ivBest.setOnClickListener(this);

        ((ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams())
                .topMargin = (int) ((i == 0 ? 16 : 8) * Resources.getSystem().getDisplayMetrics().density);

        // Passes the mod index, because isBest looks for that index's text in modsBest.
        changeBest(modViewHolder.ivBest, getModIndex(i));
    }

    private void changeBest(ImageView ivBest, int index) {
        if (isBest(index)) {
            ivBest.setImageResource(R.mipmap.ic_like_fill);
        } else {
            ivBest.setImageResource(R.mipmap.ic_like);
        }
    }

    private boolean isBest(int index) {
        return App.modsBest.contains("" + index);
    }

    /**
     * Maps a list position to a mod index by parsing the stored string.
     */
    private int getModIndex(int i) {
        return Integer.parseInt(App.modsBest.get(i));
    }

    @Override
    public int getItemCount() {
        return App.modsBest.size();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBest) {
            int index = getModIndex((int) view.getTag());
            App.deleteOrAddMod(mContext, index);

            // Rebinds every row because removing an entry shifts the later positions and the tags
            // that point at them.
            notifyDataSetChanged();
        } else {
            // Turns the tapped row's layout position into a mod index before storing it.
            App.setThisIndex(mContext, getModIndex(mRecyclerView.getChildLayoutPosition(view)));
            mContext.startActivity(new Intent(mContext, ModActivity.class));
        }
    }
}
