/*
 * Shows every entry of App.mods in a RecyclerView with one native ad row fixed at adapter position
 * 1, so positions after it are shifted by one when mapped back to mod indexes. onCreateViewHolder
 * picks the layout from getItemViewType, and onBindViewHolder hands each holder to a typed
 * overload for mod rows or ad rows. A tap on a row stores the chosen mod index through
 * App.setThisIndex and opens ModActivity. A tap on the heart icon toggles the mod in App.modsBest,
 * whose entries are mod indexes kept as decimal strings.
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

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import java.io.InputStream;
import java.util.List;

import mobi.cb.addonsproject2.App;
import mobi.cb.addonsproject2.Mod;
import mobi.cb.addonsproject2.R;
import mobi.cb.addonsproject2.activity.ModActivity;
import mobi.cb.addonsproject2.adapter.viewholder.AdsViewHolder;
import mobi.cb.addonsproject2.adapter.viewholder.ModViewHolder;

public class ModsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * getItemViewType returns TYPE_ADS for position 1 alone, and TYPE_STD for every other
     * position.
     */
    private static final int TYPE_ADS = 0;
    private static final int TYPE_STD = 1;

    private Activity mContext;
    /**
     * Kept so that onClick can turn a tapped row view back into its layout position.
     */
    private RecyclerView mRecyclerView;

    public ModsAdapter(Activity context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ModViewHolder modViewHolder;
        View v;
        // Only mod rows get the adapter as their click listener, so row clicks reaching onClick
        // always come from mod rows.
        if (viewType == TYPE_STD) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item, viewGroup, false);
            modViewHolder = new ModViewHolder(v);
            v.setOnClickListener(this);
            return modViewHolder;
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_ads, viewGroup, false);
            return new AdsViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast matches the holder class that onCreateViewHolder built for the same view type.
        if (viewHolder.getItemViewType() == TYPE_STD) {
            onBindViewHolder((ModViewHolder) viewHolder, i);
        } else {
            onBindViewHolder((AdsViewHolder) viewHolder, i);
        }
    }

    public void onBindViewHolder(ModViewHolder modViewHolder, int i) {
        // Undoes the ad row's offset: position 0 stays mod 0, position 2 becomes mod 1 and
        // position 5 becomes mod 4. Position 1 never gets here because it is the ad row.
        int index = i;
        if (i > 1) {
            index = i - 1;
        }

        Mod m = App.mods.get(index);
        modViewHolder.tv.setText(m.mTitle);
        // Loads the thumbnail from the app's assets by file name; any exception is ignored and
        // leaves the image view as it was.
        try {
            InputStream ims = mContext.getAssets().open(m.mImageName);
            Drawable d = Drawable.createFromStream(ims, null);
            modViewHolder.iv.setImageDrawable(d);
            ims.close();
        } catch (Exception e) {
        }

        // The tag carries the mod index rather than the adapter position, so onClick can toggle
        // the favorite without redoing the offset.
        modViewHolder.ivBest.setTag(index);
        modViewHolder.ivBest.setOnClickListener(this);

        // Converts 16 dp for the first row, else the layout's 8 dp, to pixels using the system
        // density, as a reused holder keeps its earlier margin. With density 2.0 16 dp gives 32 px.
        ((ViewGroup.MarginLayoutParams) modViewHolder.cvRoot.getLayoutParams())
                .topMargin = (int) ((i == 0 ? 16 : 8) * Resources.getSystem().getDisplayMetrics().density);

        // Sets the heart icon again on every bind, since a recycled holder would otherwise keep
        // the icon of the mod it showed before.
        changeBest(modViewHolder.ivBest, index);
    }

    public void onBindViewHolder(AdsViewHolder adsViewHolder, int i) {
        // Requests one native ad from the SDK on each bind; when none is returned, the whole card
        // is hidden.
        List<NativeAd> natives = Appodeal.getNativeAds(1);

        if (natives != null && natives.size() != 0 && natives.get(0) != null) {
            NativeAd nAd = natives.get(0);
            adsViewHolder.cvRoot.setVisibility(View.VISIBLE);
            adsViewHolder.tvTitle.setText(nAd.getTitle());
            adsViewHolder.nav.setTitleView(adsViewHolder.tvTitle);
            adsViewHolder.btnAction.setText(nAd.getCallToAction());
            adsViewHolder.nav.setCallToActionView(adsViewHolder.btnAction);
            adsViewHolder.nav.setNativeMediaView(adsViewHolder.nmv);

            View providerView = nAd.getProviderView(adsViewHolder.nav.getContext());
            if (providerView != null) {
                // A provider view can still sit in another parent from an earlier bind, and a view
                // can have only one parent, so it is detached before addView.
                if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) providerView.getParent();
                    viewGroup.removeView(providerView);
                }
                // Empties the container so that a reused holder never holds two provider views.
                adsViewHolder.pvc.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                adsViewHolder.pvc.addView(providerView, layoutParams);
                // The tvAds label is shown only when the ad supplies no provider view of its own.
                adsViewHolder.tvAds.setVisibility(View.GONE);
            } else {
                adsViewHolder.tvAds.setVisibility(View.VISIBLE);
            }
            adsViewHolder.nav.registerView(nAd);
        } else {
            adsViewHolder.cvRoot.setVisibility(View.GONE);
        }
    }

    private void changeBest(ImageView ivBest, int index) {
        if (isBest(index)) {
            ivBest.setImageResource(R.mipmap.ic_like_fill);
        } else {
            ivBest.setImageResource(R.mipmap.ic_like);
        }
    }

    /**
     * Favorites are stored as strings, so the index is turned into its decimal text before the
     * lookup; index 3 checks for "3".
     */
    private boolean isBest(int index) {
        return App.modsBest.contains("" + index);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the ad row at position 1.
        return App.mods.size() + 1;
    }

    @Override
    public void onClick(View view) {
        // A heart tap reads the mod index from the tag, toggles it, and redraws only that icon.
        if (view.getId() == R.id.ivBest) {
            int index = (int) view.getTag();
            App.deleteOrAddMod(mContext, index);
            changeBest((ImageView) view, index);
        } else {
            // A row tap uses the layout position with the same offset as binding, so position 3
            // opens mod 2.
            int position = mRecyclerView.getChildLayoutPosition(view);

            int index = position;
            if (position > 1) {
                index = position - 1;
            }

            App.setThisIndex(mContext, index);
            mContext.startActivity(new Intent(mContext, ModActivity.class));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 1 ? TYPE_ADS : TYPE_STD;
    }
}
