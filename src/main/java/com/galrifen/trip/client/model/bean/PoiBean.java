/*
 * Describes a place with an address, name, uid, city, an integer type and a nested coordinate. It
 * is Parcelable so it can be passed between Android components, and Lombok @Data supplies its
 * accessors.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class PoiBean implements Parcelable {
  private String address;
  private String name;
  private String uid;
  private String city;
  private int type;
  private Location location;

  /**
   * Holds a coordinate pair. Its parcel layout is lng followed by lat, and its constructor reads
   * them back in that same order.
   */
  @Data public static class Location implements Parcelable {
    private double lng;
    private double lat;

    public static final Creator<Location> CREATOR = new Creator<Location>() {
      @Override public Location createFromParcel(Parcel in) {
        return new Location(in);
      }

      @Override public Location[] newArray(int size) {
        return new Location[size];
      }
    };

    @Override public int describeContents() {
      return 0;
    }

    protected Location(Parcel in) {
      lng = in.readDouble();
      lat = in.readDouble();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeDouble(lng);
      dest.writeDouble(lat);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them: four strings, then the int
   * type, then the nested Location. The Location comes back null if null was written.
   */
  protected PoiBean(Parcel in) {
    address = in.readString();
    name = in.readString();
    uid = in.readString();
    city = in.readString();
    type = in.readInt();
    location = in.readParcelable(Location.class.getClassLoader());
  }

  public static final Creator<PoiBean> CREATOR = new Creator<PoiBean>() {
    @Override public PoiBean createFromParcel(Parcel in) {
      return new PoiBean(in);
    }

    @Override public PoiBean[] newArray(int size) {
      return new PoiBean[size];
    }
  };

  /**
   * The flags value is passed on unchanged to the nested Location.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address);
    dest.writeString(name);
    dest.writeString(uid);
    dest.writeString(city);
    dest.writeInt(type);
    dest.writeParcelable(location, flags);
  }
}
