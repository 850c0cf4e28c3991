/*
 * Builds an intent for the platform crop action. It carries the source image, the output width and
 * height, an outline colour, and a Uri where the JPEG result goes. The size and destination are
 * fixed by the constructor. The source and colour are set through chained setters before getIntent
 * is called.
 */
package com.peldania.dailydose.widgets.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CropImageIntentBuilder {

    private final int mOutputX;
    private final int mOutputY;
    private final Uri mOutputUri;
    private int mOutlineColor;
    private Uri mSourceImage;

    public CropImageIntentBuilder(int outputX, int outputY, Uri outputUri) {
        mOutputX = outputX;
        mOutputY = outputY;
        mOutputUri = outputUri;
    }

    public CropImageIntentBuilder setOutlineColor(int outlineColor) {
        mOutlineColor = outlineColor;
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mSourceImage, "image/*");
        intent.putExtra("crop", "true");
        // Passing the output size as the aspect ratio locks the crop box to that shape; for
        // example, 300 by 300 gives a square.
        intent.putExtra("aspectX", mOutputX);
        intent.putExtra("aspectY", mOutputY);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        intent.putExtra("outlineColor", mOutlineColor);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mOutputUri);
        return intent;
    }
}
