/*
 * Serializable holder for a page entry's icon, title, url and full-screen flag, where the flag is
 * a boxed Boolean that may be null.
 */
package com.gardevik.dormelor.models.cloudt;

import java.io.Serializable;

public class PageItem implements Serializable{

    public String icon;
    public String title;
    public String url;
    public Boolean fullScreen;
}
