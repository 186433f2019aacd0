/*
 * Collects what a ride request needs before an order is placed: the start and end map tips,
 * booking time, service type, vehicle type, group and flight details. Instances are built with the
 * full constructor or with setters and passed between Android components as a Parcelable.
 * isCompleted checks whether enough is filled in. The string getters turn null into an empty
 * string.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.help.Tip;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreOrderInfoBean implements Parcelable {
  public static final Creator<PreOrderInfoBean> CREATOR = new Creator<PreOrderInfoBean>() {

    @Override public PreOrderInfoBean createFromParcel(Parcel source) {
      return new PreOrderInfoBean(source);
    }

    @Override public PreOrderInfoBean[] newArray(int size) {
      return new PreOrderInfoBean[size];
    }
  };

  private Tip startPosition;
  private Tip endPosition;
  private long bookingDate; //预约用车时间
  /**
   * Defaults to 1, so a bean made with the no-arg constructor is treated as an immediate ride by
   * isCompleted.
   */
  private int serviceType = 1; //服务类型 1.实时用车 2.预约用车
  private int productTypeId; //车型类型
  private String groups;
  //航班号
  private String flightNo;
  //航班日期
  private String flightDate;
  //抵达时间
  private String flightArrivedMin;
  //航班出发城市编号
  private String deptCityCode;
  //航班抵达城市编号
  private String destCityCode;

  public PreOrderInfoBean() {
  }

  /**
   * Sets every field, including the flight details, so the serviceType passed here replaces the
   * default of 1.
   */
  public PreOrderInfoBean( Tip startPosition,
      Tip endPosition,
      long bookingDate,
      int serviceType,
      int productTypeId,
      String groups,
                           String flightNo,String flightDate,String flightArrivedMin,String deptCityCode,
                           String destCityCode) {
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.bookingDate = bookingDate;
    this.serviceType = serviceType;
    this.productTypeId = productTypeId;
    this.groups = groups;
    this.flightNo = flightNo;
    this.flightDate = flightDate;
    this.flightArrivedMin = flightArrivedMin;
    this.deptCityCode = deptCityCode;
    this.destCityCode = destCityCode;

  }

  /**
   * Reads the start tip, end tip, booking time, service type and groups in the same order
   * writeToParcel writes them. Any change to one side must be mirrored on the other.
   */
  protected PreOrderInfoBean(Parcel in) {
    startPosition = in.readParcelable(Tip.class.getClassLoader());
    endPosition = in.readParcelable(Tip.class.getClassLoader());
    bookingDate = in.readLong();
    serviceType = in.readInt();
    groups = in.readString();
  }

  // 字符串字段为空时返回 ""
  public String getGroups() {
    return groups == null ? "" : groups;
  }

  public String getFlightNo() {
    return flightNo == null ? "" : flightNo;
  }

  public String getFlightDate() {
    return flightDate == null ? "" : flightDate;
  }

  public String getFlightArrivedMin() {
    return flightArrivedMin == null ? "" : flightArrivedMin;
  }

  public String getDeptCityCode() {
    return deptCityCode == null ? "" : deptCityCode;
  }

  public String getDestCityCode() {
    return destCityCode == null ? "" : destCityCode;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(startPosition, flags);
    dest.writeParcelable(endPosition, flags);
    dest.writeLong(bookingDate);
    dest.writeInt(serviceType);
    dest.writeString(groups);
  }

  /**
   * Type 1 needs both endpoints. Type 2 also needs a nonzero booking time, so a type 2 bean with
   * bookingDate 0 returns false. Any other type returns true without checks.
   */
  public boolean isCompleted() {
    if (serviceType == 1) {
      return startPosition != null && endPosition != null;
    } else if (serviceType == 2) {
      return bookingDate != 0 && startPosition != null && endPosition != null;
    }
    return true;
  }
}
