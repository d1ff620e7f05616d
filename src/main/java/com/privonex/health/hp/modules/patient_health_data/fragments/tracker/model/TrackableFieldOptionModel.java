/*
 * Holds one selectable option of a field: an id, a value, a label and an optional showSecondary
 * flag. Jackson fills it from JSON, ignoring unknown properties, and it is Parcelable so that
 * option lists can travel inside TrackableFieldModel. The Parcel constructor reads the three
 * strings and one byte in the same order writeToParcel writes them.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableFieldOptionModel implements Parcelable {
    private String id;
    private String label;
    private Boolean showSecondary;
    private String value;

    public TrackableFieldOptionModel() {}

    /**
     * The three strings are positional, so swapping id, value or label here or in writeToParcel
     * would silently exchange their contents.
     */
    private TrackableFieldOptionModel(Parcel parcel) {
        setId(parcel.readString());
        setValue(parcel.readString());
        setLabel(parcel.readString());
        // Only a byte of 1 yields true, so a null flag written as 0 comes back as Boolean.FALSE;
        // showSecondary is never null after unparceling.
        setShowSecondary(Boolean.valueOf(parcel.readByte() == 1));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public Boolean getShowSecondary() {
        return this.showSecondary;
    }

    public String getValue() {
        return this.value;
    }

    public TrackableFieldOptionModel setId(String id) {
        this.id = id;
        return this;
    }

    public TrackableFieldOptionModel setLabel(String label) {
        this.label = label;
        return this;
    }

    public TrackableFieldOptionModel setShowSecondary(Boolean showSecondary) {
        this.showSecondary = showSecondary;
        return this;
    }

    public TrackableFieldOptionModel setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getId());
        parcel.writeString(getValue());
        parcel.writeString(getLabel());
        // A null showSecondary is written as 0, the same as false.
        parcel.writeByte(Boolean.TRUE.equals(getShowSecondary()) ? (byte) 1 : 0);
    }

    public static final Parcelable.Creator<TrackableFieldOptionModel> CREATOR = new Parcelable.Creator<TrackableFieldOptionModel>() {
        @Override // android.os.Parcelable.Creator
        public TrackableFieldOptionModel createFromParcel(Parcel parcel) {
            return new TrackableFieldOptionModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TrackableFieldOptionModel[] newArray(int size) {
            return new TrackableFieldOptionModel[size];
        }
    };
}
