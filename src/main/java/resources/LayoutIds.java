package resources;

import co.draviria.kr.R;

/** Layouts of the offerwall screens. */
public abstract class LayoutIds {
    public static int activity_newspic_offerwall = R.layout.activity_newspic_offerwall;
    public static int activity_newspic_offerwall_article = R.layout.activity_newspic_offerwall_article;
    public static int activity_newspic_offerwall_tutorial = R.layout.activity_newspic_offerwall_tutorial;
}
