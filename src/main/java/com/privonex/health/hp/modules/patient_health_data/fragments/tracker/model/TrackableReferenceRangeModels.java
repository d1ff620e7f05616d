/*
 * Holds four optional Double bounds, two named ref and two named abs, and serves as the value type
 * of the Integer-keyed range map in TrackableFieldModel. Jackson fills it from JSON, ignoring
 * unknown properties and omitting nulls when writing, and it is Parcelable so that the map can be
 * passed in a Parcel. Each bound goes through Parcel.writeValue, which puts a type tag before the
 * number, so a null bound is written as a tag alone.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableReferenceRangeModels implements Parcelable {
    private Double absMax;
    private Double absMin;
    private Double refMax;
    private Double refMin;

    public TrackableReferenceRangeModels() {}

    /**
     * Reads refMin, refMax, absMin, absMax in that order, the same order as writeToParcel;
     * swapping any two silently exchanges bounds. An unset bound stays null.
     */
    private TrackableReferenceRangeModels(Parcel parcel) {
        setRefMin((Double) parcel.readValue(Double.class.getClassLoader()));
        setRefMax((Double) parcel.readValue(Double.class.getClassLoader()));
        setAbsMin((Double) parcel.readValue(Double.class.getClassLoader()));
        setAbsMax((Double) parcel.readValue(Double.class.getClassLoader()));
    }

    /**
     * Returns 0 because the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAbsMax() {
        return this.absMax;
    }

    public Double getAbsMin() {
        return this.absMin;
    }

    public Double getRefMax() {
        return this.refMax;
    }

    public Double getRefMin() {
        return this.refMin;
    }

    /**
     * Setters return this so a range can be built in one chained expression, such as new
     * TrackableReferenceRangeModels().setRefMin(a).setRefMax(b).
     */
    public TrackableReferenceRangeModels setAbsMax(Double absMax) {
        this.absMax = absMax;
        return this;
    }

    public TrackableReferenceRangeModels setAbsMin(Double absMin) {
        this.absMin = absMin;
        return this;
    }

    public TrackableReferenceRangeModels setRefMax(Double refMax) {
        this.refMax = refMax;
        return this;
    }

    public TrackableReferenceRangeModels setRefMin(Double refMin) {
        this.refMin = refMin;
        return this;
    }

    /**
     * The four bounds are written as boxed values, so an unset bound is kept as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(getRefMin());
        parcel.writeValue(getRefMax());
        parcel.writeValue(getAbsMin());
        parcel.writeValue(getAbsMax());
    }

    /**
     * Found through the class loader that TrackableFieldModel passes to readMap, when each map
     * value is rebuilt.
     */
    public static Parcelable.Creator<TrackableReferenceRangeModels> CREATOR = new Parcelable.Creator<TrackableReferenceRangeModels>() {
        @Override // android.os.Parcelable.Creator
        public TrackableReferenceRangeModels createFromParcel(Parcel parcel) {
            return new TrackableReferenceRangeModels(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TrackableReferenceRangeModels[] newArray(int size) {
            return new TrackableReferenceRangeModels[size];
        }
    };
}
