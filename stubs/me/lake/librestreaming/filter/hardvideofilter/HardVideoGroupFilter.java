// Stand-in for librestreaming (RTMP push SDK): a chain of GPU video filters.
package me.lake.librestreaming.filter.hardvideofilter;

import java.util.ArrayList;
import java.util.List;

public class HardVideoGroupFilter extends BaseHardVideoFilter {
    private final List<BaseHardVideoFilter> filters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    public List<BaseHardVideoFilter> getFilters() {
        return filters;
    }
}
