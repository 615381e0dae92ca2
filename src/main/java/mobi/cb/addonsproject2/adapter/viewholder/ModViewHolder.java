package mobi.cb.addonsproject2.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import mobi.cb.addonsproject2.R;

/**
 * Looks up a mod row's views once per holder.
 */
public class ModViewHolder extends RecyclerView.ViewHolder {

    public TextView tv;
    public ImageView iv;
    /**
     * The heart that toggles the mod in the favourites.
     */
    public ImageView ivBest;
    public CardView cvRoot;

    public ModViewHolder(View itemView) {
        super(itemView);
        tv = itemView.findViewById(R.id.tv);
        iv = itemView.findViewById(R.id.iv);
        ivBest = itemView.findViewById(R.id.ivBest);
        cvRoot = itemView.findViewById(R.id.cvRoot);
    }
}
