/*
 * Serializable value pairing a display string with an object of type T, with name and email
 * derived from them when it is built. toString returns the display name, which is what
 * string-based views show. Serializing it only works when T itself is serializable.
 */
package person;

import java.io.Serializable;

/**
 * A token of a token field: the text the token shows and the object it stands for (for example
 * the patient picked in the category editor, or the typed text itself).
 */
public class PersonModel<T> implements Serializable {

    public String displayName;

    /**
     * The object the token stands for; T is unconstrained.
     */
    public T patient;

    /**
     * The token's name and its second line (such as an e-mail) for suggestion rows that show
     * both: the display name, and the object when it is text (else empty).
     */
    public String name;

    public String email;

    public PersonModel(String displayName, T patient) {
        this.displayName = displayName;
        this.patient = patient;
        this.name = displayName;
        // Only a String object becomes the email; any other T, including null, leaves an empty
        // string.
        this.email = patient instanceof String ? (String) patient : "";
    }

    @Override
    public String toString() {
        return displayName;
    }
}
