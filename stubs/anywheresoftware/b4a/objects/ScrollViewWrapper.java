// Stand-in for the B4A runtime: a vertical ScrollView with one inner panel.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    /** The inner panel that holds the scrolled views; made when the ScrollView has none. */
    public PanelWrapper getPanel() {
        ScrollView sv = getObject();
        if (sv.getChildCount() == 0)
            sv.addView(new BALayout(sv.getContext()), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
        PanelWrapper p = new PanelWrapper();
        p.setObject((BALayout) sv.getChildAt(0));
        return p;
    }
}
