/*
 * Holds a nearby-place search response: a formatted address, the list of places and the address
 * parts. Position serves both as a list row and as the value the dialog returns. Its equality uses
 * only id, name and address. Its parcel form writes fields in a fixed order and stores a missing
 * distance as -1.
 */
package com.gardevik.lib_camera.ui.edit.position;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PositionResult {

    public String formattedAddress;
    public List<Position> pois;
    public AddressInfo addressComponent;

    public static class AddressInfo {
        public String province;
        public String city;
        public String district;
        public String township;
        public String towncode;
        public String adcode;
        public String citycode;
        public String country;

        public String getCity() {
            // When city holds the literal text "[]", the province is returned in its place.
            if ("[]".equals(city)) {
                return province;
            }
            return city;
        }
    }


    public static class Position implements Serializable, Parcelable {

        /**
         * A shared sentinel with every field null. The dialog compares it by identity, but equals
         * also matches any Position whose id, name and address are all null.
         */
        public static final Position CANCEL = new Position();

        public String id;
        public String pname;
        public String cityname;
        public String adname;
        public String townname;
        public String name;
        public String type;
        public Integer distance;
        public String direction;
        public String address;
        public String location;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Position)) return false;
            Position position = (Position) o;
            // Distance, city name and location are left out. A row whose distance has been filled
            // in therefore still equals an unfilled copy, and hashCode uses the same three fields.
            return Objects.equals(id, position.id) && Objects.equals(name, position.name) && Objects.equals(address, position.address);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, address);
        }

        public Position() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.pname);
            dest.writeString(this.cityname);
            dest.writeString(this.adname);
            dest.writeString(this.townname);
            dest.writeString(this.name);
            dest.writeString(this.type);
            // An int cannot hold null, so -1 marks a missing distance. readFromParcel turns any -1
            // back into null.
            dest.writeInt(this.distance == null ? -1 : this.distance);
            dest.writeString(this.direction);
            dest.writeString(this.address);
            dest.writeString(this.location);
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them. One swap would shift
         * every later string into the wrong field.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.pname = source.readString();
            this.cityname = source.readString();
            this.adname = source.readString();
            this.townname = source.readString();
            this.name = source.readString();
            this.type = source.readString();
            this.distance = source.readInt();
            if (this.distance == -1) {
                this.distance = null;
            }
            this.direction = source.readString();
            this.address = source.readString();
            this.location = source.readString();
        }

        protected Position(Parcel in) {
            readFromParcel(in);
        }

        /**
         * Android uses this to rebuild a Position from a parcel through the Parcel constructor and
         * to allocate typed arrays.
         */
        public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel source) {
                return new Position(source);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };
    }
}
