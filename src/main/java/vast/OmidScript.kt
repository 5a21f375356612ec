package vast

import co.draviria.kr.R

object OmidScript {
    /** The OMID service script (res/raw). */
    val omsdk_v1: Int = R.raw.omsdk_v1
}
