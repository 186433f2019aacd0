/*
 * Binds countries for an IndexableAdapter, which produces two kinds of rows: section titles and
 * country entries. Title rows show the title string the library passes in. Each country row shows
 * the country name and its telephone prefix with a plus sign in front. The library decides where
 * titles go and passes each row the item to show, so this class keeps no list of its own.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.CountryBean;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CountryAdapter extends IndexableAdapter<CountryBean> {
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_country_title, parent, false);
        return new CountryTitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_country_content, parent, false);
        return new CountryViewHolder(view);
    }

    /**
     * The holder must be a CountryTitleViewHolder; onCreateTitleViewHolder is where title holders
     * are made here.
     */
    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String title) {
        ((CountryTitleViewHolder) holder).titleText.setText(title);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CountryBean ContentItem) {
        CountryViewHolder contentHolder = (CountryViewHolder) holder;
        contentHolder.nameText.setText(ContentItem.getName());
        // The prefix is joined to "+", so a prefix of 44 displays as +44.
        contentHolder.codeText.setText("+" + ContentItem.getTelPrefix());
    }

    public class CountryTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public CountryTitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, codeText;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
        }
    }
}
