/*
 * Fills one list row from either an emergency contact or an insurance entry, using the same name,
 * number, address and remark views for both kinds. The constructor looks up the child views and
 * the title format string once. Each bindViewHolder overload then writes text and sets visibility
 * on those cached views. The edit icon and attachment link are handed to the caller unchanged, and
 * isLastView toggles the row's divider.
 */
package com.privonex.health.hp.modules.profile.patient.adapter.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.BlackTextView;
import com.privonex.health.hp.customview.textview.LinkTypeText;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.ContactNumber;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.EmergencyContact;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Insurance;
import com.privonex.health.hp.modules.home_fragments.patients.model.api_model.Location;

import java.util.Objects;

public class PatientProfileViewHolder {

    /**
     * Root row view, kept so getContactTitleString can reach the resources.
     */
    private View view;
    private BlackTextView txtName;
    private MediumTextViewSecondary txtContactNumber, txtAddress, txtRemarks;
    private LinkTypeText textViewViewAttachment;
    private ImageView imgEdit;
    /**
     * Read once in the constructor and given two string arguments: the name, then the relation
     * (empty for insurance). The result is parsed as HTML.
     */
    private String TITLE_FORMAT;
    private View viewDiv;

    /**
     * Caches each child view by id from the row layout. findViewById returns null for an id the
     * layout lacks, and the bind methods would then fail the first time they touch that view.
     */
    public PatientProfileViewHolder(final View view) {
        this.view = view;
        this.txtName = view.findViewById(R.id.txtName);
        this.txtContactNumber = view.findViewById(R.id.txtContactNumber); //phone container
        this.txtAddress = view.findViewById(R.id.txtAddress); //address container
        this.txtRemarks = view.findViewById(R.id.txtRemarks);
        this.textViewViewAttachment = view.findViewById(R.id.textViewViewAttachment);
        this.imgEdit = view.findViewById(R.id.imgEdit);
        this.viewDiv = view.findViewById(R.id.viewDiv);


        TITLE_FORMAT = view.getResources().getString(R.string.emergency_contact_adapter_title_text_format);
    }

    /**
     * used to bind emergency number item in listview
     *
     * @param emergencyContact which containes number details
     */
    public void bindViewHolder(final EmergencyContact emergencyContact) {
        // A null contact leaves the row exactly as it was last bound.
        if (emergencyContact == null) return;

        // Null or blank parts become empty strings. A relation of " Sister " becomes "(Sister)",
        // so the brackets come from here, not from the format.
        final String NAME = (emergencyContact.getName() != null && !emergencyContact.getName().trim().isEmpty())
                ? emergencyContact.getName().trim() : "";
        final String RELATION = (emergencyContact.getRelation() != null && !emergencyContact.getRelation().trim().isEmpty())
                ? "(" + emergencyContact.getRelation().trim() + ")" : "";
        // Html.fromHtml interprets markup in the formatted text, so tags in the format string or
        // in the name and relation are rendered rather than shown literally.
        txtName.setText(Html.fromHtml(
                String.format(
                        TITLE_FORMAT,
                        NAME,
                        RELATION
                )
        ));

        // Each number becomes one line: an optional label and " : ", then the calling code and
        // number separated by a space. Lines are joined with "\n". For title "mobile", code "+1"
        // and number "555", the line is the mobile label followed by " : +1 555".
        if (emergencyContact.getContactNumbers() != null && !emergencyContact.getContactNumbers().isEmpty()) {
            String contacts = "";
            for (ContactNumber contactNumber : emergencyContact.getContactNumbers()) {
                String temp = "";
                if (contactNumber.getTitle() != null && !contactNumber.getTitle().isEmpty()) {
                    final String TITLE = getContactTitleString(contactNumber.getTitle());
                    temp = "" + TITLE + " : ";
                }
                // The calling code is added only when the number itself is non-blank, so a code on
                // its own never produces a line.
                if (contactNumber.getPhoneCallingCode() != null && contactNumber.getNumber() != null
                        && !contactNumber.getNumber().trim().isEmpty())
                    temp += contactNumber.getPhoneCallingCode().trim();
                if (contactNumber.getNumber() != null && !contactNumber.getNumber().trim().isEmpty())
                    temp += (temp.trim().isEmpty() ? "" : " ") + contactNumber.getNumber().trim();

                // Entries that end up blank are skipped, so they add no empty line.
                if (!temp.trim().isEmpty()) {
                    contacts += (contacts.trim().isEmpty() ? "" : "\n") + temp;
                }
            }
            txtContactNumber.setVisibility(View.VISIBLE);
            txtContactNumber.setText(contacts);
        } else {
            txtContactNumber.setVisibility(View.GONE);
        }

        /*show address*/
        if (emergencyContact.getLocation() != null && !emergencyContact.getLocation().isEmpty()) {
            // Only the first location is shown. Non-blank parts are joined with ", " in this
            // order: address, street, city, state, country, zip. With a blank address, street
            // "Main St", city "Springfield" and zip "12345", the text is "Main St, Springfield,
            // 12345". Parts are tested trimmed but appended untrimmed.
            final Location l = emergencyContact.getLocation().get(0);
            String address = (l.getAddress() != null && !l.getAddress().trim().isEmpty())
                    ? l.getAddress() : "";
            address += (l.getStreet() != null && !l.getStreet().trim().isEmpty())
                    ? (address.trim().isEmpty() ? ("") : (", ")) + l.getStreet() : "";
            address += (l.getCity() != null && !l.getCity().trim().isEmpty())
                    ? (address.trim().isEmpty() ? ("") : (", ")) + l.getCity() : "";
            address += (l.getStateName() != null && !l.getStateName().trim().isEmpty())
                    ? (address.trim().isEmpty() ? ("") : (", ")) + l.getStateName() : "";
            address += (l.getCountryName() != null && !l.getCountryName().trim().isEmpty())
                    ? (address.trim().isEmpty() ? ("") : (", ")) + l.getCountryName() : "";
            address += (l.getZip() != null && !l.getZip().trim().isEmpty())
                    ? (address.trim().isEmpty() ? ("") : (", ")) + l.getZip() : "";

            // The address view is hidden when every part is blank.
            if (!address.trim().isEmpty()) {
                txtAddress.setVisibility(View.VISIBLE);
                txtAddress.setText(address);
            } else {
                txtAddress.setVisibility(View.GONE);
            }
        }
        /*show remark if available*/
        if (emergencyContact.getNotes() != null && !emergencyContact.getNotes().trim().isEmpty()) {
            txtRemarks.setVisibility(View.VISIBLE);
            txtRemarks.setText(emergencyContact.getNotes().trim());
        } else {
            txtRemarks.setVisibility(View.GONE);
        }
    }//ends - bindViewHolder(EmergencyContact)

