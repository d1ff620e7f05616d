/*
 * Binds a list of DoctorModelUpdated entries to two row layouts chosen by each model's view type,
 * and asks the hosting activity for more data when the last row is drawn. Type 1 rows use
 * adapter_my_doctor_list_row with a ListItemWraper holder, and taps on the photo, the row base and
 * the ripple button go to the shared OnItemClickListener. Type 2 rows use the invite layout with a
 * ListItemWraperTwo holder and show email, phone and a reminder view whose visibility depends on
 * the days since the last invite. Each holder is built once per inflated view and stored as its
 * tag, so getView reuses it for recycled views.
 */
package com.privonex.health.hp.modules.mydoctor.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.layout.RippleViewLayout3;
import com.privonex.health.hp.customview.textview.MediumTextView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;

import java.util.ArrayList;

import app.util.AppUtils;

public class DoctorListAdapterUpdated extends BaseAdapter {

    /**
     * Holder for type 1 rows: the constructor does each findViewById once, so rebinding a recycled
     * row skips the lookups. The name field comes from R.id.textViewTitle.
     */
    public class ListItemWraper {
        public CachedImageView imageViewUser;
        public RelativeLayout myDocBase;
        public RippleViewLayout3 paperButtonAskQuestionRowBAse;
        public MediumTextViewSecondary textViewDesignationOrSpecialityGroupName;
        public SmallTextView textViewDrQualifications;
        public MediumTextView textViewNameText;
        public MediumTextViewSecondary textViewTitle2;

        public ListItemWraper(View view) {
            this.setImageViewUser((CachedImageView)view.findViewById(R.id.imageViewUser));
            this.setPaperButtonAskQuestionRowBAse((RippleViewLayout3)view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            this.setTextViewNameText((MediumTextView)view.findViewById(R.id.textViewTitle));
            this.setTextViewDesignationOrSpecialityGroupName((MediumTextViewSecondary)view.findViewById(R.id.textViewDesignationOrSpecialityGroupName));
            this.setTextViewDrQualifications((SmallTextView)view.findViewById(R.id.textViewDrQualifications));
            this.setMyDocBase((RelativeLayout)view.findViewById(R.id.myDocBase));
            this.setTextViewTitle2((MediumTextViewSecondary)view.findViewById(R.id.textViewTitle2));
        }

        public CachedImageView getImageViewUser() { return this.imageViewUser;
        }

        public RelativeLayout getMyDocBase() {
            return this.myDocBase;
        }

        public RippleViewLayout3 getPaperButtonAskQuestionRowBAse() {
            return this.paperButtonAskQuestionRowBAse;
        }

        public MediumTextViewSecondary getTextViewDesignationOrSpecialityGroupName() {
            return this.textViewDesignationOrSpecialityGroupName;
        }

        public SmallTextView getTextViewDrQualifications() {
            return this.textViewDrQualifications;
        }

        public MediumTextView getTextViewNameText() {
            return this.textViewNameText;
        }

        public MediumTextViewSecondary getTextViewTitle2() {
            return this.textViewTitle2;
        }

        public void setImageViewUser(CachedImageView cachedImageView) {
            this.imageViewUser = cachedImageView;
        }

        public void setMyDocBase(RelativeLayout relativeLayout) {
            this.myDocBase = relativeLayout;
        }

        public void setPaperButtonAskQuestionRowBAse(RippleViewLayout3 rippleViewLayout3) {
            this.paperButtonAskQuestionRowBAse = rippleViewLayout3;
        }

        public void setTextViewDesignationOrSpecialityGroupName(MediumTextViewSecondary mediumTextViewSecondary) {
            this.textViewDesignationOrSpecialityGroupName = mediumTextViewSecondary;
        }

        public void setTextViewDrQualifications(SmallTextView smallTextView) {
            this.textViewDrQualifications = smallTextView;
        }

        public void setTextViewNameText(MediumTextView presetMedium) {
            this.textViewNameText = presetMedium;
        }

        public void setTextViewTitle2(MediumTextViewSecondary mediumTextViewSecondary) {
            this.textViewTitle2 = mediumTextViewSecondary;
        }
    }

