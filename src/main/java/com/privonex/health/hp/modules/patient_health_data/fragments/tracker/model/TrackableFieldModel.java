/*
 * Holds one field definition of a trackable: several strings (label, placeholder, type, unit,
 * name, short form, default value), a mandatory flag, a list of options, two pairs of optional
 * Double bounds and a map of range objects keyed by Integer. Jackson builds it from JSON, skipping
 * unknown properties and leaving null or empty values out when writing. It is also Parcelable:
 * writeToParcel and the private Parcel constructor move every field in one fixed order, recursing
 * into TrackableFieldOptionModel and TrackableReferenceRangeModels for the nested values. After
 * unparceling, options and refVal are never null. Setters return this so calls can be chained.
 */
package com.privonex.health.hp.modules.patient_health_data.fragments.tracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TrackableFieldModel implements Parcelable {
    private Double absMax;
    private Double absMin;
    private String defaultValue;
    private String label;
    private Boolean mandatory;
    private String name;
    private List<TrackableFieldOptionModel> options;
    private String placeholder;
    private Double refMax;
    private Double refMin;
    /**
     * Keys are Integers and values carry their own four bounds; the map goes through
     * Parcel.writeMap and readMap, so each key and each value is written with its own type tag.
     */
    private HashMap<Integer, TrackableReferenceRangeModels> refVal;
    private String shortForm;
    private String type;
    private String unit;

    public TrackableFieldModel() {}

    /**
     * Reads in exactly the order writeToParcel writes: four strings, the mandatory byte, three
     * strings, the options list, the refVal map, then the four bounds. A change on one side must
     * be mirrored on the other, or every later value is read from the wrong position.
     */
    private TrackableFieldModel(Parcel parcel) {
        setLabel(parcel.readString());
        setPlaceholder(parcel.readString());
        setType(parcel.readString());
        setUnit(parcel.readString());
        // Only a byte of 1 gives true; any other byte gives false. For example, a null mandatory
        // was written as 0, so it comes back as Boolean.FALSE and never as null.
        int mandatoryFlag = 1;
        if (parcel.readByte() != 1) {
            mandatoryFlag = 0;
        }
        setMandatory(Boolean.valueOf(mandatoryFlag != 0));
        setDefaultValue(parcel.readString());
        setName(parcel.readString());
        setShortForm(parcel.readString());
        // The collections must exist before the parcel can fill them
        setOptions(new ArrayList<TrackableFieldOptionModel>());
        parcel.readTypedList(getOptions(), TrackableFieldOptionModel.CREATOR);
        setRefVal(new HashMap<Integer, TrackableReferenceRangeModels>());
        // The class loader of TrackableReferenceRangeModels lets readMap find that class and its
        // CREATOR for each stored value.
        parcel.readMap(getRefVal(), TrackableReferenceRangeModels.class.getClassLoader());
        // The four Double bounds come back as written, so an unset bound stays null after a
        // parcel round trip.
        setRefMin((Double) parcel.readValue(Double.class.getClassLoader()));
        setRefMax((Double) parcel.readValue(Double.class.getClassLoader()));
        setAbsMin((Double) parcel.readValue(Double.class.getClassLoader()));
        setAbsMax((Double) parcel.readValue(Double.class.getClassLoader()));
    }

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

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public String getLabel() {
        return this.label;
    }

    public Boolean getMandatory() {
        return this.mandatory;
    }

    public String getName() {
        return this.name;
    }

    public List<TrackableFieldOptionModel> getOptions() {
        return this.options;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public Double getRefMax() {
        return this.refMax;
    }

    public Double getRefMin() {
        return this.refMin;
    }

    public HashMap<Integer, TrackableReferenceRangeModels> getRefVal() {
        return this.refVal;
    }

    public String getShortForm() {
        return this.shortForm;
    }

    public String getType() {
        return this.type;
    }

    public String getUnit() {
        return this.unit;
    }

    public TrackableFieldModel setAbsMax(Double absMax) {
        this.absMax = absMax;
        return this;
    }

    public TrackableFieldModel setAbsMin(Double absMin) {
        this.absMin = absMin;
        return this;
    }

    public TrackableFieldModel setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public TrackableFieldModel setLabel(String label) {
        this.label = label;
        return this;
    }

    public TrackableFieldModel setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
        return this;
    }

    public TrackableFieldModel setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The list is stored as passed, not copied, so later changes made by the caller show through
     * this object.
     */
    public TrackableFieldModel setOptions(List<TrackableFieldOptionModel> options) {
        this.options = options;
        return this;
    }

    public TrackableFieldModel setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public TrackableFieldModel setRefMax(Double refMax) {
        this.refMax = refMax;
        return this;
    }

    public TrackableFieldModel setRefMin(Double refMin) {
        this.refMin = refMin;
        return this;
    }

    public TrackableFieldModel setRefVal(HashMap<Integer, TrackableReferenceRangeModels> refVal) {
        this.refVal = refVal;
        return this;
    }

    public TrackableFieldModel setShortForm(String shortForm) {
        this.shortForm = shortForm;
        return this;
    }

    public TrackableFieldModel setType(String type) {
        this.type = type;
        return this;
    }

    public TrackableFieldModel setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    /**
     * An unset mandatory flag is written as false, and the four bounds are written as boxed
     * values so an unset bound is kept as null.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getLabel());
        parcel.writeString(getPlaceholder());
        parcel.writeString(getType());
        parcel.writeString(getUnit());
        parcel.writeByte(Boolean.TRUE.equals(getMandatory()) ? (byte) 1 : 0);
        parcel.writeString(getDefaultValue());
        parcel.writeString(getName());
        parcel.writeString(getShortForm());
        // Each option is flattened by its own writeToParcel in list order; the constructor
        // rebuilds them with TrackableFieldOptionModel.CREATOR.
        parcel.writeTypedList(getOptions());
        parcel.writeMap(getRefVal());
        parcel.writeValue(getRefMin());
        parcel.writeValue(getRefMax());
        parcel.writeValue(getAbsMin());
        parcel.writeValue(getAbsMax());
    }

    /**
     * Android calls createFromParcel when unparceling a TrackableFieldModel, including when
     * TrackableModel reads its fields list; newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<TrackableFieldModel> CREATOR = new Parcelable.Creator<TrackableFieldModel>() {
        @Override // android.os.Parcelable.Creator
        public TrackableFieldModel createFromParcel(Parcel parcel) {
            return new TrackableFieldModel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TrackableFieldModel[] newArray(int size) {
            return new TrackableFieldModel[size];
        }
    };
}
