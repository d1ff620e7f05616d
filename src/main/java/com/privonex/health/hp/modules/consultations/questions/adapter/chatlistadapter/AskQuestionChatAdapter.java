/*
 * Backs the chat list of a question thread, turning each AskQuestionChatModel into one of three
 * row layouts: a patient question bubble, a doctor reply bubble or an action bubble. getView picks
 * the layout from the model's numeric type string, inflates it once per recycled view and keeps a
 * wrapper object in the view tag so later binds reuse its child views. Patient and doctor rows
 * fill in text, a profile image or a gender-based default, and a strip of attachment thumbnails
 * sized from the screen width. Tapping a row's attachment icon converts that row's attachments and
 * opens them in a gallery.
 */
package com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.listview.HorizontalListView;
import com.privonex.health.hp.customview.listview.VerticalListView;
import com.privonex.health.hp.models.AttachImageModel;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.DoActionBubble;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.DoctorChatBubble;
import com.privonex.health.hp.modules.consultations.questions.adapter.chatlistadapter.wraperclass.PatientChatBubble;
import com.privonex.health.hp.modules.consultations.questions.models.AskQuestionChatModel;
import com.privonex.health.hp.modules.consultations.questions.ui.AskQuestionDetailView;
import com.privonex.health.hp.modules.patient_health_data.fragments.reports.model.Attachments;

import java.util.ArrayList;

import app.util.AppUtils;

import app.attachments.AttachmentGridAdapter;

/**
 * ListView adapter whose rows come from a list it shares with the caller, so callers change that
 * list and then call refreshChatList.
 */
