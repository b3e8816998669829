// Stand-in for the B4A runtime: the base of the view wrappers. Position and size live in the
// view's BALayout.LayoutParams; events go to the subs "<event name>_click", "_down", "_touch".
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> {
    public static int lastId;
    private T object;
    protected BA ba;
    protected String eventName;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Makes the view (subclasses that wrap a view type say which) and binds its events. */
    public void Initialize(BA ba, String eventName) {
        setObject(createView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    protected T createView(Context context) {
        throw new UnsupportedOperationException("This view is made by its library.");
    }

    /** Binds the events of the wrapped view to the subs that exist for the event name. */
    public void innerInitialize(final BA ba, final String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        final View v = object;
        if (ba.subExists(eventName + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(v, eventName + "_click");
                }
            });
        }
        final boolean touch = ba.subExists(eventName + "_touch"), down = ba.subExists(eventName + "_down");
        if (touch || down) {
            v.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    if (down && e.getAction() == MotionEvent.ACTION_DOWN)
                        ba.raiseEvent(v, eventName + "_down");
                    if (!touch)
                        return false;
                    Object r = ba.raiseEvent(v, eventName + "_touch", e.getAction(), e.getX(), e.getY());
                    return r == null || Boolean.parseBoolean(String.valueOf(r));
                }
            });
        }
    }

    private BALayout.LayoutParams lp() {
        return (BALayout.LayoutParams) object.getLayoutParams();
    }

    private void relayout() {
        object.requestLayout();
        if (object.getParent() != null)
            object.getParent().requestLayout();
    }

    public void setLeft(int left) {
        lp().left = left;
        relayout();
    }

    public int getLeft() {
        return lp().left;
    }

    public void setTop(int top) {
        lp().top = top;
        relayout();
    }

    public int getTop() {
        return lp().top;
    }

    public void setWidth(int width) {
        object.getLayoutParams().width = width;
        relayout();
    }

    public int getWidth() {
        return object.getLayoutParams().width;
    }

    public void setHeight(int height) {
        object.getLayoutParams().height = height;
        relayout();
    }

    public int getHeight() {
        return object.getLayoutParams().height;
    }

    public void setColor(int color) {
        object.setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        object.setBackground(drawable);
    }

    public void SetBackgroundImageNew(Bitmap bitmap) {
        object.setBackground(new BitmapDrawable(object.getResources(), bitmap));
    }

    public void setTag(Object tag) {
        object.setTag(tag);
    }

    public Object getTag() {
        return object.getTag();
    }

    public void BringToFront() {
        object.bringToFront();
        relayout();
    }

    public void RemoveView() {
        if (object.getParent() != null)
            ((ViewGroup) object.getParent()).removeView(object);
    }

    public void Invalidate() {
        object.invalidate();
    }
}
