package com.zenvitec.buzzad.benefit.core.usercontext.di

import android.content.Context
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.UserContext
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The signed-in user's context (the name of the points), kept in preferences and observable. */
class UserContextModule(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val subject = BehaviorSubject.createDefault(UserContext(PointInfo(preferences.getString(KEY_POINT_UNIT, null) ?: DEFAULT_POINT_UNIT)))

    fun observe(): Observable<UserContext> = subject

    fun setPointInfo(pointInfo: PointInfo) {
        preferences.edit().putString(KEY_POINT_UNIT, pointInfo.unit).apply()
        subject.onNext(UserContext(pointInfo))
    }

    fun clear() {
        preferences.edit().clear().apply()
        subject.onNext(UserContext(PointInfo(DEFAULT_POINT_UNIT)))
    }

    companion object {
        private const val PREFERENCES = "com.zenvitec.buzzad.benefit.usercontext"
        private const val KEY_POINT_UNIT = "point_unit"
        const val DEFAULT_POINT_UNIT = "P"
    }
}
