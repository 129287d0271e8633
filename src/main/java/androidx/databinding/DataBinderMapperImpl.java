package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the mappers of every module. The served ones are added
 * directly; the project's modules by name, each loaded the first time a layout or BR id is not found, so that a
 * module whose bindings are not built yet leaves the others working. The app module's mapper brings its
 * dependencies (base, lib_camera, lib_database, lib_projection, the MuPDF viewer, signature-pad) with it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
        addMapper("com.gardevik.dormelor");
        addMapper("com.gardevik.lib_camera");
        addMapper("com.gardevik.lib_projection");
        addMapper("com.artifex.mupdf.viewer");
        addMapper("com.gardevik.base");
        addMapper("com.gardevik.lib_database");
    }
}
