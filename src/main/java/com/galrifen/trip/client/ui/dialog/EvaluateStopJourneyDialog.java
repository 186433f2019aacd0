/*
 * Shows a bottom sheet where the user rates a finished trip with stars and submits the rating
 * through TransferSubmitPresenter. The constructor inflates the layout, binds the views and
 * attaches this dialog to the presenter as its LoadingView, so the presenter can call back
 * showLoading, hideLoading and showRatingSuccess. Picking stars updates the stored rating and its
 * label. The submit click checks that rating is above zero and sends the order id, rating and
 * driver id, so setOrder must be called first. On success the stars are locked, a success dialog
 * appears, the listener is told, and both dialogs close after one second.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.TransferSubmitPresenter;
import com.galrifen.trip.client.presenter.view.LoadingView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.StarBar;

public class EvaluateStopJourneyDialog extends Dialog implements View.OnClickListener, LoadingView {


    public static final String TAG = "l";
    ImageView closeButton;
    TextView ratingText;
    StarBar starBar;
    TextView submitButton;


    /**
     * Star count truncated to an int; it stays 0 until the user touches the bar, and onClick
     * treats 0 as no rating.
     */
    private int rating;
    private Context context;
    private LoadingDialog loadingDialog;
    private TransferSubmitPresenter presenter;
    private Handler handler;
    private OrderBean order;
    /**
     * Optional; receives the rating after a successful submit.
     */
    private SubmitListener submitListener;
    private CountDownTimer timer;


    public EvaluateStopJourneyDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
        setContentView(R.layout.evaluate_stop_the_journey);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        ratingText = (TextView) findViewById(R.id.tv_evaluate);
        starBar = (StarBar) findViewById(R.id.sb_evaluate);
        submitButton = (TextView) findViewById(R.id.tv_anonymity_submit);
        closeButton.setOnClickListener(this::close);
        handler = new Handler();
        loadingDialog = new LoadingDialog(this.context);
        presenter = new TransferSubmitPresenter();
        loadingDialog = new LoadingDialog(this.context);
        // The presenter gets a Navigator built on the same context, and attachView registers this
        // dialog so results come back through the LoadingView methods below.
        presenter.setActivity(new Navigator(this.context));
        presenter.attachView(this);


        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float starCount) {
                // The float is truncated, e.g. 3.5 becomes 3, while the label below changes only
                // on exact whole counts 1 to 5, so a fractional value keeps the previous label.
                rating = (int) starCount;
                if (starCount == 1) {
                    ratingText.setText(EvaluateStopJourneyDialog.this.context.getString(R.string.rating_1));
                } else if (starCount == 2) {
                    ratingText.setText(EvaluateStopJourneyDialog.this.context.getString(R.string.rating_2));
                } else if (starCount == 3) {
                    ratingText.setText(EvaluateStopJourneyDialog.this.context.getString(R.string.rating_3));
                } else if (starCount == 4) {
                    ratingText.setText(EvaluateStopJourneyDialog.this.context.getString(R.string.rating_4));
                } else if (starCount == 5) {
                    ratingText.setText(EvaluateStopJourneyDialog.this.context.getString(R.string.rating_5));
                }
            }
        });
        submitButton.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Touches outside do not close the sheet; the window is then pinned to the bottom at full
        // width with a transparent background, so only the layout's own shape shows.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void close(View view) {
        dismiss();
    }


    /**
     * A non-zero driver star means the trip already has a rating: the bar shows it, the submit
     * button is hidden and a listener that consumes every touch keeps the stars from changing. A
     * null order or a star of 0 leaves the dialog editable.
     */
    public void setOrder(OrderBean order) {
        this.order = order;
        if (order != null) {
            int star = order.getDriverOrderStar();
            if (star != 0) {
                starBar.setStarMark(star);
                submitButton.setVisibility(View.GONE);
                starBar.setOnTouchListener((view, event) -> consumeStarDrag(view, event));
            }
        }
    }

    /**
     * Returns true so each touch counts as handled and the star bar never reacts to it.
     */
    private static boolean consumeStarDrag(View view, MotionEvent event) {
        return true;
    }

    /**
     * Same behaviour as consumeStarDrag; installed once a submit has succeeded.
     */
    private static boolean consumeStarTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_anonymity_submit:
                // An untouched bar leaves rating at 0, so the user gets a toast and nothing is
                // sent.
                if (rating <= 0) {
                    Toast.makeText(TApp.getInstance(), R.string.not_comment, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.submit(order.getOrderId(), rating, order.getDriverId());
        }
    }

    @Override
    public void showRatingSuccess() {
        // Locking the stars and hiding submit keeps the same rating from being sent again while
        // the success dialog is up.
        starBar.setOnTouchListener((view, event) -> consumeStarTouch(view, event));
        EvaluateSuccessDialog evaluateSuccessDialog = new EvaluateSuccessDialog();
        // The context is cast to Activity to reach its fragment manager, so this dialog has to be
        // created with an Activity context.
        evaluateSuccessDialog.show(((Activity) context).getFragmentManager(), "");
        submitButton.setVisibility(View.GONE);
        if (submitListener != null) {
            submitListener.onSuccess(rating);
        }
        // After 1000 ms both the success dialog and this sheet close; the message send below runs
        // at once, not after the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                evaluateSuccessDialog.dismiss();
                dismiss();
            }
        }, 1000);
        GoMessageSender.notifyCallCarDismissed();
    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }


    /**
     * This dialog takes no action on a failed load or on a network state change.
     */
    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    public void setOnSubmitListener(SubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    protected void onStop() {
        // Cancels the countdown timer, if one has been set, whenever the dialog stops.
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Showing only when not already visible makes repeated calls harmless.
     */
    public void showDialog() {
        if (isShowing()) {
            return;
        }
        show();
    }

    public interface SubmitListener {
        void onSuccess(int level);
    }

}
