// Stand-in for the B4A runtime: the activity's root layout. LoadLayout inflates res/layout/<name>.xml
// and binds each view with an id to the module's field "_<id>", the wrapper that Globals made.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.vg);
        innerInitialize(ba, name);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    /**
     * This stub inflates an Android XML layout from res/layout and returns null, while B4A's
     * LoadLayout reads the designer's .bal file from the app's files and returns a LayoutValues
     * object.
     */
    public Object LoadLayout(String layoutFile, BA ba) throws Exception {
        int id = ba.context.getResources().getIdentifier(layoutFile.toLowerCase(BA.cul), "layout", BA.packageName);
        int before = getObject().getChildCount();
        LayoutInflater.from(ba.context).inflate(id, getObject(), true);
        for (int i = before; i < getObject().getChildCount(); i++)
            bind(getObject().getChildAt(i), ba);
        return null;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void bind(View v, BA ba) throws Exception {
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
            Field f = null;
            try {
                f = ba.activity.getClass().getField("_" + name);
            } catch (NoSuchFieldException e) {
                // a designer view that the code never names
            }
            if (f != null && f.get(ba.activity) instanceof ViewWrapper) {
                ViewWrapper w = (ViewWrapper) f.get(ba.activity);
                w.setObject(v);
                w.innerInitialize(ba, name);
            }
        }
        if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                bind(((ViewGroup) v).getChildAt(i), ba);
        }
    }
}
