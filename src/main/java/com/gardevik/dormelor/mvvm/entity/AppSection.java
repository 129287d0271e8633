/*
 * An entry in a sectioned app grid with four cells per row. Each cell carries its index and the
 * section's child count, from which the edge checks below work out its position in the grid.
 */
package com.gardevik.dormelor.mvvm.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.gardevik.dormelor.models.database.AppTable;

public class AppSection extends SectionEntity<AppTable> {
    public int childSize = 0;
    /**
     * Left at -1 by the header constructor.
     */
    public int index = -1;
    public boolean isEmpty;

    public AppSection(AppTable appTable, int index, int childSize) {
        super(appTable);
        this.index = index;
        this.childSize = childSize;
    }

    public AppSection(boolean isEmpty, int index, int childSize) {
        super(false, "");
        this.isEmpty = isEmpty;
        this.index = index;
        this.childSize = childSize;
    }

    /**
     * if you want to display header view, use this constructor
     *
     * @param isHeader if true, it will be displayed with different layout
     * @param header   header name
     */
    public AppSection(boolean isHeader, String header, int childSize) {
        super(isHeader, header);
        this.childSize = childSize;
    }

    /**
     * Column checks assume four columns. Index 5 is in column 1, so it is neither a start nor an
     * end item unless it is the last child.
     */
    public boolean isStartItem() {
        return index % 4 == 0;
    }

    public boolean isEndItem() {
        return index == childSize - 1 || index % 4 == 3;
    }

    public boolean isTopItem() {
        return index < 4;
    }

    /**
     * lastRow is the zero-based index of the final row. For childSize 10, the remainder is 2 and
     * lastRow is 2, so indices 8 and 9 are bottom items. For childSize 8, lastRow is 1, so indices
     * 4 to 7 are bottom items.
     */
    public boolean isBottomItem() {
        int remainder = childSize % 4;
        int lastRow = remainder > 0 ? (childSize / 4) : (childSize / 4 - 1);
        return index >= lastRow * 4;
    }
}
