/*
 * Stand-in for the EaseUI kit's EaseChatExtendMenu (no IM server here): a row of the extra actions
 * registered with the input menu, each a button with its name and icon.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.LinearLayout;

public class EaseChatExtendMenu extends LinearLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, android.view.View view);
    }

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void registerMenuItem(String name, int drawableRes, final int itemId,
                                 final EaseChatExtendMenuItemClickListener listener) {
        Button item = new Button(getContext());
        item.setText(name);
        item.setAllCaps(false);
        if (drawableRes != 0) {
            try {
                item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            } catch (Resources.NotFoundException e) {
                // the name alone still tells the item apart
            }
        }
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(itemId, v);
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
