package com.zenvitec.buzzad.benefit.privacy

/** The component's one channel for privacy-policy grant events, shared by every grant use case. */
class PrivacyPolicyEventManager