public class AskQuestionChatAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes made by the screen that passed it in show up on
     * the next refresh.
     */
    public ArrayList<AskQuestionChatModel> askQuestionChatModels;
    public LayoutInflater layoutInflater;
    public VerticalListView listViewChat;
    public AskQuestionDetailView askQuestionDetailView;
    /**
     * Rebuilt on every setAttachments call and holds only the attachments of the most recently
     * tapped row.
     */
    public ArrayList<Attachments>attachmentsArrayList;

    public AskQuestionChatAdapter(AskQuestionDetailView askQuestionDetailView, VerticalListView listViewChat, ArrayList<AskQuestionChatModel> askQuestionModels) {
        this.askQuestionChatModels = askQuestionModels;
        this.askQuestionDetailView = askQuestionDetailView;
        this.listViewChat = listViewChat;
        // The detail screen also serves as the context for inflation, screen metrics, resources
        // and opening the gallery.
        layoutInflater = LayoutInflater.from(askQuestionDetailView);
    }

    @Override
    public int getCount() {
        return askQuestionChatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return askQuestionChatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles views per type, so every value getItemViewType returns must lie
        // between 0 and 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string must be a plain integer; a non-numeric value makes parseInt throw
        // NumberFormatException and the row cannot be built.
        int myInt = Integer.parseInt(askQuestionChatModels.get(position).getType());
        return myInt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        boolean isType3 = false;
        PatientChatBubble patientChatBubble = null;
        DoctorChatBubble doctorChatBubble = null;
        DoActionBubble doActionBubble = null;

        // A fresh row is inflated only when the list has no recycled view of this type; ListView
        // hands back only views of the same type, so the tag cast in the else branch matches the
        // layout.
        if (convertView == null) {

            // Compares the parsed number back as text, so a type of "01" parses to 1 and still
            // matches "1".
            if ((getItemViewType(position) + "").equals("1")) {

                convertView = layoutInflater.inflate(R.layout.vp_adapter_ask_question_chat_list_row_one, null);
                patientChatBubble = new PatientChatBubble(convertView);
                convertView.setTag(patientChatBubble);

            } else if ((getItemViewType(position) + "").equals("2")) {

                convertView = layoutInflater.inflate(R.layout.vp_adapter_ask_question_chat_list_two, null);
                doctorChatBubble = new DoctorChatBubble(convertView);
                convertView.setTag(doctorChatBubble);

            } else if ((getItemViewType(position) + "").equals("3")) {

                convertView = layoutInflater.inflate(R.layout.vp_adapter_ask_question_chat_list_row_three, null);
                doActionBubble = new DoActionBubble(convertView);

                convertView.setTag(doActionBubble);
                // Marks action rows so the binding block below is skipped; they show only their
                // inflated layout.
                isType3 = true;

            }

        } else {

            if ((getItemViewType(position) + "").equals("1")) {

                patientChatBubble = (PatientChatBubble) convertView.getTag();

            } else if ((getItemViewType(position) + "").equals("2")) {

                doctorChatBubble = (DoctorChatBubble) convertView.getTag();

            } else if ((getItemViewType(position) + "").equals("3")) {

                doActionBubble = (DoActionBubble) convertView.getTag();
                isType3 = true;
            }
        }

        // Types 1 and 2 are bound fresh on every call, so each visibility, text and image is set
        // on both branches of its condition to clear values left by a recycled row.
        if (!isType3) { // type one and two

            if ((getItemViewType(position) + "").equals("1")) {
                //  textViewDrNameAndDetl, textViewDesc, getTextViewPatientAsk, getTextViewQuestionTitle, getImageViewProfImage, getPaymentDetailBase , getImageViewPayed, getTextViewPayAmount

                patientChatBubble.getTextViewDesc().setText(askQuestionChatModels.get(position).getChatText());
                patientChatBubble.getTextViewDrNameAndDetl().setText(askQuestionChatModels.get(position).getDateCreated());

                // Placeholders are set before loadImage so they apply to this load.
                patientChatBubble.getImageViewProfImage().imageOnLoadingError = R.drawable.app_user_neutral;
                patientChatBubble.getImageViewProfImage().loadingImage = R.drawable.loading;

                // A blank or whitespace-only URL counts as missing and falls back to a drawable
                // chosen from the row's gender.
                if(askQuestionChatModels.get(position).getProfImage()!=null && !askQuestionChatModels.get(position).getProfImage().trim().isEmpty()) {

                    patientChatBubble.getImageViewProfImage().loadImage(askQuestionChatModels.get(position).getProfImage(), 2);

                }else{

                    patientChatBubble.getImageViewProfImage().setDefaultImage(AppUtils.getGenderDrawableByName(askQuestionDetailView,askQuestionChatModels.get(position).getGender()));

                }

                patientChatBubble.getImageViewProfImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

                patientChatBubble.getTextViewPatientAsk().setText(askQuestionChatModels.get(position).getPatientAsked());

                // An empty title hides the title view instead of leaving an empty gap or stale
                // text from a recycled row.
                if (askQuestionChatModels.get(position).getTitle().length() != 0 ) {
                    patientChatBubble.getTextViewQuestionTitle().setText(askQuestionChatModels.get(position).getTitle());
                    patientChatBubble.getTextViewQuestionTitle().setTextColor(AppUtils.getColor2(askQuestionDetailView,R.color.app_label_upload_link));
                    patientChatBubble.getTextViewQuestionTitle().setVisibility(View.VISIBLE);
                } else {
                    patientChatBubble.getTextViewQuestionTitle().setVisibility(View.GONE);
                }

                // With no invoice, the block depends on the question status and paid flag; with an
                // invoice, the paid icon and amount are always shown.
                if(askQuestionChatModels.get(position).getQuestions().getInvoice()==null){

                    //paymentdetail
                    if(askQuestionChatModels.get(position).getQuestions().getQuestionStatus().equalsIgnoreCase("1")){
                        // This branch shows the payment block, since a recycled row may have
                        // hidden it.
                        patientChatBubble.getPaymentDetailBase().setVisibility(View.VISIBLE);
                        patientChatBubble.getImageViewPayed().setImageResource(R.drawable.vp_question_unpaid_icon);
                        patientChatBubble.getTextViewPayAmount().setText(R.string.question_payment_status_unpaid);

                    }else{
                        // Status other than "1" hides the block when unpaid and shows the paid
                        // icon with the amount when paid.
                        if(!askQuestionChatModels.get(position).getQuestions().getIsPaid()){
                            patientChatBubble.getPaymentDetailBase().setVisibility(View.GONE);
                        }
                        else{

                            patientChatBubble.getPaymentDetailBase().setVisibility(View.VISIBLE);
                            patientChatBubble.getImageViewPayed().setImageResource(R.drawable.vp_question_paid_icon);
                            patientChatBubble.getTextViewPayAmount().setText(askQuestionChatModels.get(position).getPaymentAMount());

                        }
                    }

                }else{

                    patientChatBubble.getPaymentDetailBase().setVisibility(View.VISIBLE);
                    patientChatBubble.getImageViewPayed().setImageResource(R.drawable.vp_question_paid_icon);
                    patientChatBubble.getTextViewPayAmount().setText(askQuestionChatModels.get(position).getPaymentAMount());
                }

                // Replaces the plain date set earlier, so the row shows text like "Asked @ "
                // followed by the creation date.
                patientChatBubble.getTextViewDrNameAndDetl().setText("Asked @ " + askQuestionChatModels.get(position).getDateCreated());

                String drImageUrl = askQuestionChatModels.get(position).getDateCreated();

                // A null or empty attachment list hides the icon; otherwise the thumbnail strip is
                // rebuilt and the icon opens the gallery.
                if(askQuestionChatModels.get(position).getattacedImageOrDocUrl()!=null && askQuestionChatModels.get(position).getattacedImageOrDocUrl().size()>0){

                    patientChatBubble.getAttachImageOne().setVisibility(View.VISIBLE);
                    setImageOnList(askQuestionChatModels.get(position).getattacedImageOrDocUrl(),patientChatBubble.getHorizontalImageListView());

                    // The listener captures the final position, so a tap opens the attachments of
                    // the row this view was last bound to.
                    patientChatBubble.getAttachImageOne().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            setAttachments(position);

                        }
                    });

                }else{

                    patientChatBubble.getAttachImageOne().setVisibility(View.GONE);

                }

            }else if ((getItemViewType(position) + "").equals("2")) {
                
             // The doctor's name is prefixed to " replied:", e.g. a name of Smith gives "Smith
             // replied:".
             doctorChatBubble.getTextViewDoctorAsk().setText(askQuestionChatModels.get(position).getDrName() +" replied:");
             doctorChatBubble.getTextViewDesc().setText(askQuestionChatModels.get(position).getChatText());

                doctorChatBubble.getImageViewProfImage().imageOnLoadingError = R.drawable.app_provider_neutral;
                doctorChatBubble.getImageViewProfImage().loadingImage = R.drawable.loading;

            if(askQuestionChatModels.get(position).getProfImage()!=null && !askQuestionChatModels.get(position).getProfImage().trim().isEmpty()) {

                doctorChatBubble.getImageViewProfImage().loadImage(askQuestionChatModels.get(position).getProfImage(), 2);

                    }else{

                // Gender is trimmed and matched without case: "Male" or "Female" picks the
                // matching avatar, blank picks the neutral one, and any other value leaves the
                // default image unchanged.
                if(askQuestionChatModels.get(position).getGender()!=null && !askQuestionChatModels.get(position).getGender().trim().isEmpty()){

                    if (askQuestionChatModels.get(position).getGender().trim().equalsIgnoreCase("Male")){

                        doctorChatBubble.getImageViewProfImage().setDefaultImage(R.drawable.app_provider_male);

                    }else if (askQuestionChatModels.get(position).getGender().trim().equalsIgnoreCase("Female")){

                        doctorChatBubble.getImageViewProfImage().setDefaultImage(R.drawable.vp_female_doc_avatar_icon);
                    }

                }else{

                    doctorChatBubble.getImageViewProfImage().setDefaultImage(R.drawable.app_provider_neutral);
                }

                    }

          doctorChatBubble.getImageViewProfImage().setScaleType(ImageView.ScaleType.CENTER_CROP);

          // Shows "Answered @ " plus the creation date, mirroring the "Asked @ " label on patient
          // rows.
          doctorChatBubble.getTextViewDrNameAndDetl().setText("Answered @ " + askQuestionChatModels.get(position).getDateCreated());

          // Same attachment handling as patient rows: hide the icon when there are none, otherwise
          // size the strip and open the gallery on tap.
          if(askQuestionChatModels.get(position).getattacedImageOrDocUrl()!=null && askQuestionChatModels.get(position).getattacedImageOrDocUrl().size()>0){

              doctorChatBubble.getAttachImageOne().setVisibility(View.VISIBLE);
              setImageOnList(askQuestionChatModels.get(position).getattacedImageOrDocUrl(),doctorChatBubble.getHorizontalImageListView());

              doctorChatBubble.getAttachImageOne().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      setAttachments(position);

                  }
              });

          }else{

              doctorChatBubble.getAttachImageOne().setVisibility(View.GONE);

          }


            } else if ((getItemViewType(position) + "").equals("3")) {

            }
        }

        return convertView;
    }

    /**
     * Sizes a horizontal strip so each thumbnail cell is a square one tenth of the screen width
     * wide, then attaches a new grid adapter for the images.
     */
    private void setImageOnList(ArrayList<AttachImageModel> attachImageModelArrayList, HorizontalListView horizontalListView) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        askQuestionDetailView.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        double s=0.1;

        // Width grows with the number of images: on a 1080 px wide screen each cell is 108 px, so
        // three attachments give a 324 px strip.
        horizontalListView.getLayoutParams().width = (int)((width*s)*(attachImageModelArrayList.size()));
        // Height is one cell, 108 px on that same screen, so the strip stays a single row.
        horizontalListView.getLayoutParams().height = (int)(width*s);
        // A new adapter is created on each bind, so a recycled strip never shows the previous
        // row's images.
        AttachmentGridAdapter adapter = new AttachmentGridAdapter(askQuestionDetailView,horizontalListView,attachImageModelArrayList );
        horizontalListView.setAdapter(adapter);

    }

    /**
     * Sets the view's height to its line count times its line height; for example, 3 lines of 40
     * px give 120 px.
     */
    private void setTextHeight(TextView tv) {

        int lines = tv.getLineCount();
        tv.setHeight(lines * tv.getLineHeight());

    }

    /**
     * Makes the list call getView again for visible rows after the shared model list has changed.
     */
    public void refreshChatList() {
        notifyDataSetChanged();
    }

    /**
     * Copies each attachment of the row into an Attachments object, using the image file path as
     * its title, and opens them together in the gallery.
     */
    public void setAttachments(int position){

        attachmentsArrayList=new ArrayList<>();
        // Assumes the row has a non-null attachment list; the click listeners that call this are
        // only set when the list is non-empty.
        for(int i=0;i<askQuestionChatModels.get(position).getattacedImageOrDocUrl().size();i++){

            AttachImageModel m= askQuestionChatModels.get(position).getattacedImageOrDocUrl().get(i);
            Attachments attachments= new Attachments();
            attachments.setUrl(m.getUrl());
            attachments.setTitle(m.getImageFilePath());
            attachments.setId(m.getAttachmentId());

            attachmentsArrayList.add(attachments);


        }

        // The gallery title comes from a string resource, not from the row, so it is the same for
        // every row.
        AppUtils.openGallery(askQuestionDetailView,attachmentsArrayList,askQuestionDetailView.getString(R.string.vp_ask_question_send_reminder_title));

    }
}
