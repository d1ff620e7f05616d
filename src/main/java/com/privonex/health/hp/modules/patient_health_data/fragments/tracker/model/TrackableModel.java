/*
 * Describes a trackable: an id, an Integer type code, a field count and the list of field
 * definitions. Jackson maps it from JSON, and its Parcel support nests each TrackableFieldModel,
 * so one writeToParcel call flattens the whole tree of fields, options and range maps.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableModel implements Parcelable {
    private List<TrackableFieldModel> fields;
    /**
     * Carried as its own value; nothing here derives it from the size of fields or checks it
     * against that size.
     */
    private Integer num_fields;
    private String trackableId;
    private Integer type;

    public TrackableModel() {}

    /**
     * Reads trackableId, num_fields, type and fields in the order writeToParcel writes them;
     * num_fields and type come back as boxed ints, never null.
     */
    private TrackableModel(Parcel parcel) {
        setTrackableId(parcel.readString());
        setNum_fields(Integer.valueOf(parcel.readInt()));
        setType(Integer.valueOf(parcel.readInt()));
        // The list must exist before the parcel can fill it
        setFields(new ArrayList<TrackableFieldModel>());
        // Each element is rebuilt by TrackableFieldModel.CREATOR, which in turn reads its own
        // nested options and ranges.
        parcel.readTypedList(getFields(), TrackableFieldModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<TrackableFieldModel> getFields() {
        return this.fields;
    }

    public Integer getNum_fields() {
        return this.num_fields;
    }

    public String getTrackableId() {
        return this.trackableId;
    }

    public Integer getType() {
        return this.type;
    }

    public TrackableModel setFields(List<TrackableFieldModel> fields) {
        this.fields = fields;
        return this;
    }

    public TrackableModel setNum_fields(Integer num_fields) {
        this.num_fields = num_fields;
        return this;
    }

    public TrackableModel setTrackableId(String trackableId) {
        this.trackableId = trackableId;
        return this;
    }

    public TrackableModel setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getTrackableId());
        // num_fields and type are unboxed here, so both must be set before parceling or this
        // throws NullPointerException.
        parcel.writeInt(getNum_fields().intValue());
        parcel.writeInt(getType().intValue());
        parcel.writeTypedList(getFields());
    }

    public static final Parcelable.Creator<TrackableModel> CREATOR = new Parcelable.Creator<TrackableModel>() {
        @Override // android.os.Parcelable.Creator
        public TrackableModel createFromParcel(Parcel parcel) {
            return new TrackableModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TrackableModel[] newArray(int size) {
            return new TrackableModel[size];
        }
    };
}
