package com.mivorio.dev700274.app907830;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder) {

	// decode images as ARGB_8888
	builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
