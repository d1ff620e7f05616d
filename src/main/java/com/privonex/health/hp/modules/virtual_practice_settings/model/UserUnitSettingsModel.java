/*
 * Carries a user's unit choices for body and lab measures as nullable Integers, filled from JSON
 * or passed between Android components as a Parcelable. writeToParcel writes the id and then
 * seventeen values in a fixed order, and the private Parcel constructor reads them back in that
 * same order, so the two lists must change together. CREATOR is the entry point Android uses to
 * call that constructor.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.BaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class UserUnitSettingsModel extends BaseModel implements Parcelable {

    /**
     * These fields are boxed Integers and can be null after JSON parsing. writeToParcel writes each
     * one with writeValue, so a null field is parcelled as null and read back as null.
     */
    private Integer height, weight, waist, temperature, bloodsugar, cholesterol, urineGlucose;
    private Integer bloodKetone, calorieUnit, hipUnit, glutathioneUnit, chestUnit, lactateUnit;
    private Integer foodUnit, metabolicRate, metabolicConsumption;

    /**
     * Leaves every field null. Jackson by default creates the object with this no-argument
     * constructor and then fills the fields from JSON.
     */
    public UserUnitSettingsModel() {

    }

    /**
     * Reads values in writeToParcel's exact order. A Parcel has no field names, so moving one read
     * shifts every later value into the wrong field.
     */
    private UserUnitSettingsModel(Parcel in) {
        // The id comes first and is read as a string, to match dest.writeString(getId()).
        setId(in.readString());
        setHeight((Integer) in.readValue(Integer.class.getClassLoader()));
        setWeight((Integer) in.readValue(Integer.class.getClassLoader()));
        setWaist((Integer) in.readValue(Integer.class.getClassLoader()));
        setTemperature((Integer) in.readValue(Integer.class.getClassLoader()));
        setBloodsugar((Integer) in.readValue(Integer.class.getClassLoader()));
        setCholesterol((Integer) in.readValue(Integer.class.getClassLoader()));
        setUrineGlucose((Integer) in.readValue(Integer.class.getClassLoader()));
        setBloodKetone((Integer) in.readValue(Integer.class.getClassLoader()));
        setCalorieUnit((Integer) in.readValue(Integer.class.getClassLoader()));
        // Counting values after the id, the tenth is chest, the eleventh hip and the thirteenth
        // chest again, so chestUnit is set twice. The second read replaces the first with the same
        // getChestUnit() value that was written at that position.
        setChestUnit((Integer) in.readValue(Integer.class.getClassLoader()));
        setHipUnit((Integer) in.readValue(Integer.class.getClassLoader()));
        // Assigned directly because setGlutathioneUnit has both int and Integer overloads. The
        // cast value is stored as it is, null included.
        glutathioneUnit = (Integer) in.readValue(Integer.class.getClassLoader());
        setChestUnit((Integer) in.readValue(Integer.class.getClassLoader()));
        lactateUnit = (Integer) in.readValue(Integer.class.getClassLoader());
        setFoodUnit((Integer) in.readValue(Integer.class.getClassLoader()));
        setMetabolicRate((Integer) in.readValue(Integer.class.getClassLoader()));
        setMetabolicConsumption((Integer) in.readValue(Integer.class.getClassLoader()));
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getWaist() {
        return waist;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public Integer getBloodsugar() {
        return bloodsugar;
    }

    public Integer getCholesterol() {
        return cholesterol;
    }

    public Integer getBloodKetone() {
        return bloodKetone;
    }


    /**
     * Setters from here down to setUrineGlucose return this, so calls can chain, as in new
     * UserUnitSettingsModel().setHeight(1).setWeight(2). The setters from setCalorieUnit on return
     * void and end a chain.
     */
    public UserUnitSettingsModel setHeight(Integer height) {
        this.height = height;
        return this;
    }

    public UserUnitSettingsModel setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    public UserUnitSettingsModel setWaist(Integer waist) {
        this.waist = waist;
        return this;
    }

    public UserUnitSettingsModel setTemperature(Integer temperature) {
        this.temperature = temperature;
        return this;
    }

    public UserUnitSettingsModel setBloodsugar(Integer bloodsugar) {
        this.bloodsugar = bloodsugar;
        return this;
    }

    public UserUnitSettingsModel setCholesterol(Integer cholesterol) {
        this.cholesterol = cholesterol;
        return this;
    }

    public UserUnitSettingsModel setBloodKetone(Integer bloodKetone) {
        this.bloodKetone = bloodKetone;
        return this;
    }

    public Integer getUrineGlucose() {
        return urineGlucose;
    }

    public UserUnitSettingsModel setUrineGlucose(Integer urineGlucose) {
        this.urineGlucose = urineGlucose;
        return this;
    }

    public Integer getCalorieUnit() {
        return calorieUnit;
    }

    public void setCalorieUnit(Integer calorieUnit) {
        this.calorieUnit = calorieUnit;
    }

    public Integer getHipUnit() {
        return hipUnit;
    }

    public void setHipUnit(Integer hipUnit) {
        this.hipUnit = hipUnit;
    }

    public int getGlutathioneUnit() {
        return glutathioneUnit;
    }

    /**
     * Takes a primitive, so it cannot store null, but the Integer overload below can. A call with
     * an int picks this one, and a call with an Integer picks the other.
     */
    public void setGlutathioneUnit(int glutathioneUnit) {
        this.glutathioneUnit = glutathioneUnit;
    }

    public Integer getChestUnit() {
        return chestUnit;
    }

    public void setChestUnit(Integer chestUnit) {
        this.chestUnit = chestUnit;
    }

    public int getLactateUnit() {
        return lactateUnit;
    }

    public void setLactateUnit(int lactateUnit) {
        this.lactateUnit = lactateUnit;
    }

    public Integer getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(Integer foodUnit) {
        this.foodUnit = foodUnit;
    }


    public Integer getMetabolicRate() {
        return metabolicRate;
    }

    public void setMetabolicRate(Integer metabolicRate) {
        this.metabolicRate = metabolicRate;
    }

    public Integer getMetabolicConsumption() {
        return metabolicConsumption;
    }

    public void setMetabolicConsumption(Integer metabolicConsumption) {
        this.metabolicConsumption = metabolicConsumption;
    }

    /**
     * This is the boxed overload of setGlutathioneUnit, and passing null here clears the field.
     */
    public void setGlutathioneUnit(Integer glutathioneUnit) {
        this.glutathioneUnit = glutathioneUnit;
    }

    public void setLactateUnit(Integer lactateUnit) {
        this.lactateUnit = lactateUnit;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each Integer with its type, or writes a null marker, so readValue in the
     * constructor returns the same Integer or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeValue(getHeight());
        dest.writeValue(getWeight());
        dest.writeValue(getWaist());
        dest.writeValue(getTemperature());
        dest.writeValue(getBloodsugar());
        dest.writeValue(getCholesterol());
        dest.writeValue(getUrineGlucose());
        dest.writeValue(getBloodKetone());
        dest.writeValue(getCalorieUnit());
        dest.writeValue(getChestUnit());
        dest.writeValue(getHipUnit());
        dest.writeValue(glutathioneUnit);
        // Chest is written a second time as the thirteenth value after the id, between glutathione
        // and lactate, and the constructor reads it at that same position.
        dest.writeValue(getChestUnit());
        dest.writeValue(lactateUnit);
        dest.writeValue(getFoodUnit());
        dest.writeValue(getMetabolicRate());
        dest.writeValue(getMetabolicConsumption());
    }

    /**
     * Android looks up this public static CREATOR to rebuild objects from a Parcel, and
     * createFromParcel hands the parcel to the private constructor.
     */
    public static final Creator<UserUnitSettingsModel> CREATOR = new Creator<UserUnitSettingsModel>() {
        @Override
        public UserUnitSettingsModel createFromParcel(Parcel in) {
            return new UserUnitSettingsModel(in);
        }

        @Override
        public UserUnitSettingsModel[] newArray(int size) {
            return new UserUnitSettingsModel[size];
        }
    };
}
