package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130968843;

    public static final int cardCornerRadius = 2130968844;

    public static final int cardElevation = 2130968845;

    public static final int cardMaxElevation = 2130968847;

    public static final int cardPreventCornerOverlap = 2130968848;

    public static final int cardUseCompatPadding = 2130968849;

    /**
     * Default CardView style.
     */
    public static final int cardViewStyle = 2130968850;

    public static final int contentPadding = 2130968948;

    public static final int contentPaddingBottom = 2130968949;

    public static final int contentPaddingLeft = 2130968950;

    public static final int contentPaddingRight = 2130968951;

    public static final int contentPaddingTop = 2130968952;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099741;

    public static final int cardview_light_background = 2131099742;

    public static final int cardview_shadow_end_color = 2131099743;

    public static final int cardview_shadow_start_color = 2131099744;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165303;

    public static final int cardview_default_elevation = 2131165304;

    public static final int cardview_default_radius = 2131165305;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131951655;

    public static final int CardView = 2131951875;

    public static final int CardView_Dark = 2131951876;

    public static final int CardView_Light = 2131951877;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = { 0x0101013f, 0x01010140, 0x7f04010b, 0x7f04010c, 0x7f04010d, 0x7f04010f, 0x7f040110, 0x7f040111, 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177, 0x7f040178 };

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    /**
     * Corner radius for CardView
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * CardView's elevation.
     */
    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * Inner padding between the edges of the Card and children of the CardView.
     */
    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
