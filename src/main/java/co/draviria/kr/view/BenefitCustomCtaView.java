package co.draviria.kr.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zenvitec.buzzad.benefit.presentation.media.CtaView;

/** The call-to-action button of the benefit ads in the mission screen's pager. */
public class BenefitCustomCtaView extends CtaView {
    public BenefitCustomCtaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
