package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the IndexableRecyclerView replacement (me.yokeyword.indexablerv): makes and binds the
 * rows of an {@link IndexableLayout}, a title row per index letter and a content row per item.
 * The list given to {@link #setDatas} is kept (not copied); after changing it call
 * {@link #notifyDataSetChanged()}, and the layout sorts and groups it again.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    private List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> contentClickListener;
    private final List<Runnable> observers = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    List<T> getItems() {
        return datas;
    }

    /** Re-sorts and redraws the list the layout shows. */
    public void notifyDataSetChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return contentClickListener;
    }

    void registerObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition the item's index in the list given to setDatas (-1 for an item
         *                         of a header section)
         * @param currentPosition  the item's row in the shown list
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
