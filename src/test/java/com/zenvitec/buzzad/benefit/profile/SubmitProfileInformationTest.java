package com.zenvitec.buzzad.benefit.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitTest;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.profile.data.repository.ProfileRepositoryImpl;
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation;
import com.zenvitec.buzzad.benefit.profile.domain.service.impl.ProfileValidationServiceImpl;
import com.zenvitec.buzzad.benefit.profile.domain.model.RxBusEventProfileViewClosed;
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase;
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase;
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase;
import com.zenvitec.lib.rxbus.RxBus;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubmitProfileInformationTest {

    @Test
    public void aValidFormCompletesTheUserProfileAndAnInvalidOneSaysWhy() {
        BuzzAdBenefitTest.init("user-profile", null);
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder().userId("user-profile").build());
        assertTrue(BuzzAdBenefit.getUserProfile().isNotRegistered());
        SubmitProfileInformationUsecase submit = new SubmitProfileInformationUsecase(
                new ProfileValidationServiceImpl(1900, 2010), new ProfileRepositoryImpl());

        assertEquals(SubmitProfileInformationUsecase.Error.InvalidBirthYear.INSTANCE,
                submit.execute(new ProfileInformation(2020, "male")).blockingGet());
        assertEquals(SubmitProfileInformationUsecase.Error.InvalidGender.INSTANCE,
                submit.execute(new ProfileInformation(1990, "male")).blockingGet());
        assertTrue(BuzzAdBenefit.getUserProfile().isNotRegistered()); // nothing saved yet

        assertNull(submit.execute(new ProfileInformation(1990, "FEMALE")).blockingGet());
        UserProfile profile = BuzzAdBenefit.getUserProfile();
        assertFalse(profile.isNotRegistered());
        assertEquals(1990, profile.getBirthYear());
        assertEquals(UserProfile.Gender.FEMALE, profile.getGender());
        assertEquals("user-profile", profile.getUserId());
    }

    @Test
    public void closingTheFormReachesItsObservers() {
        TestObserver<RxBusEventProfileViewClosed> closed =
                new GetProfileViewClosedObservableUsecase(RxBus.INSTANCE).invoke().test();
        new SetProfileViewClosedUsecase(RxBus.INSTANCE).invoke().test().assertComplete();
        closed.assertValueCount(1);
    }
}
