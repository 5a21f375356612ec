package com.zenvitec.buzzad.benefit.core.auth;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

/** The kit's session: the user it was opened for (null before a profile is set). */
public interface BuzzAdSessionRepository {
    UserProfile getUserProfile();
}