    /**
     * used to bind insurance item in listview
     *
     * @param insurance which containes provider and policy number details
     */
    public void bindViewHolder(final Insurance insurance) {
        // A null insurance leaves the row as it was.
        if (insurance == null) return;

        if (insurance.getProvider() != null && !insurance.getProvider().trim().isEmpty()) {
            txtName.setVisibility(View.VISIBLE);
            // The provider fills the name slot of the shared format, and the relation slot gets an
            // empty string.
            txtName.setText(Html.fromHtml(
                    String.format(
                            TITLE_FORMAT,
                            insurance.getProvider().trim(),
                            ""
                    )
            ));
        } else {
            txtName.setVisibility(View.GONE);
        }

        if (insurance.getPolicyNumber() != null && !insurance.getPolicyNumber().trim().isEmpty()) {
            // The policy number is shown in the contact-number view.
            txtContactNumber.setVisibility(View.VISIBLE);
            txtContactNumber.setText(insurance.getPolicyNumber().trim());
        } else {
            txtContactNumber.setVisibility(View.GONE);
        }

        /*hide address*/
        txtAddress.setVisibility(View.GONE);

        /*hide remark*/
        txtRemarks.setVisibility(View.GONE);
    }//ends - bindViewHolder(Insurance)


    /**
     * Maps a stored title to its localized label. Matching is exact and case-sensitive, so
     * "Mobile" or any other value yields an empty label. requireNonNull throws
     * NullPointerException on null; the caller checks the title first.
     */
    private String getContactTitleString(final String title) {
        switch (Objects.requireNonNull(title)) {
            case "mobile":
                return view.getResources().getString(R.string.patient_edit_emergency_contact_mobile_number);
            case "office":
                return view.getResources().getString(R.string.patient_edit_emergency_contact_office_phone);
            case "home":
                return view.getResources().getString(R.string.patient_edit_emergency_contact_home_phone);
            default:
                return "";
        }
    }//ends - getContactTitleString(String)

    /**
     * Returns the edit icon so the caller can act on it for this row.
     */
    public ImageView getImgEdit() {
        return imgEdit;
    }

    /**
     * Returns the attachment link view, which neither bind method changes.
     */
    public LinkTypeText gettextViewAttachment() {
        return textViewViewAttachment;
    }

    /**
     * Pass true for the last row to hide its divider; false shows it, since both branches set
     * visibility explicitly.
     */
    public void isLastView(boolean isLast) {
        if (isLast)
            viewDiv.setVisibility(View.GONE);
        else
            viewDiv.setVisibility(View.VISIBLE);

    }
}
