// Stand-in for librestreaming (RTMP push SDK): base of the GPU video filters.
package me.lake.librestreaming.filter.hardvideofilter;

public class BaseHardVideoFilter {
}
