package com.zenvitec.buzzad.benefit.pop.toolbar

/** The menu items of the pop's toolbar that carry a badge. */
enum class PopMenuItemType { Potto, Roulette }
