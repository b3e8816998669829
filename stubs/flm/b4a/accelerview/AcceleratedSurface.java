// Stand-in for the AcceleratedView library: a view raising "<event>_touch(action, x, y, extra)" and,
// while its loop runs, "<event>_update(elapsed)" and "<event>_draw(canvas)" every interval.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class AcceleratedSurface {
    private View view;
    private BA ba;
    private String eventName;
    private boolean running;
    private int loop;
    private long lastUpdate;

    public void Initialize(BA ba, String eventName, boolean hardwareAccelerated) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        view = new View(ba.context) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (running)
                    AcceleratedSurface.this.ba.raiseEvent(this, AcceleratedSurface.this.eventName + "_draw",
                            new AcceleratedCanvas(canvas));
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                AcceleratedSurface.this.ba.raiseEvent(this, AcceleratedSurface.this.eventName + "_touch",
                        e.getAction(), (int) e.getX(), (int) e.getY(), e);
                return true;
            }
        };
        if (!hardwareAccelerated)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public View getObject() {
        return view;
    }

    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    public void StartRegularUpdateAndDraw(BA ba, final int delay) {
        running = true;
        final int current = ++loop;
        lastUpdate = SystemClock.uptimeMillis();
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                if (!running || current != loop)
                    return;
                long now = SystemClock.uptimeMillis();
                AcceleratedSurface.this.ba.raiseEvent(view, eventName + "_update", now - lastUpdate);
                lastUpdate = now;
                view.invalidate();
                BA.handler.postDelayed(this, delay);
            }
        }, delay);
    }

    public void StopRegularDraw() {
        running = false;
    }
}
