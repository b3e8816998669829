// Stand-in for the B4A runtime: a Canvas drawing on a mutable bitmap that its view shows as background.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    private Canvas canvas;
    private Bitmap bitmap;
    private View target;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws on the view: on its current canvas bitmap, or on a new one that starts with its background. */
    public void Initialize(View view) {
        target = view;
        int w = view.getLayoutParams().width, h = view.getLayoutParams().height;
        Drawable bg = view.getBackground();
        if (bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap().isMutable()
                && ((BitmapDrawable) bg).getBitmap().getWidth() == w && ((BitmapDrawable) bg).getBitmap().getHeight() == h) {
            bitmap = ((BitmapDrawable) bg).getBitmap();
            canvas = new Canvas(bitmap);
            return;
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
            bg.draw(canvas);
        }
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    public BitmapWrapper getBitmap() {
        BitmapWrapper b = new BitmapWrapper();
        b.setObject(bitmap);
        return b;
    }

    public void DrawColor(int color) {
        canvas.drawColor(color, android.graphics.PorterDuff.Mode.SRC);
        // Each draw invalidates the view itself; the B4A Canvas leaves that to a call of
        // Invalidate.
        target.invalidate();
    }

    public void DrawBitmap(Bitmap bmp, Rect src, Rect dest) {
        canvas.drawBitmap(bmp, src, dest, null);
        target.invalidate();
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, paint);
        target.invalidate();
    }

    public void DrawText(BA ba, String text, float x, float y, Typeface typeface, float textSize, int color,
            Paint.Align align) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        setFont(typeface, textSize);
        canvas.drawText(text, x, y, paint);
        target.invalidate();
    }

    private void setFont(Typeface typeface, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize * Common.Density);
    }

    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        setFont(typeface, textSize);
        return paint.measureText(text);
    }

    public float MeasureStringHeight(String text, Typeface typeface, float textSize) {
        setFont(typeface, textSize);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static class BitmapWrapper {
        private Bitmap bitmap;

        public Bitmap getObject() {
            return bitmap;
        }

        public void setObject(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void Initialize(String dir, String fileName) throws IOException {
            InputStream in = File.OpenInput(dir, fileName).getObject();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }

        /** Decodes the image subsampled by a power of two while it stays at least the given size. */
        public void InitializeSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = File.OpenInput(dir, fileName).getObject();
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxWidth && o.outHeight / (sample * 2) >= maxHeight)
                sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            in = File.OpenInput(dir, fileName).getObject();
            bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();
            if (bitmap == null)
                throw new IOException("Cannot decode " + fileName);
        }

        public int GetPixel(int x, int y) {
            return bitmap.getPixel(x, y);
        }
    }

    public static class RectWrapper {
        private final Rect rect = new Rect();

        public void Initialize(int left, int top, int right, int bottom) {
            rect.set(left, top, right, bottom);
        }

        public Rect getObject() {
            return rect;
        }

        public int getLeft() {
            return rect.left;
        }

        public int getBottom() {
            return rect.bottom;
        }
    }
}
