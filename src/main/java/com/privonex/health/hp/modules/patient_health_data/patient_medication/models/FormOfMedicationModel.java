/*
 * A plain holder built in code for the medicine-form picker, with no Jackson annotations and no
 * base model. It stores two image ids, one for each selection state, together with the isSelected
 * flag, which is false until setIsSelected is called. Nothing in this class switches between the
 * two images, and the strings stay null until they are set.
 */
package com.privonex.health.hp.modules.patient_health_data.patient_medication.models;

/**
 * One form of medicine offered on the add-medication screen (tablet, syrup, ...): its code, label
 * and the icons for the picked and the unpicked state.
 */
public class FormOfMedicationModel {
    private String id;

    private String label;

    private int imageResIdAct;

    private int imageResIdInAct;

    private boolean isSelected;

    public String getId() {
        return id;
    }

    public int getImageResIdAct() {
        return imageResIdAct;
    }

    public int getImageResIdInAct() {
        return imageResIdInAct;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResIdAct(int imageResIdAct) {
        this.imageResIdAct = imageResIdAct;
    }

    public void setImageResIdInAct(int imageResIdInAct) {
        this.imageResIdInAct = imageResIdInAct;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
