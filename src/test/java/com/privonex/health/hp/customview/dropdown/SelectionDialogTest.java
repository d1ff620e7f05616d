/*
 * Checks that SelectionDialog fills its list from the given items and shows a name's markup as
 * styled text. It also checks that a tap returns that same item through the callback and closes
 * the dialog.
 */
package com.privonex.health.hp.customview.dropdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hp.R;
import com.privonex.health.hp.models.DropDownModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectionDialogTest {

    @Test
    public void listsEachItemFromItsLayoutAndHandsTheTappedOneBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<DropDownModel> items = new ArrayList<>();
        items.add(new DropDownModel("Cardiology", 11));
        items.add(new DropDownModel("<b>Dermatology</b>", 12));
        // One-slot array, since the lambda may only capture an effectively final local but must
        // still record the choice.
        DropDownModel[] chosen = new DropDownModel[1];

        SelectionDialog dialog = new SelectionDialog(activity, items, value -> chosen[0] = value);
        dialog.show();
        // Runs work queued while showing, before the list is inspected.
        ShadowLooper.idleMainLooper();

        ListView list = dialog.findViewById(R.id.listView2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The <b> tags in the name do not appear in the shown text.
        assertEquals("Dermatology", ((TextView) row.findViewById(R.id.textView)).getText().toString());

        // Position 1 and id 0; the callback must receive the very object at that position, and the
        // dialog must be closed afterwards.
        list.performItemClick(row, 1, 0);
        assertSame(items.get(1), chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
