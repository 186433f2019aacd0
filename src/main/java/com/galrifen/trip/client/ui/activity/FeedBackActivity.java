/*
 * Configures the shared submit screen in BaseSubmitActivity for feedback. It supplies the page
 * name, title and hint strings, sends entered text to the inherited presenter, and shows a success
 * or failure icon and message.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;

public class FeedBackActivity extends BaseSubmitActivity {
    @Override
    public String getSubmitPageName() {
        return getString(R.string.umeng_feed_back);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.feed_back);
    }

    @Override
    public String getHintText() {
        return getString(R.string.feed_back_hint);
    }

    @Override
    public void submitContent(String content) {
        presenter.submit(content);
    }

    @Override
    public void onSubmitFailed() {
        showProgress(R.mipmap.ic_submit_err, getString(R.string.feed_back_failed));
    }

    @Override
    public void onSubmitSuccess() {
        showProgress(R.mipmap.ic_evaluate_success, getString(R.string.feed_back_success));
        // After showing success, posts message 1001 to the inherited handler with a 1000 ms delay.
        handler.sendEmptyMessageDelayed(1001, 1000);
    }
}
