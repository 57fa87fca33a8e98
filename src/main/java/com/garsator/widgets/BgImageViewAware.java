package com.garsator.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * An ImageViewAware that puts the loaded picture in the view's background rather than its
 * content. A missing picture keeps the background that the view has.
 */
public class BgImageViewAware extends ImageViewAware {
    public BgImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
