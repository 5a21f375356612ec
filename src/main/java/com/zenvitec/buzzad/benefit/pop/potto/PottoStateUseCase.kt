/*
 * Keeps one week's lottery state in a DataStore: the day of week the screen was opened, the week
 * of year, and the drawn count. resetPottoOpenInformationIfNeeded has to run before the other
 * checks so that a new week starts from empty state.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import com.zenvitec.buzzad.benefit.core.io.DataStore

import java.util.Calendar

class PottoStateUseCase(val dataStore: DataStore) {

    companion object {
        val KEY_POTTO_OPEN_DAY = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_OPEN_DAY"
        val KEY_POTTO_OPEN_WEEK_OF_YEAR = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_OPEN_WEEK_OF_YEAR"
        val KEY_POTTO_DRAW_COUNT = "com.zenvitec.buzzad.benefit.pop.potto.KEY_POTTO_DRAW_COUNT"
    }

    private fun loadOpenDay(): Int {
        return dataStore.get(KEY_POTTO_OPEN_DAY, Int::class.java) ?: -1
    }

    private fun saveOpenDay(dayOfWeek: Int) {
        dataStore.set(KEY_POTTO_OPEN_DAY, dayOfWeek)
    }

    private fun loadOpenWeekOfYear(): Int {
        return dataStore.get(KEY_POTTO_OPEN_WEEK_OF_YEAR, Int::class.java) ?: -1
    }

    private fun saveOpenWeekOfYear(weekOfYear: Int) {
        dataStore.set(KEY_POTTO_OPEN_WEEK_OF_YEAR, weekOfYear)
    }

    fun isTodayNewWeek(weekOfYear: Int): Boolean {
        return loadOpenWeekOfYear() != weekOfYear
    }

    fun resetPottoOpenInformationIfNeeded(weekOfYear: Int) {
        if (isTodayNewWeek(weekOfYear)) {
            // After these deletes, loadOpenDay falls back to -1 and getPottoDrawCount falls back
            // to 0. The new week is saved last, so a second call with the same week does nothing.
            dataStore.delete(KEY_POTTO_OPEN_DAY)
            dataStore.delete(KEY_POTTO_DRAW_COUNT)
            saveOpenWeekOfYear(weekOfYear)
        }
    }

    fun getPottoDrawCount(): Int {
        return dataStore.get(KEY_POTTO_DRAW_COUNT, Int::class.java) ?: 0
    }

    /**
     * With Calendar numbering (Sunday 1 to Saturday 7), Wednesday (4) needs at least 1 draw and
     * Saturday (7) needs 4. Monday and Tuesday pass even with the default count of 0.
     */
    fun isTodayPottoDrawable(dayOfWeek: Int): Boolean {
        return getPottoDrawCount() >= dayOfWeek - 3
    }

    fun savePottoDrawCount(count: Int) {
        dataStore.set(KEY_POTTO_DRAW_COUNT, count)
    }

    fun savePottoOpen(dayOfWeek: Int, weekOfYear: Int) {
        saveOpenDay(dayOfWeek)
        saveOpenWeekOfYear(weekOfYear)
    }

    // No dot on Sundays; otherwise only when drawable and not opened on this day or later
    fun shouldShowNotificationDot(dayOfWeek: Int): Boolean {
        // Example: on Thursday (5) with 2 draws and an open recorded on Wednesday (4), the dot
        // shows. If the recorded open is Thursday instead, it does not.
        return dayOfWeek != Calendar.SUNDAY && isTodayPottoDrawable(dayOfWeek) &&
                ((loadOpenDay() == -1) || (loadOpenDay() < dayOfWeek))
    }
}
