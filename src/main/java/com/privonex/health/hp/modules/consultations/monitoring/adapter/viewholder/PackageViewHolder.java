/*
 * Holds the views of one package row in a list, looked up once by id so an adapter can bind data
 * to them without searching the layout again. The constructor fills every reference, and the
 * setters are private, so the references cannot be replaced after construction. Adapter code
 * reaches the views only through the public getters. The package icon gets a grey monitoring
 * placeholder both while it loads and when loading fails.
 */
package com.privonex.health.hp.modules.consultations.monitoring.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.MediumTextViewTertiary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;

/**
 * Extends RecyclerView.ViewHolder directly and holds no data or bind logic of its own; filling the
 * views is left to whoever holds the getters.
 */
public class PackageViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Each field holds a view found in the constructor; it is null if the inflated layout has no
     * view with the matching id.
     */
    private RelativeLayout badgeUnreviewedCount;
    private ImageView icnStatus;
    private CachedImageView imgIcon;
    private RelativeLayout lytAddPatient;
    private RelativeLayout lytDelete;
    private RelativeLayout lytEdit;
    private RelativeLayout lytPackageBase;
    private MediumTextViewTertiary txtMonitoringPlans;
    private MediumTextViewSecondary txtPatientsCount;
    private MediumTextViewSecondary txtStatus;
    private TextViewTertiary txtUnreviewedCount;
    private SmallTextView txtUpdatesCount;

    /**
     * The casts assume the layout declares each id with the matching view class; a mismatch fails
     * here with a ClassCastException when the holder is created.
     */
    public PackageViewHolder(View view)
    {
        super(view);

        setImgIcon              ((CachedImageView)          view.findViewById(R.id.imgIcon                 ));
        setIcnStatus            ((ImageView)                view.findViewById(R.id.icnStatus               ));
        setTxtStatus            ((MediumTextViewSecondary)    view.findViewById(R.id.txtStatus               ));
        setTxtMonitoringPlans   ((MediumTextViewTertiary)     view.findViewById(R.id.txtMonitoringPlans      ));
        setTxtPatientsCount     ((MediumTextViewSecondary)      view.findViewById(R.id.txtPatientsCount        ));
        setTxtUpdatesCount      ((SmallTextView)            view.findViewById(R.id.txtUpdatesCount         ));
        setLytAddPatient        ((RelativeLayout)           view.findViewById(R.id.lytAddPatient           ));
        setLytEdit              ((RelativeLayout)           view.findViewById(R.id.lytEdit                 ));
        setLytDelete            ((RelativeLayout)           view.findViewById(R.id.lytDelete               ));
        // Must come after setImgIcon so that getImgIcon returns the found view; the same grey
        // drawable is used while the image loads and if it fails to load.
        getImgIcon              ().imageOnLoadingError      = R.drawable.vp_monitoring_icon_grey;
        getImgIcon              ().loadingImage             = R.drawable.vp_monitoring_icon_grey;
        // The remaining lookups follow the placeholder setup; their order does not matter because
        // each reads a different id.
        setLytPackageBase       ((RelativeLayout)           view.findViewById(R.id.lytPackageBase          ));
        setBadgeUnreviewedCount ((RelativeLayout)           view.findViewById(R.id.badgeUnreviewedCount    ));
        setTxtUnreviewedCount   ((TextViewTertiary)         view.findViewById(R.id.txtUnreviewedCount      ));
    }

    /**
     * Private setters, called only from the constructor, so each reference is assigned once per
     * holder and reused across recycling.
     */
    private void setBadgeUnreviewedCount        (RelativeLayout badgeUnreviewedCount)       {this.badgeUnreviewedCount   = badgeUnreviewedCount; }
    private void setIcnStatus                   (ImageView icnStatus)                       {this.icnStatus              = icnStatus           ; }
    private void setImgIcon                     (CachedImageView imgIcon)                   {this.imgIcon                = imgIcon             ; }
    private void setLytAddPatient               (RelativeLayout lytAddPatient)              {this.lytAddPatient          = lytAddPatient       ; }
    private void setLytDelete                   (RelativeLayout lytDelete)                  {this.lytDelete              = lytDelete           ; }
    private void setLytEdit                     (RelativeLayout lytEdit)                    {this.lytEdit                = lytEdit             ; }
    private void setLytPackageBase              (RelativeLayout lytPackageBase)             {this.lytPackageBase         = lytPackageBase      ; }
    private void setTxtMonitoringPlans          (MediumTextViewTertiary txtMonitoringPlans)   {this.txtMonitoringPlans     = txtMonitoringPlans  ; }
    private void setTxtPatientsCount            (MediumTextViewSecondary txtPatientsCount)    {this.txtPatientsCount       = txtPatientsCount    ; }
    private void setTxtStatus                   (MediumTextViewSecondary txtStatus)           {this.txtStatus              = txtStatus           ; }
    private void setTxtUnreviewedCount          (TextViewTertiary txtUnreviewedCount)       {this.txtUnreviewedCount     = txtUnreviewedCount  ; }
    private void setTxtUpdatesCount             (SmallTextView txtUpdatesCount)             {this.txtUpdatesCount        = txtUpdatesCount     ; }

    /**
     * Public read-only access for binding code; each getter returns the same view instance for the
     * holder's lifetime, so listeners or text set through it stay in place until changed on a
     * later bind.
     */
    public RelativeLayout       getBadgeUnreviewedCount         ()          {return badgeUnreviewedCount         ;}
    public ImageView            getIcnStatus                    ()          {return icnStatus                    ;}
    public CachedImageView      getImgIcon                      ()          {return imgIcon                      ;}
    public RelativeLayout       getLytAddPatient                ()          {return lytAddPatient                ;}
    public RelativeLayout       getLytDelete                    ()          {return lytDelete                    ;}
    public RelativeLayout       getLytEdit                      ()          {return lytEdit                      ;}
    public RelativeLayout       getLytPackageBase               ()          {return lytPackageBase               ;}
    public MediumTextViewTertiary getTxtMonitoringPlans           ()          {return txtMonitoringPlans           ;}
    public MediumTextViewSecondary getTxtPatientsCount            ()          {return txtPatientsCount             ;}
    public MediumTextViewSecondary getTxtStatus                   ()          {return txtStatus                    ;}
    public TextViewTertiary     getTxtUnreviewedCount           ()          {return txtUnreviewedCount           ;}
    public SmallTextView        getTxtUpdatesCount              ()          {return txtUpdatesCount              ;}
}
