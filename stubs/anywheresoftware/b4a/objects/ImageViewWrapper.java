// Stand-in for the B4A runtime: an ImageView; Gravity applies to its background image.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    private int gravity = android.view.Gravity.FILL;

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (getObject().getBackground() instanceof BitmapDrawable)
            ((BitmapDrawable) getObject().getBackground()).setGravity(gravity);
    }

    @Override
    public void SetBackgroundImageNew(Bitmap bitmap) {
        super.SetBackgroundImageNew(bitmap);
        ((BitmapDrawable) getObject().getBackground()).setGravity(gravity);
    }
}
