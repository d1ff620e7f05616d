/*
 * Shows one doctor's or organization's logo, name, designation and address lines, using values
 * passed in the launching intent. onCreate builds a separate action bar whose back arrow finishes
 * the activity, then binds and styles the views. It next copies every extra into public fields,
 * and only then writes those fields into the views. That order means init and getExtras must both
 * run before setValue.
 */
package com.privonex.health.hp.modules.googlemap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;

import com.privonex.health.hp.customview.actionbar.CustomActionBar;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.imageview.CachedImageView;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.customview.textview.SmallTextView;
import com.privonex.health.hp.models.DoctorOrOrganizationModel;

public class MapAndAddressDetailView extends BaseActivity {

    public MediumTextViewSecondary textViewNameText, textViewSpc, textViewDetl1;
    public SmallTextView textViewDetl2, textViewDetl3, textViewDetl4;
    public CachedImageView imageViewUserImage;
    public View progressViewLayout;
    public String ORGANIZATIONID="";
    /**
     * These empty defaults do not survive getExtras. It overwrites them with whatever getString
     * returns, and getString returns null for a missing key.
     */
    public String DOCTORNAME="";
    public String DESIGNATION="";
    public String LOGOURL="";
    public String ADDRESS;
    public String NAME;
    public String CITY;
    public String ZIP;
    /**
     * Filled by getDouble, which yields 0.0 when the key is absent.
     */
    public double LATI;
    public double LONGI;
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        setValue();
    }

    /**
     * Relies on init having bound the views and getExtras having filled the fields.
     */
    private void setValue() {
        imageViewUserImage.loadImage(LOGOURL,2);
        textViewNameText.setText(DOCTORNAME);
        textViewSpc.setText(DESIGNATION);
        textViewDetl1.setText(NAME);
        textViewDetl2.setText(ADDRESS);
        textViewDetl3.setText(CITY);
        textViewDetl4.setText(ZIP);
    }

    public void getExtras(){
        // getExtras() is null when the intent carries no bundle, so callers must always supply
        // extras. Each key here must match the one the caller used.
        DOCTORORORGANIZATIONMODEL=(DoctorOrOrganizationModel) getIntent().getExtras().getSerializable("DOCTORORORGANIZATIONMODEL");
        DOCTORNAME=getIntent().getExtras().getString("DOCTORNAME");
        DESIGNATION=getIntent().getExtras().getString("DESIGNATION");
        LOGOURL=getIntent().getExtras().getString("LOGOURL");
        ADDRESS=getIntent().getExtras().getString("ADDRESS");
        NAME=getIntent().getExtras().getString("NAME");
        CITY=getIntent().getExtras().getString("CITY");
        ZIP=getIntent().getExtras().getString("ZIP");
        LATI=getIntent().getExtras().getDouble("LATI");
        LONGI=getIntent().getExtras().getDouble("LONGI");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_map_address_detail_view_ui;
    }

    @Override
    public String getActivityId() {
       return MapAndAddressDetailView.class.getSimpleName();
    }

    @Override
    public int setActionBarTitle() {
        return 0;
    }

    @Override
    public int[] setToolBarIcons() {
        return new int[]{R.drawable.logo_back, R.drawable.search_icon,R.drawable.phr_my_profile_edit,0};
    }

    @Override
    public void onBackButtonCLick() {

    }

    @Override
    public void onMenuMainButtonClick() {

    }

    @Override
    public void onMenuItemButtnCalick() {

    }

    @Override
    public void onSearchButtonClick(String queryText) {

    }

    @Override
    public void searchInitialClicked() {

    }

    @Override
    public void searchBackClicked() {

    }

    /**
     * Builds its own CustomActionBar with only a back icon and the booking title. Its back
     * listener finishes the activity, while the BaseActivity onBackButtonCLick override above does
     * nothing.
     */
    private void setUpActionBar() {
        CustomActionBar mActionBar = new CustomActionBar(this);
        mActionBar.setMenus(R.drawable.logo_back, 0, 0, 0);
        mActionBar.setTitle(R.string.book_appointment_title_bar_text);
        // Kept so getProgressView can hand this bar's progress view to callers.
        progressViewLayout = mActionBar.progressViewLayout;
        mActionBar.setActionBarListener(new CustomActionBar.ActionBarListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String queryText) {

            }
        });
    }

    private void setAction() {

    }
    private void init() {
        textViewNameText=findViewById(R.id.textViewAllergyTitle);
        textViewSpc=findViewById(R.id.textViewSpc);
        textViewDetl1=findViewById(R.id.textViewDetl1);
        textViewDetl2=findViewById(R.id.textViewDetl2);
        textViewDetl3=findViewById(R.id.textViewDetl3);
        textViewDetl4=findViewById(R.id.textViewDetl4);

        imageViewUserImage=findViewById(R.id.imageViewUserImage);
        // The scale type and the error and loading drawables are set before setValue calls
        // loadImage, so they apply to that first load.
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewUserImage.imageOnLoadingError = R.drawable.default_doctor_icon_on_error_2;
        imageViewUserImage.loadingImage = R.drawable.loading;
    }

    public View getProgressView() {
        return progressViewLayout;
    }
}
