/*
 * Keeps a shared list and host.checkBox2 in step with clicks on one CompoundCheckBox. Checking it
 * writes subtitle and trackerId2 into slots 0 and 1 and unchecks checkBox2. Unchecking it writes
 * trackerId1 and subtitle and checks checkBox2.
 */
package app.dialog;

import android.view.View;

import com.privonex.health.hp.customview.checkbox.CompoundCheckBox;

import java.util.ArrayList;

public final class CheckBoxSwapListener implements CompoundCheckBox.CheckBoxClickListener
{
    public final TrackerSelectionDialog host;

    public final ArrayList items;

    public CheckBoxSwapListener(TrackerSelectionDialog host, ArrayList items)
    {
        this.host = host;
        this.items = items;
    }

    @Override
    public final void onClick(View view)
    {
        if (((CompoundCheckBox)view).isChecked())
        {

            // Each remove is paired with an add at the same index, so the size stays the same. The
            // list must hold at least two entries, or remove throws.
            this.items.remove(0);
            this.items.add(0,this.host.subtitle);
            this.items.remove(1);
            this.items.add(1,this.host.trackerId2);
            this.host.checkBox2.setChecked(false);
        }
        else
        {
            this.items.remove(0);
            this.items.add(0,this.host.trackerId1);
            this.items.remove(1);
            this.items.add(1,this.host.subtitle);
            this.host.checkBox2.setChecked(true);
        }

        this.host.checkBox2.invalidate();

    }
}
