/*
 * Carries a trip cost estimate (mileage, duration, estimated and discount amounts, allowance,
 * currency, group and estimate id) plus its itemised Detail lines, and lets all of it travel
 * through an Android Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and Detail is flattened inside the same stream. @Data adds setters,
 * equals, hashCode and toString; the hand-written getters stand in for its generated ones.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ResultPreCost implements Parcelable {

    //里程
    private double mileage;
    //预计时长
    private double costTime;
    //预估费用
    private double estimatedAmount;
    //优惠费用
    private double favAmount;
    //津贴费
    private String allowance;
    /**
     * May be null; Parcel writes a null typed array as a length marker, and the reading side then
     * gets null back.
     */
    private Detail[] detail;

    private String currency;

    private int groupId;

    private String estimateId;

    public ResultPreCost() {
    }

    public ResultPreCost(double mileage, double costTime, double estimatedAmount, double favAmount, String allowance, Detail[] detail, String currency, int groupId, String estimateId) {
        this.mileage = mileage;
        this.costTime = costTime;
        this.estimatedAmount = estimatedAmount;
        this.favAmount = favAmount;
        this.allowance = allowance;
        this.detail = detail;
        this.currency = currency;
        this.groupId = groupId;
        this.estimateId = estimateId;
    }

    public double getMileage() {
        return mileage;
    }

    public double getCostTime() {
        return costTime;
    }

    public double getEstimatedAmount() {
        return estimatedAmount;
    }

    public double getFavAmount() {
        return favAmount;
    }

    public String getAllowance() {
        return allowance;
    }

    public Detail[] getDetail() {
        return detail;
    }

    public String getCurrency() {
        return currency;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getEstimateId() {
        return estimateId;
    }


    /**
     * Reads in the same order writeToParcel writes: four doubles, the Detail array, then currency
     * before allowance, then groupId and estimateId. Reordering either side alone would hand
     * fields the wrong values.
     */
    protected ResultPreCost(Parcel in) {
        mileage = in.readDouble();
        costTime = in.readDouble();
        estimatedAmount = in.readDouble();
        favAmount = in.readDouble();
        // Uses Detail.CREATOR to rebuild each element, so it depends on the field order in
        // Detail.writeToParcel.
        detail = in.createTypedArray(Detail.CREATOR);
        currency = in.readString();
        allowance = in.readString();
        groupId = in.readInt();
        estimateId = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild a ResultPreCost from a Parcel or size an array
     * of them.
     */
    public static final Creator<ResultPreCost> CREATOR = new Creator<ResultPreCost>() {
        @Override
        public ResultPreCost createFromParcel(Parcel in) {
            return new ResultPreCost(in);
        }

        @Override
        public ResultPreCost[] newArray(int size) {
            return new ResultPreCost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mileage);
        dest.writeDouble(costTime);
        dest.writeDouble(estimatedAmount);
        dest.writeDouble(favAmount);
        // Writes each element through Detail.writeToParcel, passing the same flags down.
        dest.writeTypedArray(detail, flags);
        dest.writeString(currency);
        // allowance follows currency here, unlike the field declaration order; the Parcel
        // constructor reads them in this same order.
        dest.writeString(allowance);
        dest.writeInt(groupId);
        dest.writeString(estimateId);
    }


    /**
     * One named line of the estimate, such as a fee item, with a description and an amount.
     */
    @Data
    public static class Detail implements Parcelable {
        private String desc;
        private String name;
        private double value;

        public Detail() {
        }

        public Detail(String desc, String name, double value) {
            this.desc = desc;
            this.name = name;
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }

        /**
         * Mirrors writeToParcel below: desc, then name, then value.
         */
        protected Detail(Parcel in) {
            desc = in.readString();
            name = in.readString();
            value = in.readDouble();
        }

        public static final Creator<Detail> CREATOR = new Creator<Detail>() {
            @Override
            public Detail createFromParcel(Parcel in) {
                return new Detail(in);
            }

            @Override
            public Detail[] newArray(int size) {
                return new Detail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
            dest.writeString(name);
            dest.writeDouble(value);
        }

    }

}
