/*
 * RecyclerView adapter that lists organisations, each row showing a logo, name and patient-portal
 * text, plus either a selected icon or an arrow. onCreateViewHolder inflates the row, and the
 * nested holder looks up and caches its views once. onBindViewHolder fills those views from the
 * list entry at the given position. It then attaches an AccountClickListener carrying that
 * position, which routes the click back to the activity stored in listener. The list is kept by
 * reference, so changes to it appear only after the adapter is notified.
 */
package app.chooseaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.home.model.login_model.Organisation;

import java.util.List;

public final class OrganisationAdapter extends RecyclerView.Adapter {
    /**
     * Typed as BaseActivity, but AccountClickListener casts it to ChooseAccountActivity, so it
     * must be one.
     */
    public BaseActivity listener;
    public List<Organisation> organisations;

    public OrganisationAdapter(BaseActivity activity, List<Organisation> list) {
        this.listener = activity;
        this.organisations = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself; passing the
        // parent still lets the row's layout params resolve.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_choose_account, viewGroup, false);
        return new OrganisationViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OrganisationViewHolder organisationViewHolder = (OrganisationViewHolder) viewHolder;
        organisationViewHolder.logoView.loadImage(this.organisations.get(i).getLogo(), 2);
        organisationViewHolder.nameView.setText(this.organisations.get(i).getName());
        organisationViewHolder.infoView.setText(this.organisations.get(i).getPatientPortal());
        // Both branches set both views, so a recycled holder never keeps
        // the previous row's selection state.
        if (this.organisations.get(i).isSelected()) {
            organisationViewHolder.arrowView.setVisibility(View.GONE);
            organisationViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            organisationViewHolder.selectedIcon.setVisibility(View.GONE);
            organisationViewHolder.arrowView.setVisibility(View.VISIBLE);
        }
        // A new listener is made on each bind, so the captured index matches the data just bound;
        // i is the adapter position at bind time.
        organisationViewHolder.container.setOnClickListener(new AccountClickListener(this, i));
    }

    @Override
    public final int getItemCount() {
        // A null list given to the constructor makes this throw NullPointerException.
        return this.organisations.size();
    }

    public final class OrganisationViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public RelativeLayout container;
        public SmallTextView infoView;
        public CachedImageView logoView;
        public MediumTextViewSecondary nameView;
        public ImageView selectedIcon;

        /**
         * Runs once per holder; views are found here so binding does no lookups.
         */
        public OrganisationViewHolder(View view) {
            super(view);
            CachedImageView cachedImageView = (CachedImageView) view.findViewById(R.id.imageViewPatient);
            this.logoView = cachedImageView;
            // Both drawables are set before any loadImage call from onBindViewHolder, so they are
            // in place from the first bind.
            cachedImageView.imageOnLoadingError = R.drawable.vp_hospital_avatar_icon;
            cachedImageView.loadingImage = R.drawable.vp_hospital_avatar_icon;
            this.nameView = (MediumTextViewSecondary) view.findViewById(R.id.textViewName);
            this.infoView = (SmallTextView) view.findViewById(R.id.textViewInfo);
            // Clicks are attached to this container, not to the whole item view.
            this.container = (RelativeLayout) view.findViewById(R.id.patientBase);
            this.arrowView = (ImageView) view.findViewById(R.id.arrowRight);
            this.selectedIcon = (ImageView) view.findViewById(R.id.imgSelected);
        }
    }
}
