package com.telsavan.lyl.fresco;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the app's {@code Fresco.initialize(Context)} on Robolectric: the same call, with
 * the encoded bytes on the Java heap (registered in robolectric.properties).
 */
@Implements(Fresco.class)
public class ShadowFresco {

	@Implementation
	protected static void initialize(Context context) {
		Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setPoolFactory(new HeapPoolFactory()).build());
	}
}
