package com.cysaro.aboard.android.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** The app's Glide module, from which Glide generates GlideApp and GlideRequest in this package. */
@GlideModule
class AboardGlideModule : AppGlideModule()
