// Stand-in for the B4A runtime: a solid colour with rounded corners and an optional border.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ColorDrawable {
    private final GradientDrawable drawable = new GradientDrawable();

    public void Initialize(int color, int cornerRadius) {
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
    }

    public void Initialize2(int color, int cornerRadius, int borderWidth, int borderColor) {
        Initialize(color, cornerRadius);
        drawable.setStroke(borderWidth, borderColor);
    }

    public Drawable getObject() {
        return drawable;
    }
}