    /**
     * Holder for type 2 invite rows; the name comes from R.id.doctorName and the reminder view
     * from R.id.doctorSendReminder.
     */
    public class ListItemWraperTwo {
        public SmallTextView doctorEmail;
        public MediumTextViewSecondary doctorPhone;
        public MediumTextView doctorSendReminder;
        public CachedImageView imageViewUser;
        public RelativeLayout myDocBase;
        public RippleViewLayout3 paperButtonAskQuestionRowBAse;
        public MediumTextView textViewNameText;

        public ListItemWraperTwo(View view) {
            this.setImageViewUser((CachedImageView) view.findViewById(R.id.imageViewUser));
            this.setPaperButtonAskQuestionRowBAse((RippleViewLayout3) view.findViewById(R.id.paperButtonAskQuestionRowBAse));
            this.setTextViewNameText((MediumTextView) view.findViewById(R.id.doctorName));
            this.setTextViewDoctorEmail((SmallTextView) view.findViewById(R.id.doctorEmail));
            this.setTextViewDoctorPhone((MediumTextViewSecondary) view.findViewById(R.id.doctorPhone));
            this.setDoctorSendReminder((MediumTextView) view.findViewById(R.id.doctorSendReminder));
            this.setMyDocBase((RelativeLayout) view.findViewById(R.id.myDocBase));
        }

        public MediumTextView getDoctorSendReminder() {
            return this.doctorSendReminder;
        }

        public CachedImageView getImageViewUser() {
            return this.imageViewUser;
        }

        public RelativeLayout getMyDocBase() {
            return this.myDocBase;
        }

        public RippleViewLayout3 getPaperButtonAskQuestionRowBAse() {
            return this.paperButtonAskQuestionRowBAse;
        }

        public SmallTextView getTextViewDoctorEmail() {
            return this.doctorEmail;
        }

        public MediumTextViewSecondary getTextViewDoctorPhone() {
            return this.doctorPhone;
        }

        public MediumTextView getTextViewNameText() {
            return this.textViewNameText;
        }

        public void setDoctorSendReminder(MediumTextView mediumTextView) {
            this.doctorSendReminder = mediumTextView;
        }

        public void setImageViewUser(CachedImageView cachedImageView) {
            this.imageViewUser = cachedImageView;
        }

        public void setMyDocBase(RelativeLayout relativeLayout) {
            this.myDocBase = relativeLayout;
        }

        public void setPaperButtonAskQuestionRowBAse(RippleViewLayout3 rippleViewLayout3) {
            this.paperButtonAskQuestionRowBAse = rippleViewLayout3;
        }

        public void setTextViewDoctorEmail(SmallTextView smallTextView) {
            this.doctorEmail = smallTextView;
        }

        public void setTextViewDoctorPhone(MediumTextViewSecondary mediumTextViewSecondary) {
            this.doctorPhone = mediumTextViewSecondary;
        }

        public void setTextViewNameText(MediumTextView presetMedium) {
            this.textViewNameText = presetMedium;
        }
    }

    /**
     * Receives the tapped view and the adapter position it was bound for.
     */
    public interface OnItemClickListener {
        void itemClickListener(View view, int i);
    }

    private boolean isPagination = false;
    private BaseActivity baseActivity;
    private LayoutInflater layoutInflater;
    private ListView listView;
    /**
     * The caller's list is kept by reference, so items added to it appear once refreshlist
     * triggers notifyDataSetChanged.
     */
    public ArrayList<DoctorModelUpdated> myDoctorModels;
    public OnItemClickListener onItemClickListener;
    private String TYPE;

    public DoctorListAdapterUpdated(BaseActivity baseActivity, ListView listView, ArrayList<DoctorModelUpdated> activeSpecialities,String type) {
        this.listView = listView;
        this.baseActivity = baseActivity;
        this.myDoctorModels = activeSpecialities;
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.TYPE = type;
    }

    /**
     * Counts every model regardless of its type, so rows of any type still take a position.
     */
    public int getCount() {
        return this.myDoctorModels.size();
    }

    public Object getItem(int i) {
        return this.myDoctorModels.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int i) {
        return 0;
    }

