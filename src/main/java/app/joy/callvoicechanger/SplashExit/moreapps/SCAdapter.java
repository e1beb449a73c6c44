/*
 * Binds a list of MoreHolder entries to grid cells, one cell per entry, and routes a tap on a cell
 * to the context, cast to SCItemClickListener, with that entry's link. The adapter keeps the
 * caller's list object itself, so the list's size at each getItemCount call decides how many cells
 * show.
 */
package app.joy.callvoicechanger.SplashExit.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.joy.callvoicechanger.R;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Grid cells of the more-apps list: name and icon. A tap hands the app's link to the context,
 * which is the SCItemClickListener.
 */
public class SCAdapter extends RecyclerView.Adapter<SCAdapter.ViewHolder> {

    Context context;
    ArrayList<MoreHolder> apps;

    public SCAdapter(Context context, ArrayList<MoreHolder> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is captured in a final local so each cell's listener keeps the app it was
        // bound to; RecyclerView reuses views, so the listener is replaced on every bind.
        final MoreHolder app = apps.get(position);
        holder.tvAppName.setText(app.getName());
        // Ion fetches the icon URL in the background and fills the ImageView when the image
        // arrives.
        Ion.with(holder.ivAppIcon).load(app.getPic());
        // The cast happens at tap time and fails with ClassCastException if the context given to
        // the constructor does not implement SCItemClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SCItemClickListener) context).onSCItemClick(app.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAppName;
        ImageView ivAppIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
        }
    }
}
