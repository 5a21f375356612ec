package com.zenvitec.buzzad.benefit.core

/** The kit's core services, injected into BuzzAdBenefitBase. */
class BuzzAdBenefitCore
