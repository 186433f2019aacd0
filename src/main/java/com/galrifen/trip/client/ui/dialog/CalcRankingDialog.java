/*
 * Full-width dialog anchored to the top of the screen, offering two tappable options. Each option
 * forwards to a CalcRankingListener method. The layout and window setup happen in onCreate, so the
 * dialog is built the first time it is shown. The listener comes from setListener and is read only
 * at click time.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galrifen.trip.client.R;

public class CalcRankingDialog extends Dialog {
    public CalcRankingDialog(Context context) {
        super(context,R.style.CommonDialog);
    }

    private RelativeLayout firstOptionView;
    private RelativeLayout secondOptionView;
    /**
     * Read only when an option is tapped, so setListener must be called before the user can tap.
     */
    private CalcRankingListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calc_ranking);
        // Window attributes are read, widened to MATCH_PARENT and written back, because the change
        // takes effect only through setAttributes.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p); //设置生效
        // Both the back key and a touch outside the dialog close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        firstOptionView = (RelativeLayout) findViewById(R.id.rl1);
        secondOptionView = (RelativeLayout) findViewById(R.id.rl2);

        firstOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFirstOption();
            }
        });
        secondOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSecondOption();
            }
        });
    }


    public void setListener(CalcRankingListener listener) {
        this.listener = listener;
    }



    /**
     * rl1 maps to onFirstOption and rl2 maps to onSecondOption.
     */
    public interface CalcRankingListener{

        void onFirstOption();

        void onSecondOption();
    }
}
