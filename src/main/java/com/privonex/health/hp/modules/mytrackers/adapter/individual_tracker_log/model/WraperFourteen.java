/*
 * Binds the header views of a profile-style row (name, photo, age and gender, height and weight,
 * blood group, four round buttons and two unread-count badges) and fills them from a JSON
 * response. The constructor looks up and configures the views once. setTypeTwelveView then stores
 * the activity, runs setValue on the model's response, wires click handlers in setAction and
 * refreshes the badges from the notification JSON kept in AppPrefs. The activity must be stored
 * first, because setValue and the trackers click handler both read it through getActivity.
 */
package com.privonex.health.hp.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.base.BaseActivity;
import app.session.AppPrefs;
import app.util.AppUtils;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.layout.RippleViewLayout3;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.customview.textview.TextViewTertiary;
import com.privonex.health.hp.home.ContinuousCareHome;
import com.privonex.health.hp.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hp.modules.mytrackers.ui.activity_main.MyTrackersActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WraperFourteen {

	/**
	 * Four round buttons; setAction gives each a click listener, and only healthTrackers' listener
	 * opens another screen.
	 */
	public FloatingCircleButton healthTrackers, myPHR, textViewMedication, textViewHealthCondition;
    public CachedImageView imageViewProfieImage;
    public MediumTextViewSecondary textViewName;
    
    public RelativeLayout profileBase2;
    public MediumTextViewSecondary textViewAgeGender;
    public SmallTextView textViewHeightWeight;
    public SmallTextView textViewBloodGrop;
    /**
     * Text of the "user" JSON object from the last setValue call that contained one; null until
     * then, and not cleared when a later response lacks "user".
     */
    public String userResp;
    
    /**
     * Not looked up in the constructor, so it stays null unless setProfileBase is called.
     */
    public RippleViewLayout3 profileBase;

    /**
     * Badge containers and count labels for the my-PHR and trackers buttons, shown or hidden by
     * refreshNotoficationBubble.
     */
    public RelativeLayout notificationBaseLayoutTrackers,  notificationBaseLayoutMyPhr;
    public TextViewTertiary textViewNotificationCountMyPhr, textViewNotificationCountTrackers;
    /**
     * Source of resources, screen launches and analytics calls; null until setTypeTwelveView or
     * setActivity assigns it.
     */
    public BaseActivity activity;
    
    
    /**
     * Each view is found by id in the given row view and stored through its setter. Every view
     * except profileBase is bound here.
     */
    public WraperFourteen(View view) {
		super();
		
		setProfileBase2((RelativeLayout) view.findViewById(R.id.profileBase2));
		setNotificationBaseLayoutTrackers((RelativeLayout) view.findViewById(R.id.notificationBaseLayoutTrackers));
	    setTextViewNotificationCountMyPhr((TextViewTertiary) view.findViewById(R.id.textViewNotificationCountMyPhr));
	    setNotificationBaseLayoutMyPhr((RelativeLayout) view.findViewById(R.id.notificationBaseLayoutMyPhr));
	    setTextViewNotificationCountTrackers((TextViewTertiary) view.findViewById(R.id.textViewNotificationCountTrackers));
	    setHealthTrackers((FloatingCircleButton) view.findViewById(R.id.healthTrackers));
	    
	    setMyPHR((FloatingCircleButton) view.findViewById(R.id.myPHR));
	    
	    
	    setTextViewMedication((FloatingCircleButton) view.findViewById(R.id.textViewMedication));
		setTextViewHealthCondition((FloatingCircleButton) view.findViewById(R.id.textViewHealthCondition));
	    
		setImageViewProfieImage((CachedImageView) view.findViewById(R.id.imageViewProfieImage));
	    // Scale type and the loading and error drawables are set before any loadImage call, so the
	    // first load already uses them.
	    getImageViewProfieImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
	    getImageViewProfieImage().imageOnLoadingError = R.drawable.default_doctor_icon_on_error;
	    getImageViewProfieImage().loadingImage = R.drawable.loading;
	    // The name label comes from the textViewTitle2 id rather than an id matching the field
	    // name.
	    setTextViewName((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle2));
	    setTextViewAgeGender((MediumTextViewSecondary) view.findViewById(R.id.textViewAgeGender));
	    setTextViewHeightWeight((SmallTextView) view.findViewById(R.id.textViewHeightWeight));
	    setTextViewBloodGrop((SmallTextView) view.findViewById(R.id.textViewBloodGrop));
	}
    
    
    /**
     * Parses the response and, when it has a "user" object, shows its name and photo and its
     * health-record summary. For example,
     * {"user":{"name":"A","profileIcon":"p","personalHealthRecord":{"dateOfBirth":"D","gender":"G"}}}
     * sets the name to "A", loads "p" and shows "D, G". optString returns "" for a missing key, so
     * an absent name shows as empty text.
     */
    private void setValue(String response){

		try {
			JSONObject json = new JSONObject(
					response);
			if(AppUtils.hasValue(json, "user")){
				// From here on json is the nested user object, not the whole response.
				json = json.optJSONObject("user");
				userResp = json.toString();
				getTextViewName().setText(json.optString("name"));
				
				// The stored profile fields are updated only once an activity is attached; the
				// views are filled either way.
				if(getActivity() != null){
					AppUtils.updateProfileField("fullname",  json.optString("name"));
				}
				getImageViewProfieImage().loadImage(json.optString("profileIcon"), 2);
				if(getActivity() != null){
					AppUtils.updateProfileField("user_image",  json.optString("profileIcon"));
				}
				// Without a "personalHealthRecord" object, the age, height and blood-group labels
				// keep whatever they showed before.
				if(AppUtils.hasValue(json, "personalHealthRecord")){
					JSONObject personal = json.optJSONObject("personalHealthRecord");
					// Both dateOfBirth and gender must be present. Otherwise the age line is
					// hidden, and the height-weight label shows the incomplete-profile string
					// instead.
					if(AppUtils.hasValue(personal, "dateOfBirth") && AppUtils.hasValue(personal, "gender")){
						getTextViewAgeGender().setText(personal.optString("dateOfBirth") + ", " + personal.optString("gender"));
						getTextViewAgeGender().setVisibility(View.VISIBLE);
						getTextViewHeightWeight().setText("");
					}else{
						getTextViewAgeGender().setVisibility(View.GONE);
						getTextViewHeightWeight().setText(getActivity().getResources().getString(R.string.health_profile_incomplete));
					}
					getTextViewBloodGrop().setText("");
				}
				
			}
		} catch (JSONException e) {
			// A parse error is only logged. Views updated before the failing call keep their new
			// values; the rest keep their old ones.
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Each call replaces the listener on every button, because setOnClickListener keeps only one
	 * listener per view.
	 */
	public void setAction() {
		getTextViewMedication().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});
		getTextViewHealthCondition().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						
					}
				});
		getHealthTrackers().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the trackers screen and then records an analytics event. The single
				// key-value pair "type" carries the localized event string.
				getActivity().startActivity(new Intent(getActivity(), MyTrackersActivity.class));
				
				String[][] groups = {{"type", getActivity().getResources().getString(R.string.Clicked_My_Tracker_from_PHR_Tab)}};
				getActivity().setMixPanelEntry(groups);
			}
		});
		
		getProfileBase2().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		getMyPHR().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
	}

	/**
	 * Reads the cached notification JSON and, for each of the two count keys, shows a badge with
	 * the count or hides it. A key that is absent leaves its badge as it was.
	 */
	public void refreshNotoficationBubble(){
        try {
       
            AppPrefs.getNotificationJson(ContinuousCareHome.currentInstance);
            JSONObject json = new JSONObject(AppPrefs.getNotificationJson(ContinuousCareHome.currentInstance));
            if(AppUtils.hasValue(json, "phrUnreadCount")){
                // The count is compared as text, so "0" hides the badge and any other value, such
                // as "3", is shown as given.
                if(!json.optString("phrUnreadCount").equalsIgnoreCase("0")){
                    getTextViewNotificationCountMyPhr().setText(json.optString("phrUnreadCount"));
                    getNotificationBaseLayoutMyPhr().setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the badge's space in the layout, so the
                    // button does not shift.
                    getNotificationBaseLayoutMyPhr().setVisibility(View.INVISIBLE);
                }
            }
            
            if(AppUtils.hasValue(json, "trackersUnreadCount")){
                if(!json.optString("trackersUnreadCount").equalsIgnoreCase("0")){
                    getTextViewNotificationCountTrackers().setText(json.optString("trackersUnreadCount"));
                    getNotificationBaseLayoutTrackers().setVisibility(View.VISIBLE);
                }else{
                    getNotificationBaseLayoutTrackers().setVisibility(View.INVISIBLE);
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
	public FloatingCircleButton getHealthTrackers() {
		return healthTrackers;
	}

	public FloatingCircleButton getMyPHR() {
		return myPHR;
	}

	public CachedImageView getImageViewProfieImage() {
		return imageViewProfieImage;
	}

	public MediumTextViewSecondary getTextViewName() {
		return textViewName;
	}

	public RippleViewLayout3 getProfileBase() {
		return profileBase;
	}

	public void setHealthTrackers(FloatingCircleButton healthTrackers) {
		this.healthTrackers = healthTrackers;
	}

	public void setMyPHR(FloatingCircleButton myPHR) {
		this.myPHR = myPHR;
	}

	public void setImageViewProfieImage(CachedImageView imageViewProfieImage) {
		this.imageViewProfieImage = imageViewProfieImage;
	}

	public void setTextViewName(MediumTextViewSecondary textViewName) {
		this.textViewName = textViewName;
	}

	public void setProfileBase(RippleViewLayout3 profileBase) {
		this.profileBase = profileBase;
	}


	public RelativeLayout getProfileBase2() {
		return profileBase2;
	}


	public MediumTextViewSecondary getTextViewAgeGender() {
		return textViewAgeGender;
	}


	public SmallTextView getTextViewHeightWeight() {
		return textViewHeightWeight;
	}


	public SmallTextView getTextViewBloodGrop() {
		return textViewBloodGrop;
	}


	public void setProfileBase2(RelativeLayout profileBase2) {
		this.profileBase2 = profileBase2;
	}


	public void setTextViewAgeGender(MediumTextViewSecondary textViewAgeGender) {
		this.textViewAgeGender = textViewAgeGender;
	}


	public void setTextViewHeightWeight(SmallTextView textViewHeightWeight) {
		this.textViewHeightWeight = textViewHeightWeight;
	}


	public void setTextViewBloodGrop(SmallTextView textViewBloodGrop) {
		this.textViewBloodGrop = textViewBloodGrop;
	}
	
	
	public RelativeLayout getNotificationBaseLayoutTrackers() {
        return notificationBaseLayoutTrackers;
    }

    public RelativeLayout getNotificationBaseLayoutMyPhr() {
        return notificationBaseLayoutMyPhr;
    }

    public TextViewTertiary getTextViewNotificationCountMyPhr() {
        return textViewNotificationCountMyPhr;
    }

    public TextViewTertiary getTextViewNotificationCountTrackers() {
        return textViewNotificationCountTrackers;
    }


    public void setNotificationBaseLayoutTrackers(RelativeLayout notificationBaseLayoutTrackers) {
        this.notificationBaseLayoutTrackers = notificationBaseLayoutTrackers;
    }

    public void setNotificationBaseLayoutMyPhr(RelativeLayout notificationBaseLayoutMyPhr) {
        this.notificationBaseLayoutMyPhr = notificationBaseLayoutMyPhr;
    }

    public void setTextViewNotificationCountMyPhr(TextViewTertiary textViewNotificationCountMyPhr) {
        this.textViewNotificationCountMyPhr = textViewNotificationCountMyPhr;
    }

    public void setTextViewNotificationCountTrackers(TextViewTertiary textViewNotificationCountTrackers) {
        this.textViewNotificationCountTrackers = textViewNotificationCountTrackers;
    }


    /**
     * Order matters: the activity is stored before setValue and setAction, which read it. The
     * wraper argument is not used; every step acts on this instance.
     */
    public void setTypeTwelveView(WraperFourteen wraper, IndividualTrackerLogModel model,
			BaseActivity activity) {
		this.activity = activity;
		setValue(model.getResponse());
		setAction();
		refreshNotoficationBubble();
	}


	/**
	 * Returns null until an activity has been assigned; setValue checks for this before updating
	 * profile fields.
	 */
	public BaseActivity getActivity() {
		return activity;
	}


	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}
	
	
	public FloatingCircleButton getTextViewMedication() {
		return textViewMedication;
	}


	public FloatingCircleButton getTextViewHealthCondition() {
		return textViewHealthCondition;
	}


	public void setTextViewMedication(FloatingCircleButton textViewMedication) {
		this.textViewMedication = textViewMedication;
	}


	public void setTextViewHealthCondition(FloatingCircleButton textViewHealthCondition) {
		this.textViewHealthCondition = textViewHealthCondition;
	}

}
