package com.galrifen.trip.client.presenter.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.BrowserActivity;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UrlSchemeHandler {

    public static boolean handleUrl(final Navigator gotoHelper,
                                    String url,
                                    final BrowserActivity.ShareCallback shareCallback) {
        // The toast text is resolved through gotoHelper, so gotoHelper must not be null even on
        // this early exit.
        if (url == null) {
            Toast.makeText(TApp.getInstance(), gotoHelper.getContext().getString(R.string.check_jump_path), Toast.LENGTH_SHORT).show();
            return false;
        }

        //http://... 或 https://...
        if(url.startsWith("http://") || url.startsWith("https://")) {
            gotoHelper.openBrowser(url);
            return true;
        }

        if (!url.startsWith("wegobong://?")) {
            return false;
        }

        String content = url.substring("wegobong://?".length(), url.length());

        if (content.equals("")) {
            Toast.makeText(TApp.getInstance(), gotoHelper.getContext().getString(R.string.please_expect), Toast.LENGTH_SHORT).show();
            return false;
        }

        HashMap<String, String> mapValue = null;
        // A malformed percent escape or an unsupported encoding leaves mapValue null, which then
        // leads to the check_jump_path toast.
        try {
            mapValue = parseParams(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (mapValue == null) {
            Toast.makeText(TApp.getInstance(), gotoHelper.getContext().getString(R.string.check_jump_path), Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            // Values were already decoded by parseParams, so act is decoded a second time: a
            // stored %2541 becomes %41 and then A. A missing act makes decode throw, and the catch
            // below turns that into a false return.
            String act = URLDecoder.decode(mapValue.get("act"), "UTF-8");
            Log.e("act", act);
            String noclick = mapValue.get("noclick");
            // noclick=1 blocks every action and shows msg, or a default text, in its place.
            if (noclick != null && noclick.equals("1")) {
                String msg = mapValue.get("msg");
                if (msg != null) {
                    Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TApp.getInstance(), gotoHelper.getContext().getString(R.string.not_pop_up_online), Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            // Both league_change and order_cancel close the browser and post a Message on AppBus,
            // but in opposite order: close then post here, post then close for order_cancel.
            if ("league_change".equals(act)) {
                shareCallback.onClose();
                Message message = Message.obtain();
                message.what = 1018;
                AppBus.getInstance().post(message);
            }else if ("league".equals(act)) {
                gotoHelper.openBrowser(mapValue.get("url"));
            } else if("order_cancel".equals(act)) {
                Message message = Message.obtain();
                message.what = 1019;
                AppBus.getInstance().post(message);

                shareCallback.onClose();
            }else if("opinion_success".equals(act)) {
                shareCallback.onClose();
            } else if ("".equals(act) || "".equals(act)) {

            } else if ("buy".equals(act)) {
                Log.e("mapValue", mapValue.toString());
                // buy and sell share openBuyAsset, with act passed through as the third argument.
                gotoHelper.openBuyAsset(mapValue.get("currency"), mapValue.get("tocurrency"), act);
            } else if ("sell".equals(act)) {
                gotoHelper.openBuyAsset(mapValue.get("currency"), mapValue.get("tocurrency"), act);
            } else if ("bill".equals(act)) {
                gotoHelper.openPayBill();
            } else if ("charge".equals(act)) {
                gotoHelper.openOnLineRecharge();
            } else if ("payment".equals(act)) {
                gotoHelper.openPayWay();
            } else if ("deposit".equals(act)) {
                gotoHelper.openSaveAsset(mapValue.get("currency"));
            } else if ("withdraw".equals(act)) {
                gotoHelper.openGetAsset(mapValue.get("currency"));
            } else if ("calculate".equals(act)) {
                gotoHelper.openBrowserCalcSpace();
            } else if ("share".equals(act)) {
                String title    = mapValue.get("title");
                String content_ = mapValue.get("content");
                String imgUrl   = mapValue.get("imgUrl");
                // The share link is read from the address parameter.
                String linkUrl  = mapValue.get("address");

                shareCallback.share2(linkUrl, title, content_, imgUrl);
            }//token失效
            else if("token_invalid".equals(act)) {
                // The browser is closed before the forced logout.
                shareCallback.onClose();
                TApp.getInstance().forceLogout();
            } else if("downloadDriverApp".equals(act)) {
                // openInBrowser returns without starting anything when the android parameter is
                // missing.
                openInBrowser(TApp.getInstance(), mapValue.get("android"));
            } else if("signed".equals(act)) {
                GoMessageSender.notifyCallCarDismissed();
            } else if("order_remind_pay".equals(act)) {
                // Needs both order_id and group; otherwise it returns false without navigating.
                OrderBean orderBean = parseOrder(mapValue);
                if(orderBean == null) return false;
                gotoHelper.openArrivedPayCost(orderBean);
            } else {
                // An unknown act shows the please_update_new_version text.
                Toast.makeText(TApp.getInstance(), gotoHelper.getContext().getString(R.string.please_update_new_version), Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * Returns an order with only its id and group set when both are non-empty, otherwise null;
     * params must not be null.
     */
    public static OrderBean parseOrder(HashMap<String, String> params) {
        String orderId = params.get("order_id");
        String group = params.get("group");
        OrderBean orderBean = new OrderBean();
        if(!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(group)) {
            orderBean.setOrderId(orderId);
            orderBean.setGroup(group);
            return orderBean;
        } else {
            return null;
        }

    }

    /**
     * Splits on & and then on =, and UTF-8 decodes each value. For example, a=1&b=x%3Dy&c gives
     * a→1 and b→x=y, while c is dropped because it has no =. Empty input, or input with no usable
     * pair, returns null rather than an empty map, and a later duplicate key overwrites an earlier
     * one.
     */
    public static HashMap<String, String> parseParams(String input) throws UnsupportedEncodingException, IllegalArgumentException {
        HashMap<String, String> mapValue = new HashMap<>();

        if(TextUtils.isEmpty(input)) {
            return null;
        }

        String[] segments = input.split("&");
        // Input made only of & characters, such as &&, splits into an empty array and ends up
        // here.
        if(segments.length < 1) {
            return null;
        }

        for(String seg : segments) {
            String[] pair = seg.split("=");
            // A segment like k= splits to a single element, because split drops trailing empty
            // strings, so a key with an empty value is dropped.
            if(pair.length == 2){
                // URLDecoder throws IllegalArgumentException on a malformed % escape, and that
                // exception reaches the caller.
                mapValue.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
            } else if(pair.length > 2) {
                StringBuilder stringBuilder = new StringBuilder();
                // A raw = inside a value is rejoined: u=p==q splits into u, p, the empty string
                // and q, and is rebuilt as p==q.
                for(int i = 1; i < pair.length ; i ++) {
                    if(i == pair.length - 1){
                        stringBuilder.append(pair[i]);
                    } else {
                        stringBuilder.append(pair[i]).append("=");
                    }
                }
                mapValue.put(pair[0], URLDecoder.decode(stringBuilder.toString(), "UTF-8"));
            }
        }


        if(mapValue.size() == 0) {
            return null;
        }
        return mapValue;
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        //Intent.ACTION_VIEW
        intent.setAction("android.intent.action.VIEW");
        if(url==null)
            return;
        StringBuilder stringBuilder = new StringBuilder();
        if(!url.startsWith("http")){
            stringBuilder.append("http://");
        }
        intent.setData(Uri.parse(stringBuilder.append(url).toString()));

        // NEW_TASK is required because handleUrl passes the application context, which is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
