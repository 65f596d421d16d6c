/*
 * An adapter that binds a List<Gds> into rows inflated from a layout the caller chooses, each row
 * showing the item's name and price. The int in selected picks the one highlighted row. A tap
 * moves the highlight, redraws every row and passes that row's Gds to the listener. The listener
 * is static, so all instances share it and it stays set until it is replaced.
 */
package adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.List;

/**
 * The VIP goods in a row: name and price of each; the tapped one is marked and handed to the
 * listener set with setOnNewClick.
 */
public class VipRecycleAdapter extends RecyclerView.Adapter<VipRecycleAdapter.Holder> {
    /**
     * Static, so a later setOnNewClick call replaces the listener for every adapter. While it is
     * null, a tap only moves the highlight.
     */
    private static OnNewClick onNewClick;
    private final int layoutId;
    private final List<Gds> data;
    /**
     * Only its context is used, to inflate the rows.
     */
    private final RecyclerView recyclerView;
    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selected;

    public interface OnNewClick {
        void onClick(Gds gds);
    }

    public VipRecycleAdapter(int layoutId, List<Gds> data, RecyclerView recyclerView) {
        this.layoutId = layoutId;
        this.data = data;
        this.recyclerView = recyclerView;
    }

    public static void setOnNewClick(OnNewClick listener) {
        onNewClick = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Gds gds = data.get(position);
        holder.name.setText(gds.getName());
        holder.price.setText(gds.getPrice());
        // The selected row gets the first colour and every other row gets the second.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#FFDAA520") : Color.parseColor("#FF55556A"));
        holder.itemView.setOnClickListener(v -> {
            // Uses getAdapterPosition rather than the bound position, because items may have moved
            // since the bind. While a layout is pending it can be NO_POSITION (-1), and then no
            // row is highlighted.
            selected = holder.getAdapterPosition();
            // A full refresh, so the row that was highlighted before also loses its colour.
            notifyDataSetChanged();
            if (onNewClick != null) {
                // gds is the item captured when this row was bound.
                onNewClick.onClick(gds);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
