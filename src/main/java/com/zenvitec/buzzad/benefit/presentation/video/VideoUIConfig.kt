package com.zenvitec.buzzad.benefit.presentation.video

/** How a video player shows its controls; the Covi player takes none of it (it has its own controls). */
class VideoUIConfig
