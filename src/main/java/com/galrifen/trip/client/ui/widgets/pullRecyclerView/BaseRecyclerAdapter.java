/*
 * Adapts a caller-owned list to a RecyclerView with one row layout plus an optional footer row.
 * Data rows come first, and when footerText is non-null one extra position follows them, so
 * getItemCount, getItemViewType and onBindViewHolder all split positions at getDataCount().
 * PullRecyclerView drives the footer through the package-private setFooterText and reads
 * getDataCount for its own checks. Subclasses only bind a data row in bindData; click and
 * long-click listeners are resolved at event time so they can be set before or after rows exist.
 */
package com.galrifen.trip.client.ui.widgets.pullRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.trip.client.R;

import java.util.List;

/**
 * RecyclerView adapter over a list kept by reference: one row layout, rows bound by bindData.
 * PullRecyclerView adds a footer row after the data (its loading / "no more" text).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Two view types split positions: below getDataCount() a data row, at or above it the footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context context;
    protected int layoutResId;
    /**
     * Held by reference, so the caller's edits to the list show only after it calls a notify
     * method.
     */
    protected List<T> data;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Text of the footer row; null means no footer.
     */
    private String footerText;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void bindData(RecyclerViewHolder holder, T item);

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRecyclerItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    void setFooterText(String text) {
        // A null-safe comparison skips notifyDataSetChanged when the footer text is unchanged, so
        // repeated updateFooter calls do not rebind every row.
        if (text == null ? footerText == null : text.equals(footerText)) {
            return;
        }
        footerText = text;
        notifyDataSetChanged();
    }

    int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        // For example, 5 data rows with footer text give 6 items; with null footer text, 5.
        return getDataCount() + (footerText != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 data rows, position 5 is the footer; with an empty list, position 0 is.
        return position >= getDataCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder gets no click listeners, so item listeners only ever receive data
        // positions.
        if (viewType == TYPE_FOOTER) {
            return new RecyclerViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_pull_recycler_footer, parent, false));
        }
        final RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(context)
                .inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is taken when the click happens, not when the holder was made, and
                // is NO_POSITION while a pending change has not been laid out yet; such clicks are
                // dropped.
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                // Returns false when there is no listener or no position, so the long press is not
                // consumed.
                return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && itemLongClickListener.onItemLongClick(view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            TextView footer = holder.getView(R.id.pull_recycler_footer_text);
            footer.setText(footerText);
            return;
        }
        // Only positions below getDataCount() reach here, so data.get stays in range.
        bindData(holder, data.get(position));
        // an adapter's own row click set in bindData (MyJourneyAdapter's, whose listener nothing
        // sets) gives way to the screen's item listener
        if (itemClickListener != null) {
            // Set on every bind, replacing any row click bindData installed, and read back through
            // the holder's position when clicked.
            holder.itemView.setOnClickListener(view -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(view, at);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
