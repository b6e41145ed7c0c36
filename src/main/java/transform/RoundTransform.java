/*
 * Glide transformation that center-crops a bitmap to the requested size and redraws it as a
 * rounded rectangle with the given corner radius. The result is ARGB_8888 in both branches, so the
 * cut corners can hold transparency.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {

    public int radius;

    public RoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A pooled bitmap is tried first to reuse memory; a new one is created only when the pool
        // returns null.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the drawn rounded shape with the cropped image; the corners outside
        // that shape stay undrawn.
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Radius is in pixels and applies to both axes; a 100 by 100 result with radius 50 comes
        // out as a circle.
        canvas.drawRoundRect(rect, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode and updateDiskCacheKey all key on radius, so Glide caches each radius
        // separately; the two strings must stay identical.
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // For radius 8 the hashed string ends in RoundTransform8, so equal radii give equal
        // hashes, as equals requires.
        return ("com.lin.linbase.model.glide.RoundTransform" + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.lin.linbase.model.glide.RoundTransform" + radius).getBytes(Key.CHARSET));
    }
}
