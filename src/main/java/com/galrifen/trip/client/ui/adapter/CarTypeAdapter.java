/*
 * Lays out car-type choices as cards, each half the screen wide. Each card shows the group name,
 * an estimated price, an icon picked by group id and an underline whose color marks the selected
 * group. The group list arrives through setGroups, which replaces it and redraws all cards; before
 * that the adapter shows nothing. A card click reports its position to the OnCarTypeClickListener
 * given to the constructor, and the caller decides what becomes selected.
 */
package com.galrifen.trip.client.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.presenter.emum.CarTypeEnum;
import com.galrifen.trip.client.presenter.util.ScreenUtil;

import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

    private Context context;
    /**
     * Static, so each new adapter rewrites the value seen by every other user of the class.
     */
    public static int smallGap;
    public static int mediumGap;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Null until setGroups is called; getItemCount treats null as empty.
     */
    private List<DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean> groups;
    private OnCarTypeClickListener listener;

    public CarTypeAdapter(Context context, OnCarTypeClickListener listener) {
        this.context = context;
        this.listener = listener;
        smallGap = DensityUtil.dpToPx(this.context, 24.0F);
        mediumGap = DensityUtil.dpToPx(this.context, 32.0F);
        itemWidth = DensityUtil.dpToPx(this.context, 102.0F);
        itemHeight = DensityUtil.dpToPx(this.context, 36.0F);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public CarTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, parent, false);

        return new CarTypeViewHolder(view);
    }

    /**
     * The context must be an Activity, since it is cast to one to read the screen width. For a
     * screen 1080 pixels wide, each card gets 540 pixels, so two cards fill the width.
     */
    public void bindCarType(CarTypeViewHolder holder, final int i) {
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth((Activity) context) / 2;
        holder.container.setLayoutParams(layoutParams);
        holder.typeText.setText(groups.get(i).getGroupName());
        // The amount is placed between a fixed prefix and suffix to form the price label.
        holder.priceText.setText("预估价：" + groups.get(i).getAmount() + "元");

        // Selection lives on the group bean itself, so the caller must update isSelect and refresh
        // for the underline color to change.
        if (groups.get(i).isSelect()) {
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.green_17bdb0));
        } else {
            holder.lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f1f1f1));
        }
        // Group ids are matched against four CarTypeEnum models; an id that matches none of them
        // leaves the icon background as it was.
        if (groups.get(i).getGroupId() == CarTypeEnum.COMFORTABLE.getModel()) {
            holder.iconView.setBackgroundResource(R.mipmap.shushi);
        } else if (groups.get(i).getGroupId() == CarTypeEnum.LUXURY.getModel()) {
            holder.iconView.setBackgroundResource(R.mipmap.haohua);
        } else if (groups.get(i).getGroupId() == CarTypeEnum.BUSINESS.getModel()) {
            holder.iconView.setBackgroundResource(R.mipmap.shangwu);
        } else if (groups.get(i).getGroupId() == CarTypeEnum.SUPERIOR.getModel()) {
            holder.iconView.setBackgroundResource(R.mipmap.kuaiche);
        }
        // The lambda captures the bound position i, so the listener receives the position the card
        // had when it was bound.
        holder.container.setOnClickListener(view -> onCarTypeClicked(i, view));
    }

    private void onCarTypeClicked(int position, View view) {
        this.listener.onItemClick(position);
    }

    public void setGroups(List<DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder viewHolder, int i) {
        bindCarType(viewHolder, i);
    }

    class CarTypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeText , priceText;
        ImageView iconView;
        LinearLayout container;
        View lineView;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.pre_cost_car_type);
            priceText = itemView.findViewById(R.id.pre_cost_car_money);
            iconView = itemView.findViewById(R.id.pre_cost_car_icon);
            container = itemView.findViewById(R.id.item_container);
            lineView = itemView.findViewById(R.id.pre_cost_car_line);
        }
    }

    public interface OnCarTypeClickListener {
        void onItemClick(int position);
    }
}
