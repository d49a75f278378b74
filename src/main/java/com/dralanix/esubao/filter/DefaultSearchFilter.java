/*
 * Filters the stored search records by a case-insensitive prefix match on their content. Matches
 * are returned in the same order as getSuggestions, packed into android.widget.Filter results with
 * their count.
 */
package com.dralanix.esubao.filter;

import android.widget.Filter;

import com.dralanix.esubao.model.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public class DefaultSearchFilter extends AbstractSearchFilter {
    public boolean filter(String filterStr, String constraint) {
        // Both sides are lowercased with the default locale. For example, "Beijing" with "bei"
        // matches, "Beijing" with "jing" does not, and an empty constraint matches every record.
        return filterStr.toLowerCase().startsWith(constraint.toLowerCase());
    }


    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {

        Filter.FilterResults results = new Filter.FilterResults();
        List<SearchRecord> filterList = new ArrayList<>();

        for (SearchRecord record : getSuggestions()) {
            if (filter(record.getContent(), constraint.toString())) {
                filterList.add(record);
            }
        }

        results.values = filterList;
        results.count = filterList.size();

        return results;
    }


}
