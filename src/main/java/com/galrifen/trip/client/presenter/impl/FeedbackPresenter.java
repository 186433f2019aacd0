/*
 * Checks feedback text and sends it through FeedbackModel in one of three forms: a plain feedback,
 * a complaint with contact and phone, or a message with an order and phone. Each submit method
 * rejects empty content with a fresh Toast, and content with special characters with the shared
 * toast, before showing loading and sending. A reply that is null or has a nonzero code becomes
 * onSubmitFailed, and a zero code becomes onSubmitSuccess. Any error code also counts as a
 * failure.
 */
package com.galrifen.trip.client.presenter.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.VerifyCallback;
import com.galrifen.trip.client.model.request.FeedbackModel;
import com.galrifen.trip.client.presenter.view.FeedbackView;
import com.galrifen.trip.client.presenter.util.SpecialCharChecker;
import com.galrifen.trip.client.ui.Navigator;

public class FeedbackPresenter extends BasePresenter<FeedbackView> implements VerifyCallback {
    public static final String TAG = "f";

    private FeedbackModel feedbackModel;

    private FeedbackView view;

    /**
     * Overloads BasePresenter.setView(Navigator) by parameter type. Passing a FeedbackView creates
     * the model and stores the view, while passing a Navigator only sets the host.
     */
    public void setView(FeedbackView view) {
        feedbackModel = new FeedbackModel();
        feedbackModel.setCallback(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    @Override
    public void onErrorCode(int reason) {
        // The reason is not inspected; every error ends as a failed submit.
        view.hideLoading();
        view.onSubmitFailed();
    }

    /**
     * Only content is checked; contact and phone go to submitComplaint as given, even when empty.
     */
    public void submit(String contact, String phone, String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(hostView.getContext(), hostView.getContext().getString(R.string.input_feedback), Toast.LENGTH_SHORT).show();
            return;
        }

        if(SpecialCharChecker.containsSpecialChar(content)){
            showToast(hostView.getContext().getResources().getString(R.string.not_support_special_character));
            return;
        }

        view.showLoading();
        feedbackModel.submitComplaint(contact, phone, content);
    }

    /**
     * Runs the same checks as the three-argument form and sends through submitFeedback.
     */
    public void submit(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(hostView.getContext(), hostView.getContext().getString(R.string.input_feedback), Toast.LENGTH_SHORT).show();
            return;
        }

        if(SpecialCharChecker.containsSpecialChar(content)){
            showToast(hostView.getContext().getResources().getString(R.string.not_support_special_character));
            return;
        }

        view.showLoading();
        feedbackModel.submitFeedback(content);
    }

    /**
     * order and phone are passed to contactDriver without checks.
     */
    public void submitCustomService(String order, String phone, String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(hostView.getContext(), hostView.getContext().getString(R.string.input_feedback), Toast.LENGTH_SHORT).show();
            return;
        }

        if(SpecialCharChecker.containsSpecialChar(content)){
            showToast(hostView.getContext().getResources().getString(R.string.not_support_special_character));
            return;
        }

        view.showLoading();
        feedbackModel.contactDriver(order, phone, content);
    }

    @Override
    public void onFeedbackResult(BaseBean<String> result) {
        view.hideLoading();

        // A null reply and a nonzero code are treated alike, and loading is hidden first in both
        // cases.
        if (result == null || result.getCode() != 0) {
            view.onSubmitFailed();
            return;

        }

        view.onSubmitSuccess();
    }

    @Override
    public void onComplaintResult(BaseBean<String> result) {
        view.hideLoading();

        if (result == null || result.getCode() != 0) {
            view.onSubmitFailed();
            return;

        }

        view.onSubmitSuccess();
    }

    @Override
    public void onContactResult(BaseBean<String> result) {
        view.hideLoading();

        if (result == null || result.getCode() != 0) {
            view.onSubmitFailed();
            return;

        }

        view.onSubmitSuccess();
    }
}
