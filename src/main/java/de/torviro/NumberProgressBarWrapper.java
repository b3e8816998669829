/*
 * Exposes a NumberProgressBar view to B4A under the short name NumberProgressBar, usable from code
 * or as a designer custom view. Initialize creates the view, and AddToParent places it at pixel
 * bounds inside a parent. From the designer, DesignerCreateView puts the view where the base panel
 * was and then removes that panel. Left and Top read and write BALayout.LayoutParams directly, so
 * they work only once the view has been added through AddToParent. Nearly all other members
 * forward to the wrapped view.
 */
package de.torviro;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import com.daimajia.numberprogressbar.NumberProgressBar;

@BA.ShortName("NumberProgressBar")
@BA.Version(1.0f)
public class NumberProgressBarWrapper extends ViewWrapper<NumberProgressBar> implements Common.DesignerCustomView{
    private String eventName;
    private BA ba;

    @Override
    public void Initialize(BA ba, String eventName) {
        _initialize(ba, null, eventName);
    }

    @Override
    @BA.Hide
    public void _initialize(BA ba, Object prop, String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        this.ba = ba;
        // The prop argument is ignored; the view is created with the BA context and starts with no
        // parent.
        setObject(new NumberProgressBar(ba.context));
    }

    public void AddToParent(ViewGroup parent, @BA.Pixel int l, @BA.Pixel int t, @BA.Pixel int w, @BA.Pixel int h) {
        parent.addView(getObject(), new BALayout.LayoutParams(l, t, w, h));
    }

    @Override
    public void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props) {
        // Copies the designer panel's position and size into the new view's layout params within
        // the panel's parent, then removes the panel so only the bar remains.
        AddToParent((ViewGroup)base.getObject().getParent(), base.getLeft(), base.getTop(), base.getWidth(), base.getHeight());
        base.RemoveView();
    }


    /**
     * Changes the existing layout params in place and asks the parent to lay out again; this cast
     * relies on the params that AddToParent set.
     */
    @Override
    public void setLeft(int left) {
    ((BALayout.LayoutParams)getObject().getLayoutParams()).left = left;
    getObject().getParent().requestLayout();
    }

    @Override
    public int getLeft() {
        return ((BALayout.LayoutParams)getObject().getLayoutParams()).left;
    }

    @Override
    public void setTop(int top) {
        ((BALayout.LayoutParams)getObject().getLayoutParams()).top = top;
        getObject().getParent().requestLayout();
    }

    @Override
    public int getTop() {
        return ((BALayout.LayoutParams)getObject().getLayoutParams()).top;
    }

    public float getProgressTextSize(){
        return getObject().getProgressTextSize();
    }

    public void setProgressTextSize(float progressTextSize){
        getObject().setProgressTextSize(progressTextSize);
    }

    public int getUnreachedBarColor(){
        return getObject().getUnreachedBarColor();
    }

    public void setUnreachedBarColor(int color){
        getObject().setUnreachedBarColor(color);
    }

    public int getReachedBarColor(){
        return getObject().getReachedBarColor();
    }

    public void setReachedBarColor(int color){
        getObject().setReachedBarColor(color);
    }

    public int getProgress(){
        return getObject().getProgress();
    }

    public void setProgress(int progress){
        getObject().setProgress(progress);
    }

    public int getMax(){
        return getObject().getMax();
    }

    public void setMax(int max){
        getObject().setMax(max);
    }

    public float getReachedBarHeight(){
        return getObject().getReachedBarHeight();
    }

    public void setReachedBarHeight(float height){
        getObject().setReachedBarHeight(height);
    }

    public float getUnreachedBarHeight(){
        return getObject().getUnreachedBarHeight();
    }

    public void setUnreachedBarHeight(float height){
        getObject().setUnreachedBarHeight(height);
    }

    /**
     * Pairs with setProgressTextColor and returns the view's text color.
     */
    public int getTextColor() { return getObject().getTextColor();}

    public void setProgressTextColor(int textColor){
        getObject().setProgressTextColor(textColor);
    }

    public String getSuffix(){
        return getObject().getSuffix();
    }

    public void setSuffix(String suffix){
        getObject().setSuffix(suffix);
    }

    public String getPrefix(){
        return getObject().getPrefix();
    }

    public void setPrefix(String prefix){
        getObject().setPrefix(prefix);
    }

    public void incrementProgressBy(int by){
        getObject().incrementProgressBy(by);
    }

    public boolean getProgressTextVisibility(){
        return getObject().getProgressTextVisibility();
    }

    /**
     * Maps true to Visible and false to Invisible, since the view takes an enum rather than a
     * boolean.
     */
    public void setProgressTextVisibility(boolean visibility){
        if(visibility){
            getObject().setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
        }else{
            getObject().setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        }
    }
}
