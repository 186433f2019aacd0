/*
 * Parcelable value holding a polling tag, a type (0 start, 1 stop) and an interval in seconds, so
 * it can travel in Intents and Bundles; Lombok's @Data supplies the setters the polling classes
 * call.
 */
package com.galrifen.trip.client.presenter.manager.polling;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class PollingNetStrategy implements Parcelable {
    private String tag;         //轮询标识
    private int type;           //0为开始轮询 1为轮询停止
    private int second;         //轮询时间(秒)

    public PollingNetStrategy() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (tag, type, second); changing
     * one order without the other scrambles the values.
     */
    protected PollingNetStrategy(Parcel in) {
        tag = in.readString();
        type = in.readInt();
        second = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeInt(second);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<PollingNetStrategy> CREATOR = new Creator<PollingNetStrategy>() {
        @Override
        public PollingNetStrategy createFromParcel(Parcel in) {
            return new PollingNetStrategy(in);
        }

        @Override
        public PollingNetStrategy[] newArray(int size) {
            return new PollingNetStrategy[size];
        }
    };
}
