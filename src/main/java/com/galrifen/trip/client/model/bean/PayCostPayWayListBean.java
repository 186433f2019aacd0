/*
 * Holds a list of payment-channel rows, each parcelled as eight strings in declaration order and
 * read back by the Parcel constructor in that same order. getIntegerChannelId turns the string
 * channel id into an int for numeric use.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import lombok.Data;

@Data
public class PayCostPayWayListBean {

    private ArrayList<DetailBean> detail;

    @Data
    public static class DetailBean implements Parcelable {


        private String channelId;
        private String payName;
        private String payNameDesc;
        private String sortNo;
        private String useStatus;
        private String lastUsed;
        private String iconUrl;
        private String signNo;

        /**
         * The read order must mirror writeToParcel exactly; a mismatch would misassign every
         * following string.
         */
        protected DetailBean(Parcel in) {
            channelId = in.readString();
            payName = in.readString();
            payNameDesc = in.readString();
            sortNo = in.readString();
            useStatus = in.readString();
            lastUsed = in.readString();
            iconUrl = in.readString();
            signNo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(channelId);
            parcel.writeString(payName);
            parcel.writeString(payNameDesc);
            parcel.writeString(sortNo);
            parcel.writeString(useStatus);
            parcel.writeString(lastUsed);
            parcel.writeString(iconUrl);
            parcel.writeString(signNo);
        }

        /**
         * Returns 0 for a null, empty or non-numeric id, so 0 also stands for an unusable id; for
         * example "12" gives 12, while "12a", " 12" and an out-of-range value such as "3000000000"
         * all make parseInt throw and give 0.
         */
        public int getIntegerChannelId(){
            if (TextUtils.isEmpty(getChannelId())){
                return 0;
            }

            int channelId = 0;
            try {
                channelId = Integer.parseInt(getChannelId());
            } catch (NumberFormatException e) {
                // not numeric, fall back to 0
            }

            return channelId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Android to rebuild rows from a Parcel, so it must stay public static final and
         * be named CREATOR.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel in) {
                return new DetailBean(in);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }
}
