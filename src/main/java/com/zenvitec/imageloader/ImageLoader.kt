package com.zenvitec.imageloader

/**
 * Loads the images that an ad renderer shows; renderers are handed one in render.
 */
interface ImageLoader
