/*
 * Glide bitmap transformation that resizes the loaded image to the current size of the given
 * ImageView and clips it to a rectangle with 8dp corners. The requested outWidth and outHeight are
 * ignored in favour of the view's size, so the view must already be laid out. The output bitmap
 * comes from Glide's pool when one is free and is returned wrapped so the pool can take it back.
 */
package com.android.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.android.common.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class BannerTransformation implements Transformation<Bitmap> {

    private ImageView view;

    public BannerTransformation(ImageView view) {
        this.view = view;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(
            @NonNull Context context,
            @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();

        //获取控件的宽高
        int tagertWidth = view.getWidth();
        int tagertHeight = view.getHeight();
        // An unlaid view or empty source (any side 0) returns the input unchanged, because
        // createScaledBitmap and createBitmap throw on zero sizes.
        if(source.getWidth()==0 || source.getHeight()==0 || tagertWidth==0 || tagertHeight==0) {
            return resource;
        }

        //将原图缩放到控件大小
        Bitmap tempBitmap = Bitmap.createScaledBitmap(source, tagertWidth, tagertHeight, false);

        //从bitmapPool中复用一个控件大小的bitmap
        Bitmap roundedTarget = Glide.get(context).getBitmapPool().get(tagertWidth, tagertHeight, Bitmap.Config.ARGB_4444);
        if (roundedTarget == null) {
            roundedTarget = Bitmap.createBitmap(tagertWidth, tagertHeight, Bitmap.Config.ARGB_4444);
        }

        //初始化画笔
        Canvas canvas = new Canvas(roundedTarget);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        assert tempBitmap != null;
        // CLAMP is enough because the scaled image exactly covers the drawn rectangle: a 300x150
        // view gives a 300x150 shader bitmap and a 300x150 round rect.
        paint.setShader(new BitmapShader(tempBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //绘制8dp圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, tagertWidth, tagertHeight), SizeUtils.dp2px(8F), SizeUtils.dp2px(8F), paint);

        //将结果返回
        return BitmapResource.obtain(roundedTarget, Glide.get(context).getBitmapPool());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
