/*
 * Extends the plain title/value row with one CustomObject holding paired answers, such as a chosen
 * chronic disease with its free-text other entry. Both the row and its CustomObject are
 * Serializable, so the whole row can be serialized together.
 */
package com.valredor.yundimember.model;

import java.io.Serializable;

/**
 * A user-information row handed to an editing screen; multi-part answers travel in its
 * CustomObject.
 */
public class AddMyUserInformationModel extends UserInformationModel {

    /** The parts of an answer that has a chosen value and a free-text one. */
    public static class CustomObject implements Serializable {
        public String chronicDisease;
        public String chronicDiseaseOther;
        public String ruleDrugContraindication;
        public String otherDrugContraindication;
        public String ruleFamilyHistory;
        public String familyHistory;
    }

    /**
     * Null until setCustomValue runs; a row with no multi-part answer can leave it null.
     */
    private CustomObject customValue;

    public CustomObject getCustomValue() {
        return customValue;
    }

    public void setCustomValue(CustomObject customValue) {
        this.customValue = customValue;
    }
}