    /**
     * BaseAdapter requires returned values to stay within 0 to 16 to fit getViewTypeCount; getView
     * builds a layout only for types 1 and 2.
     */
    public int getItemViewType(int position) {
        return (myDoctorModels.get(position).getViewType());
    }

    public int getViewTypeCount() {
        return 17;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ListItemWraper listItemWraper = null;
        ListItemWraperTwo listItemWraperTwo = null;
        // ListView hands back only a recycled view of the same type, so the tag cast below matches
        // the holder created for that type.
        int type = getItemViewType(position);
        if (view == null) {
            // Only types 1 and 2 are inflated; for any other type nothing is built here.
            if (type != 1) {
                if (getItemViewType(position) == 2) {
                    view = this.layoutInflater.inflate(R.layout.adapter_my_doctor_list_row_invite_dotor, null);
                    listItemWraperTwo = new ListItemWraperTwo(view);
                    view.setTag(listItemWraperTwo);
                }
            } else {
                view = this.layoutInflater.inflate(R.layout.adapter_my_doctor_list_row, null);
                listItemWraper = new ListItemWraper(view);
                view.setTag(listItemWraper);
            }
        } else if (type != 1) {
            // On reuse, the holder is read back from the tag instead of calling findViewById
            // again.
            if (getItemViewType(position) == 2) {
                listItemWraperTwo = (ListItemWraperTwo) view.getTag();
            }
        } else {
            listItemWraper = (ListItemWraper) view.getTag();
        }
        // Any exception while binding, such as a NumberFormatException from the invite date
        // parsing, is printed, and the row is returned partly filled instead of stopping the list.
        try {
            if (getItemViewType(position) == 1) {
                setValues(listItemWraper, position, view);
            } else if (getItemViewType(position) == 2) {
                setValues(listItemWraperTwo, position, view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // last row shown: ask the activity for the next page
        if (this.myDoctorModels.size() == position + 1 && this.baseActivity instanceof DoctorsListActivityUpdated) {
            // This fires each time the final position is bound, including redraws, and passes the
            // current item count; only a DoctorsListActivityUpdated host gets this call.
            DoctorsListActivityUpdated listActivity = (DoctorsListActivityUpdated) this.baseActivity;
            listActivity.loadNextIndex(this.myDoctorModels.size());
        }
        return view;
    }

    public boolean isPagination() {
        return this.isPagination;
    }

    /**
     * Call after changing myDoctorModels so the list redraws.
     */
    public void refreshlist() {
        notifyDataSetChanged();
    }

    public void setIsPagination(boolean isPagination) {
        this.isPagination = isPagination;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    /**
     * Binds a type 2 invite row; the photo is always loaded from an empty URL.
     */
    private void setValues(ListItemWraperTwo listItemWraperTwo, final int position, final View view) {
        CachedImageView cachedImageView = listItemWraperTwo.getImageViewUser();
        // Both drawables are set before loadImage so they apply to this load: the neutral provider
        // image on error and the loading image meanwhile.
        cachedImageView.imageOnLoadingError = R.drawable.app_provider_neutral;
        cachedImageView.loadingImage = R.drawable.loading;
        listItemWraperTwo.getImageViewUser().loadImage("", 2);

        listItemWraperTwo.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraperTwo.getTextViewNameText().setText(myDoctorModels.get(position).getDrName());
        // setVisibilityIfNotEmpty runs after setText, so an empty name, email or phone hides that
        // view even though its text is still written.
        AppUtils.setVisibilityIfNotEmpty(myDoctorModels.get(position).getDrName(), listItemWraperTwo.getTextViewNameText());
        listItemWraperTwo.getTextViewDoctorEmail().setText(myDoctorModels.get(position).getDoctorEmail());
        AppUtils.setVisibilityIfNotEmpty(myDoctorModels.get(position).getDoctorEmail(), listItemWraperTwo.getTextViewDoctorEmail());
        listItemWraperTwo.getTextViewDoctorPhone().setText(myDoctorModels.get(position).getDoctorPhone());
        AppUtils.setVisibilityIfNotEmpty(myDoctorModels.get(position).getDoctorPhone(), listItemWraperTwo.getTextViewDoctorPhone());
        // Both timestamps are parsed from strings: now from AppUtils.getCurrentTimeMillis, and the
        // last invite from a date pattern whose trailing Z is matched literally.
        long l =  (Long.parseLong(AppUtils.getCurrentTimeMillis())
                - Long.parseLong(AppUtils.toMillisString(myDoctorModels.get(position)
                .getLastInviteSendOn(), "yyyy-MM-dd'T'HH:mm:ss'Z'")));

        // Integer division by 86,400,000 ms truncates partial days: 47 hours gives 1 and 49 hours
        // gives 2, so the check below shows the reminder only after at least 48 hours.
        long diffInDays =(l)/(24*60*60*1000);

        // the reminder is offered once more than one whole day has passed since the last invite
        if ((Long.parseLong(AppUtils.getCurrentTimeMillis())
                - Long.parseLong(AppUtils.toMillisString(myDoctorModels.get(position)
                .getLastInviteSendOn(), "yyyy-MM-dd'T'HH:mm:ss'Z'")))/(24*60*60*1000) > 1) {
            listItemWraperTwo.getDoctorSendReminder().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the reminder's space, so the row layout does not shift between rows
            // that show it and rows that do not.
            listItemWraperTwo.getDoctorSendReminder().setVisibility(View.INVISIBLE);
        }
        listItemWraperTwo.getDoctorSendReminder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Binds a type 1 row: photo, tap handlers, name and designation.
     */
    private void setValues(ListItemWraper listItemWraper, final int position, final View view) {
        CachedImageView cachedImageView = listItemWraper.getImageViewUser();
        cachedImageView.imageOnLoadingError = R.drawable.app_provider_neutral;
        cachedImageView.loadingImage = R.drawable.loading;
        // A null logo, or the literal text null in any letter case, falls back to loading an empty
        // URL, which leaves the error drawable set above to apply.
        if(this.myDoctorModels.get(position).getLogoUrl()!=null&&!this.myDoctorModels.get(position).getLogoUrl().equalsIgnoreCase("null")){
            listItemWraper.getImageViewUser().loadImage(this.myDoctorModels.get(position).getLogoUrl(), 2);
        }else{
            listItemWraper.getImageViewUser().loadImage("", 2);
        }

        // Each listener captures this binding's position, and rebinding a recycled row replaces
        // it. onItemClickListener is checked at tap time, so it may be set after the list is
        // shown.
        listItemWraper.getImageViewUser().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(onItemClickListener!=null){
                  onItemClickListener.itemClickListener(v, position);
              }
            }
        });
        listItemWraper.getMyDocBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.itemClickListener(v, position);
                }
            }
        });
        // The ripple button uses its own ClickListener type but forwards to the same callback.
        listItemWraper.getPaperButtonAskQuestionRowBAse().setOnClickListener(new RippleViewLayout3.ClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.itemClickListener(v, position);
                }
            }
        });

        // CENTER_CROP fills the image view, cropping the picture instead of leaving bands.
        listItemWraper.getImageViewUser().setScaleType(ImageView.ScaleType.CENTER_CROP);
        listItemWraper.getTextViewNameText().setText(this.myDoctorModels.get(position).getDrName());
        AppUtils.setVisibilityIfNotEmpty(this.myDoctorModels.get(position).getDrName(), listItemWraper.getTextViewNameText());
        // The helper sets visibility first and the check below overrides it, so a whitespace-only
        // designation ends up GONE.
        AppUtils.setVisibilityIfNotEmpty(this.myDoctorModels.get(position).getDesignation(), listItemWraper.getTextViewDesignationOrSpecialityGroupName());
        listItemWraper.getTextViewDesignationOrSpecialityGroupName().setText(this.myDoctorModels.get(position).getDesignation());

        if (this.myDoctorModels.get(position).getDesignation() != null && !this.myDoctorModels.get(position).getDesignation().trim().isEmpty()) {
            listItemWraper.getTextViewDesignationOrSpecialityGroupName().setVisibility(View.VISIBLE);
        } else {
            listItemWraper.getTextViewDesignationOrSpecialityGroupName().setVisibility(View.GONE);
        }
    }
}
