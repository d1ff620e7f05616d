/*
 * Shows the virtual practice settings menu as a RecyclerView list of MainListModel entries, each
 * with an icon, title and subtitle. A row tap is passed to the host activity's goToSettings, but
 * only when that activity is a VirtualPracticeSettings; under any other host, rows ignore taps.
 * The list is kept by reference, so after the caller changes it, refresh rebinds all rows.
 */
package com.privonex.health.hp.modules.virtual_practice_settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.privonex.health.hp.R;
import com.privonex.health.hp.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hp.modules.virtual_practice_settings.model.MainListModel;
import com.privonex.health.hp.modules.virtual_practice_settings.ui.VirtualPracticeSettings;

import java.util.List;

public class VirtualPracticeSettingsAdapter extends RecyclerView.Adapter<VirtualPracticeSettingsAdapter.CustomViewHolder> {

    private List<MainListModel> mainListModels;
    private BaseActivity baseActivity;

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageViewIcon;
        public MediumTextViewSecondary textViewTitle;
        public MediumTextViewSecondary textViewSubtext;
        public RelativeLayout rowBase;

        public CustomViewHolder(View view) {
            super(view);
            imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
            textViewTitle = (MediumTextViewSecondary) view.findViewById(R.id.textViewTitle);
            textViewSubtext = (MediumTextViewSecondary) view.findViewById(R.id.textViewSubtext);
            rowBase = (RelativeLayout) view.findViewById(R.id.rowBase);

        }
    }

    public VirtualPracticeSettingsAdapter(BaseActivity baseActivity, List<MainListModel> mainListModels) {
        this.mainListModels = mainListModels;
        this.baseActivity = baseActivity;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != mainListModels ? mainListModels.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final MainListModel mainListModel = mainListModels.get(i);
        customViewHolder.textViewTitle.setText(mainListModel.getTitle());
        customViewHolder.textViewSubtext.setText(mainListModel.getSubTitle());
        customViewHolder.imageViewIcon.setImageResource(mainListModel.getRes());
        // The listener captures the model bound here, so a tap reports the entry that was bound to
        // the row.
        customViewHolder.rowBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseActivity instanceof VirtualPracticeSettings) {

                    VirtualPracticeSettings virtualPracticeSettings = (VirtualPracticeSettings) baseActivity;
                    virtualPracticeSettings.goToSettings(mainListModel);
                }
            }
        });
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row's root layout attributes are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vp_adapter_settings_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
