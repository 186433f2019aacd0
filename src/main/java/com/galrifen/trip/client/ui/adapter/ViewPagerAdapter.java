/*
 * Pages through a fixed list of prebuilt views. A view is added to the pager when its page is
 * created and removed when the page is destroyed, and each view serves as its own page key.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Held by reference and read by position; getCount reads its size, so it must not be null.
     */
    private ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    //返回viewpager中view的个数
    @Override
    public int getCount() {
        return views.size();
    }

    //判断instantiateItem方法返回的key值和当前要显示的view是否一样
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //根据position销毁对应的view
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView(views.get(i));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        //将position位置的view添加到ViewGroup中，同时将这个view作为key值返回
        viewGroup.addView(views.get(position));
        return views.get(position);
    }

}
