package app.common;

import android.content.res.Resources;

/**
 * Holds a shared fallback value. Loading this class also queries the system display metrics once.
 */
abstract public class Defaults
{
    /**
     * 기본 값
     */
    public static final int DEFAULT_VALUE = 0;

    static
    {
        // 시스템 디스플레이 정보를 미리 조회 (결과는 사용하지 않음)
        Resources.getSystem().getDisplayMetrics();
    }
}
