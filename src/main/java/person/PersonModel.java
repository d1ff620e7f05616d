package person;

import java.io.Serializable;

/**
 * A token of a token field: the text the token shows and the object it stands for (for example
 * the patient picked in the category editor, or the typed text itself).
 */
public class PersonModel<T> implements Serializable {

    public String displayName;

    public T patient;

    public PersonModel(String displayName, T patient) {
        this.displayName = displayName;
        this.patient = patient;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
