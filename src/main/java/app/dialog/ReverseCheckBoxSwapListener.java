/*
 * Works with CheckBoxSwapListener, but for host.checkBox1. Checking writes trackerId1 then
 * subtitle into slots 0 and 1 and unchecks checkBox1. Unchecking writes subtitle then trackerId2
 * and checks checkBox1. These match the two layouts the other listener produces.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;

import java.util.ArrayList;

public final class ReverseCheckBoxSwapListener implements CompoundCheckBox.CheckBoxClickListener
{
    public final TrackerSelectionDialog host;

    public final ArrayList items;

    public ReverseCheckBoxSwapListener(TrackerSelectionDialog host, ArrayList items)
    {
        this.host = host;
        this.items = items;
    }

    @Override
    public final void onClick(View view)
    {
        if (((CompoundCheckBox)view).isChecked())
        {
            // Each remove and add at one index keeps the size, so the list must hold at least two
            // entries.
            this.items.remove(1);
            this.items.add(1,this.host.subtitle);
            this.items.remove(0);
            this.items.add(0,this.host.trackerId1);
            this.host.checkBox1.setChecked(false);
            this.host.checkBox1.invalidate();
        }
        else
        {
            this.items.remove(1);
            this.items.add(1,this.host.trackerId2);
            this.items.remove(0);
            this.items.add(0,this.host.subtitle);
            this.host.checkBox1.setChecked(true);
            this.host.checkBox1.invalidate();
        }
    }
}
