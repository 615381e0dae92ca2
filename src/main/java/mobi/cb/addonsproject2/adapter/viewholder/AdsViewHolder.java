/*
 * Holds the views of the native ad row, looked up once when the holder is created, so ModsAdapter
 * can fill them on each bind without searching the layout again. nav is the SDK's native ad view,
 * which takes the title, call-to-action and media views. pvc receives the ad provider's view, and
 * tvAds is the label shown when the ad has none.
 */
package mobi.cb.addonsproject2.adapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeMediaView;

import mobi.cb.addonsproject2.R;

public class AdsViewHolder extends RecyclerView.ViewHolder {

    public TextView btnAction;
    public NativeAdView nav;
    public LinearLayout llRoot;
    public TextView tvTitle;
    public NativeMediaView nmv;
    public FrameLayout pvc;
    public CardView cvRoot;
    public TextView tvAds;

    public AdsViewHolder(View itemView) {
        super(itemView);
        btnAction = itemView.findViewById(R.id.btnAction);
        nav = itemView.findViewById(R.id.nav);
        llRoot = itemView.findViewById(R.id.llRoot);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        nmv = itemView.findViewById(R.id.nmv);
        pvc = itemView.findViewById(R.id.pvc);
        cvRoot = itemView.findViewById(R.id.cvRoot);
        tvAds = itemView.findViewById(R.id.tvAds);
    }
}
