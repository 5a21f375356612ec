package com.zenvitec.buzzad.benefit.permission.notification

/** Asks for the POST_NOTIFICATIONS permission on behalf of the kit. */
class PostNotificationPermissionHelper
