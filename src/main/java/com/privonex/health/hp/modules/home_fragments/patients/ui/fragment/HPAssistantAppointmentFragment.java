/*
 * Starts the add-appointment flow from a single action button. The flow picks an in-person or
 * video appointment type according to the organization settings. onActivityCreated parses the
 * stored organization JSON into getOrganizationInfo. The button calls showImageChooseDialog, which
 * asks the user to choose a type when both are enabled, or picks the enabled one directly.
 * goTOAddForm then opens AddNewAppointmentUpdated with that type.
 */
package com.privonex.health.hp.modules.home_fragments.patients.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.controller.AppController;
import com.privonex.health.hp.customview.button.RipplesButton;
import com.privonex.health.hp.home.model.OrganizationInfo.GetOrganizationInfo;
import com.privonex.health.hp.modules.consultations.appointments.dialog.ChooseVideoOrAppointmentDialog;
import com.privonex.health.hp.modules.consultations.appointments.ui.AddNewAppointmentUpdated;

import java.io.IOException;

import org.joda.time.DateTime;

public class HPAssistantAppointmentFragment extends Fragment {
    private GetOrganizationInfo getOrganizationInfo;

    /**
     * type "1" is the in-person appointment and "2" the video appointment, as passed by
     * showImageChooseDialog.
     */
    public void goTOAddForm(boolean fromAppointmentList, String time, String type) {
        DateTime dateTime = new DateTime();
        int dayOfMonth = dateTime.getDayOfMonth();
        int monthOfYear = dateTime.getMonthOfYear();
        int year = dateTime.getYear();
        Intent intent = new Intent(getActivity(), AddNewAppointmentUpdated.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("source", fromAppointmentList ? "appointment_page" : "calender_view");
        // Only calendar-view callers pass a time. It is parsed as "hh:mm a" into today's date, so
        // "02:30 PM" gives hour 14 and minute 30, with seconds and millis zero. Appointment-list
        // callers send no DATE extra.
        if (!fromAppointmentList) {
            dateTime = new DateTime().withDate(year, monthOfYear, dayOfMonth).withTime(Integer.parseInt(AppUtils.formatDateString(time, "HH", "hh:mm a")), Integer.parseInt(AppUtils.formatDateString(time, "mm", "hh:mm a")), 0, 0);
            intent.putExtra("DATE", dateTime);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // If parsing fails, the exception is printed and the field stays null.
            // showImageChooseDialog reads it without a check, so it needs a successful parse.
            this.getOrganizationInfo = AppController.getJsonMapper().readValue(AppPrefs.getOrganizationInfoJson(getActivity()), GetOrganizationInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.vp_fragment_hp_assistant_appointment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((RipplesButton) view.findViewById(R.id.doActionButtonVList)).setOnClickListener(new RipplesButton.RippleClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the dialog when the host activity is gone or destroyed, since the dialog
                // and the next screen both need that activity.
                if (HPAssistantAppointmentFragment.this.getActivity() != null && !HPAssistantAppointmentFragment.this.getActivity().isDestroyed()) {
                    // The button always counts as coming from the appointment list, so the empty
                    // time is never parsed.
                    HPAssistantAppointmentFragment.this.showImageChooseDialog(true, "");
                }
            }
        });
    }

    public void showImageChooseDialog(boolean fromAppointmentList, String time) {
        boolean isAppointments = this.getOrganizationInfo.getIsAppointments();
        boolean hasVideoAppointment = this.getOrganizationInfo.getAppointmentConfig().getHasVideoAppointment();
        // Both types enabled gives a chooser, one enabled goes straight to the form, and neither
        // shows a toast.
        if (isAppointments && hasVideoAppointment) {
            Dialog chooseVideoOrAppointmentDialog = new ChooseVideoOrAppointmentDialog(getActivity(), new ChooseVideoOrAppointmentDialog.OnButtonClickListener() {
                @Override
                public void negativeClicked() {
                }

                @Override
                public void selectAppointment() {
                    HPAssistantAppointmentFragment.this.goTOAddForm(fromAppointmentList, time, "1");
                }

                @Override
                public void selectVideo() {
                    HPAssistantAppointmentFragment.this.goTOAddForm(fromAppointmentList, time, "2");
                }
            });
            // The transparent window background lets the dialog's own layout shape show instead of
            // the default frame.
            chooseVideoOrAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chooseVideoOrAppointmentDialog.show();
        } else if (isAppointments) {
            goTOAddForm(fromAppointmentList, time, "1");
        } else if (hasVideoAppointment) {
            goTOAddForm(fromAppointmentList, time, "2");
        } else {
            AppUtils.showToast(getActivity(), getActivity().getString(R.string.Doctor_not_enabled_In_person_video), Toast.LENGTH_SHORT);
        }
    }
}
