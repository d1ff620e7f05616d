/*
 * Two callbacks, one per kind of choice; an implementer handles whichever its filter screen uses
 * and may leave the other empty.
 */
package filter;

import com.privonex.health.hp.models.DropDownModel;

import java.util.ArrayList;

/**
 * Receives the choice made on a filter list screen: the items ticked in a multiple choice, or the
 * single item picked for the filter named by tag.
 */
public interface FilterListener {

    void onSelectedFilter(ArrayList<DropDownModel> selectedItems);

    void onFilter(DropDownModel item, String tag);
}
