package vast

class TimeFormat {
    companion object {
        /**
         * 01:01:01 형식을 초단위로 구하기 함수.
         * @param format 01:01:01형식.
         * @return 초 단위 값. 실패 시 -1.
         */
        fun timeFormatToSeconds(format: String): Int {
            if (format.isBlank()) return -1

            val formatTokenList: List<String> = format.split(":")
            if (formatTokenList.size != 3) return -1

            val hour = formatTokenList[0].toIntOrNull() ?: return -1
            val min = formatTokenList[1].toIntOrNull() ?: return -1
            val sec = formatTokenList[2].toIntOrNull() ?: return -1

            return hour * 3600 + min * 60 + sec
        }
    }
}
