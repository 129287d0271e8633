package com.gardevik.dormelor.module.imagebrowser;

/**
 * @description imagebrowser 操作 bean
 */
public class ImageOperationBean {

    /**
     * Label listed in the picker dialog. It is also copied into ImageOperationEvent when chosen.
     */
    public String name;

}
