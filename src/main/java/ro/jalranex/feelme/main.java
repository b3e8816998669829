/*
 * Runs a single-screen touch game on the BA runtime. Android lifecycle, key and menu callbacks are
 * forwarded as named events (activity_create, activity_resume, activity_pause and others) to the
 * static underscore-prefixed handlers further down. A level list of four stages is built from
 * scores kept in internal files, and starting a stage calls _btn_right_click. That method picks an
 * answer token, draws the target on pnl_target's canvas and, for stages 0 to 2, tags the four
 * answer buttons so exactly one carries its own position number. Touching the surface samples that
 * canvas and vibrates on drawn pixels, and answer clicks raise or lower the stage score. Handlers
 * share static game state and reach widgets through mostCurrent, so they assume an instance has
 * finished activity_create and is current.
 */
package ro.jalranex.feelme;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import flm.b4a.animationplus.AnimationPlusWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One class holds both the Android activity plumbing and the game logic; the static
 * underscore-prefixed methods are found by name through processBA.loadHtSubs and are invoked when
 * raiseEvent is called with the lower-case event name.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The instance that is currently resumed. It is set in onCreate and onResume and cleared in
	 * onPause. Every static handler reaches widgets through it, so a handler running while it is
	 * null would throw.
	 */
	public static main mostCurrent;
	/**
	 * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
	 * so two live copies of this screen do not keep running; onDestroy clears it.
	 */
	public static WeakReference<Activity> previousOne;
    /**
     * True until the first activity_create has been raised in this process; it is passed to that
     * handler as its firsttime argument and cleared right after.
     */
    static boolean isFirst = true;
	/**
	 * Set once WaitForLayout has seen a measured layout, so repeated posts of the runnable cannot
	 * start activity_create twice.
	 */
	static boolean afterFirstLayout;
	public static final boolean includeTitle = false;
    public static final boolean fullScreen = true;
	
	/**
	 * Cached answers to subExists for the key handlers; null means the lookup has not been done
	 * yet, so the check runs once per instance.
	 */
	private Boolean onKeySubExist = null,onKeyUpSubExist = null;
	/**
	 * Process-wide BA, created on the first onCreate of the process and kept across activity
	 * instances; activity-level BAs are built on top of it.
	 */
	public static BA processBA;
    BALayout layout;
	BA activityBA;
    ArrayList<B4AMenuItem> menuItems;
	ActivityWrapper _activity;
    public Common __c = null;
    /**
     * Package id of another app read from the remote list. Empty means none has been found, and
     * the store buttons then fall back to a publisher search URI.
     */
    public static String _pub = "";
public static anywheresoftware.b4a.objects.Timer _timerlogo = null;
/**
 * Counts timerlogo ticks; the intro panel is moved off screen on the fifth tick.
 */
public static int _logoindex = 0;
/**
 * Correct answer of the current round: the level number in stage 0, an upper-case letter in stage
 * 1, a flag number in stage 2. Stage 3 leaves it unchanged.
 */
public static String _token = "";
/**
 * _v1 to _v3 hold the three wrong answers of a round. An empty string marks a slot as not filled
 * yet, and the picker methods fill the first empty slot.
 */
public static String _v1 = "";
public static String _v2 = "";
public static String _v3 = "";
public static anywheresoftware.b4a.objects.Timer _pescuit = null;
public static flm.b4a.accelerview.ImageUtils _iu = null;
public static anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
public static anywheresoftware.b4a.objects.Timer _exitpol = null;
public static int _indexpol = 0;
public static anywheresoftware.b4a.phone.Phone.PhoneVibrate _vibrate = null;
public static anywheresoftware.b4a.objects.Timer _timervibrate = null;
/**
 * Upper bound for picture ids; set to 42 in _process_globals and passed to Rnd, whose upper bound
 * is exclusive.
 */
public static int _maxlevel = 0;
public static int _maxkarate = 0;
public static int _maxflag = 0;
public static boolean _foundfish = false;
/**
 * One score per stage, four entries, indexed by _stage and stored as score0.txt to score3.txt.
 */
public static long[] _score = null;
public static boolean _tutorial = false;
/**
 * Unlock threshold (30 in _process_globals): _animate_btn pulses a stage's play button only when
 * the previous stage's score is above it.
 */
public static int _prag = 0;
/**
 * Set in activity_create when the SDK level is above 14; gates the play-button pulse animation.
 */
public static boolean _hard = false;
/**
 * The four play buttons of the level list. The array index equals the stage and each button's tag.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[] _btn = null;
public static int _c1 = 0;
public static int _c2 = 0;
public static int _c3 = 0;
public static int _c4 = 0;
public static boolean _animenu = false;
public static int _tema = 0;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _diag = null;
public static boolean _iesire = false;
public static boolean _ani = false;
public static int _wait = 0;
public static int _level = 0;
public static int _ang = 0;
public flm.b4a.animationplus.AnimationPlusWrapper _animplus = null;
public flm.b4a.animationplus.AnimationPlusWrapper _handplus = null;
public flm.b4a.accelerview.AcceleratedSurface _surface = null;
public static float _width = 0f;
public static float _height = 0f;
public static int _index = 0;
/**
 * Stage chosen from the level list, 0 to 3; it selects both the round type in _btn_right_click and
 * the _score entry that clicks change.
 */
public static int _stage = 0;
public flm.b4a.animationplus.AnimationSet[] _animaset = null;
public flm.b4a.animationplus.AnimationPlusWrapper[] _a1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfo = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[] _bmppic = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _fish = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _stone1 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _stonec = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_left = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_right = null;
public anywheresoftware.b4a.objects.HorizontalScrollViewWrapper _scrol_w = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_bar = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_menu = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_task = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_task = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _fish1 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _fish2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_limba = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spin_limba = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_limba = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_target = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_mask = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_mask = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_hand = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_levels = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrol_levels = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_tampon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_rate = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_reset = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_share = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_dunken = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_bar = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpframe = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpframe2 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpplay = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpplaylock = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_bar2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlintro = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_promo = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _logo = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_h = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmplogo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_pub = null;
public httputils2service _httputils2service = null;

/**
 * Runs _process_globals of this class and of the HTTP service once per process. The flag is set
 * before the calls, so if one throws the error is rethrown unchecked and later calls skip
 * initialization rather than retry.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        _process_globals();
		        httputils2service._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
private static boolean processGlobalsRun = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Set before the layout wait so that WaitForLayout and afterFirstLayout can tell whether
        // this instance is still the current one.
        mostCurrent = this;
		// The first creation in the process builds processBA and records the display density; any
		// later creation instead finishes an older instance that paused without finishing.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ro.jalranex.feelme", "ro.jalranex.feelme.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (main).");
               p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features and flags are applied before setContentView below; Android rejects
		// requestFeature once content has been added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
   
        // Drops the old activity BA reference, so nothing reaches a BA of a destroyed instance
        // before afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // activity_create needs real view sizes, so it is deferred to WaitForLayout. The runnable
        // is handed to the starter helper, and it is posted here after 5 ms only when
        // startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls until the root layout has been measured, then fixes its layout params to the measured
	 * size and calls afterFirstLayout once on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android has not laid out the view yet; the runnable reposts
			// itself every 5 ms until a size appears.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pinning the measured size keeps later getWidth and getHeight calls in the handlers
			// stable for the rest of the instance.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds this instance's BA and ActivityWrapper, runs process and activity globals, then
	 * raises activity_create followed by activity_resume. The globals must run first because
	 * activity_create uses the timers from _process_globals and the widget wrappers created in
	 * _globals.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current during the layout wait; the stale one then does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ro.jalranex.feelme", "ro.jalranex.feelme.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each layout load in a new instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode raises extra SHELL and CREATE events and rebinds the wrapper; in a normal run
        // this block is skipped.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ro.jalranex.feelme.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or be superseded, so the resume event is
		// raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the options menu is rebuilt through reflection, so items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when a handler for its
            // click exists; any reflection failure is printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each entry raises "<eventname>_click" in lower case, with the item title as the
			// sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}    @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the home button is handled here; it raises activity_actionbarhomeclick and consumes
        // the selection.
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
        }
        @Override
        public boolean onPrepareOptionsMenu(android.view.Menu menu) {
            super.onPrepareOptionsMenu(menu);
    		// Hooks may adjust the menu before display; the method always returns true so the menu
    		// can be shown.
    		processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    		return true;
    	    
    	}
    	 protected void onStart() {
    		 super.onStart();
    		 processBA.runHook("onstart", this, null);
    		 
    	}
    	 protected void onStop() {
    	    super.onStop();
    		processBA.runHook("onstop", this, null); 
           
       }
    	 public void onWindowFocusChanged(boolean hasFocus) {
    	       super.onWindowFocusChanged(hasFocus);
           // Focus changes are forwarded only when a matching handler exists, which avoids raising
           // an event nobody handles.
           if (processBA.subExists("activity_windowfocuschanged"))
               processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    	}
    	/**
    	 * Turns a menu click into a BA event raised from the UI thread and always reports the
    	 * click as consumed.
    	 */
    	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    		private final String eventName;
    		public B4AMenuItemsClickListener(String eventName) {
    			this.eventName = eventName;
    		}
    		public boolean onMenuItemClick(android.view.MenuItem item) {
    			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
    			return true;
    		}
    	}
        /**
         * Lets the runtime obtain the activity class for this module.
         */
        public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code. A null or true result consumes the key; a false
	 * result for Back finishes the activity; any other false lets Android handle the key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result, as when no handler value comes back, is treated as consumed.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int _keyCode, android.view.KeyEvent _event) {
        if (processBA.runHook("onkeyup", this, new Object[] {_keyCode, _event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, _keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(_keyCode, _event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent sees the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a destroyed instance is not finished again by a later onCreate.
		previousOne = null;
		processBA.runHook("ondestroy", this, null);
    }
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted resume event. It holds the target weakly and drops the event if a different instance
     * became current before the message ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result goes to processBA first, then to hooks, which receive only the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals to create the per-instance wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		    String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission with a granted flag. The
        // arrays are read pair by pair, so grantResults must be at least as long as permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * True only while an instance of this activity is current, that is between resume and pause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}

public static String _about_click() throws Exception{
return "";
}
/**
 * Builds the whole screen once per instance. It loads the "intro" layout, adds the drawing surface
 * and then "layout1", sizes and parks views, and loads bitmaps from assets. Each DoEvents followed
 * by BringToFront keeps the intro panel visible and repainted while the slower work continues.
 * Many panels are hidden by setting their left edge to the activity width and shown by setting it
 * to 0.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _mycd = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _b = null;
anywheresoftware.b4a.phone.Phone _ph = null;
// Stage-3 vibration sequence timer, 5000 ms; it is only enabled from _btn_right_click.
_timervibrate.Initialize(processBA,"timervibrate",(long)(5000));
// The intro timer ticks every 200 ms, and _timerlogo_tick hides the intro after five ticks, about
// one second.
_timerlogo.Initialize(processBA,"timerlogo",(long)(200));
mostCurrent._activity.LoadLayout("intro",mostCurrent.activityBA);
mostCurrent._pnlintro.SetLayout((int)(0),(int)(0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
_mycd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_mycd.Initialize(Common.Colors.White,Common.DipToCurrent((int)(0)));
mostCurrent._pnlintro.setBackground(_mycd.getObject());
mostCurrent._bmplogo.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"dankenmobile.png",Common.DipToCurrent((int)(200)),Common.DipToCurrent((int)(200)),Common.True));
mostCurrent._logo.setGravity(Common.Gravity.FILL);
mostCurrent._logo.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmplogo.getObject()));
// Centers the 200 dip logo: left = width/2 - 100 dip. For example, a 1080 px wide screen at
// density 3 gives 540 - 300 = 240 px.
mostCurrent._logo.setLeft((int) ((mostCurrent._activity.getWidth()/(double)2-Common.DipToCurrent((int)(200/(double)2)))));
mostCurrent._logo.setTop((int) ((mostCurrent._pnlintro.getHeight()/(double)2-Common.DipToCurrent((int)(200/(double)2)))));
// The "loading..." label sits 50 dip below the logo's bottom edge and spans the full width.
mostCurrent._lbl_promo.setTop((int) (mostCurrent._logo.getTop()+mostCurrent._logo.getHeight()+Common.DipToCurrent((int)(50))));
mostCurrent._lbl_promo.setWidth(mostCurrent._activity.getWidth());
mostCurrent._lbl_promo.setTextColor(Common.Colors.LightGray);
mostCurrent._lbl_promo.setTextSize((float)(14));
mostCurrent._lbl_promo.setText(BA.ObjectToCharSequence("loading..."));
mostCurrent._lbl_promo.setGravity(Common.Gravity.CENTER);
_pescuit.Initialize(processBA,"pescuit",(long)(100));
_exitpol.Initialize(processBA,"exitpol",(long)(100));
// The accelerated surface fills the screen; only its Touch event does work (see _surface_touch).
mostCurrent._surface.Initialize(mostCurrent.activityBA,"Surface",Common.True);
mostCurrent._surface.setColor(Common.Colors.DarkGray);
mostCurrent._activity.setColor(Common.Colors.Black);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._surface.getObject()),(int)(0),(int)(0),Common.PerXToCurrent((float)(100),mostCurrent.activityBA),Common.PerYToCurrent((float)(100),mostCurrent.activityBA));
// layout1 is loaded after the surface is added, so its views are children added later and stack
// above the surface.
mostCurrent._activity.LoadLayout("layout1",mostCurrent.activityBA);
// Theme blue, reused for the task strip, the level panel and the letter color on the target.
_tema = Common.Colors.ARGB((int)(255),(int)(9),(int)(137),(int)(209));
mostCurrent._pnlintro.BringToFront();
Common.DoEvents();
_mp.Initialize();
// pnl_target covers the whole activity; _btn_right_click draws each round's target on its canvas,
// and _surface_touch samples that bitmap.
mostCurrent._pnl_target.SetLayout((int)(0),(int)(0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
// _c1 to _c4 are per-position letter colors used by _buttontag1 for buttons 1 to 4, independent of
// which one is correct.
_c1 = Common.Colors.ARGB((int)(255),(int)(255),(int)(244),(int)(0));
_c2 = Common.Colors.ARGB((int)(255),(int)(127),(int)(255),(int)(0));
_c3 = Common.Colors.ARGB((int)(255),(int)(8),(int)(138),(int)(210));
_c4 = Common.Colors.ARGB((int)(255),(int)(245),(int)(2),(int)(1));
mostCurrent._fish.InitializeSample(Common.File.getDirAssets(),"fish.png",Common.DipToCurrent((int)(50)),Common.DipToCurrent((int)(50)));
mostCurrent._fish.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"fish.png",Common.DipToCurrent((int)(50)),Common.DipToCurrent((int)(50)),Common.True));
mostCurrent._fish1.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"fish1.png",Common.DipToCurrent((int)(50)),Common.DipToCurrent((int)(50)),Common.True));
mostCurrent._fish2.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"fish2.png",Common.DipToCurrent((int)(50)),Common.DipToCurrent((int)(50)),Common.True));
mostCurrent._stone1.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"stone_r.png",Common.DipToCurrent((int)(100)),Common.DipToCurrent((int)(200)),Common.True));
// Bottom strip of 70 dip. Its left, top and height are set again below, so the final top is
// activity height minus strip height.
mostCurrent._pnl_task.SetLayout((int)(0),(int)(mostCurrent._activity.getHeight()-Common.DipToCurrent((int)(70))),mostCurrent._activity.getWidth(),Common.DipToCurrent((int)(70)));
mostCurrent._pnl_task.setWidth(mostCurrent._activity.getWidth());
mostCurrent._pnl_task.setLeft((int)(0));
mostCurrent._pnl_task.setTop((int)(mostCurrent._activity.getHeight()-mostCurrent._pnl_task.getHeight()));
mostCurrent._bmpplay.InitializeSample(Common.File.getDirAssets(),"play.png",Common.DipToCurrent((int)(160)),Common.DipToCurrent((int)(50)));
mostCurrent._bmpplaylock.InitializeSample(Common.File.getDirAssets(),"playlock.png",Common.DipToCurrent((int)(160)),Common.DipToCurrent((int)(50)));
mostCurrent._pnl_bar.SetLayout((int)(0),(int)(0),mostCurrent._activity.getWidth(),Common.DipToCurrent((int)(80)));
mostCurrent._pnl_bar.setColor(Common.Colors.Transparent);
mostCurrent._pnl_bar2.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._pnl_bar2.getWidth()/(double)2));
mostCurrent._lbl_task.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._lbl_task.setTextSize((float)(30));
mostCurrent._lbl_task.setGravity(Common.Gravity.CENTER);
mostCurrent._lbl_task.setLeft((int) (mostCurrent._pnl_task.getWidth()/(double)2-mostCurrent._lbl_task.getWidth()/(double)2));
mostCurrent._lbl_task.setTypeface(Common.Typeface.DEFAULT_BOLD);
mostCurrent._lbl_task.setTextColor(Common.Colors.White);
mostCurrent._btn_right.setHeight(Common.DipToCurrent((int)(50)));
mostCurrent._btn_right.setWidth(Common.DipToCurrent((int)(150)));
mostCurrent._btn_right.setTextSize((float)(30));
mostCurrent._pnl_task.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._pnl_task.setColor(_tema);
mostCurrent._btn_right.setLeft((int)(mostCurrent._pnl_task.getWidth()-mostCurrent._btn_right.getWidth()-Common.DipToCurrent((int)(10))));
mostCurrent._btn_left.setLeft(mostCurrent._activity.getWidth());
mostCurrent._btn_right.setTop((int) (mostCurrent._pnl_task.getHeight()/(double)2-mostCurrent._btn_right.getHeight()/(double)2));
mostCurrent._btn_left.setTop((int)(0));
mostCurrent._pnlintro.BringToFront();
Common.DoEvents();
// The normal and pressed frames are scaled to btn_right's size, so they must load after its width
// and height are set above.
mostCurrent._bmpframe.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"frame.png",mostCurrent._btn_right.getWidth(),mostCurrent._btn_right.getHeight(),Common.True));
mostCurrent._bmpframe2.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"frame2.png",mostCurrent._btn_right.getWidth(),mostCurrent._btn_right.getHeight(),Common.True));
mostCurrent._btn_right.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpframe.getObject()));
// The score label takes the left half of the strip, with the theme color as background.
mostCurrent._lbl_task.setWidth((int) ((mostCurrent._activity.getWidth()/(double)2)));
mostCurrent._lbl_task.setLeft((int)(0));
mostCurrent._btn_left.setLeft(mostCurrent._activity.getWidth());
mostCurrent._lbl_task.setColor(_tema);
mostCurrent._button1.setWidth(Common.DipToCurrent((int)(70)));
mostCurrent._button1.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._button2.setWidth(Common.DipToCurrent((int)(70)));
mostCurrent._button2.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._button3.setWidth(Common.DipToCurrent((int)(70)));
mostCurrent._button3.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._button4.setWidth(Common.DipToCurrent((int)(70)));
mostCurrent._button4.setHeight(Common.DipToCurrent((int)(70)));
mostCurrent._pnl_bar.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._pnl_bar.getWidth()/(double)2));
// The mask is full screen but parked off screen to the right; _btn_right_click moves it to 0 on
// higher levels, and _animate_me slides it away.
mostCurrent._pnl_mask.SetLayout((int)(0),(int)(0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
mostCurrent._pnl_mask.setLeft(mostCurrent._activity.getWidth());
mostCurrent._pnl_levels.setTop((int)(0));
// The level panel is three screens wide and starts at left = -width, which still covers the
// visible area. The key and menu handlers test left == -width for "list shown" and left == width
// for "list hidden".
mostCurrent._pnl_levels.setWidth(mostCurrent._activity.getWidth()*3);
mostCurrent._pnl_levels.setHeight(mostCurrent._activity.getHeight());
mostCurrent._pnl_levels.setLeft(-mostCurrent._activity.getWidth());
mostCurrent._pnl_levels.setColor(_tema);
mostCurrent._pnl_tampon.SetLayout(mostCurrent._activity.getWidth(),(int)(0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
mostCurrent._label1.setWidth(mostCurrent._activity.getWidth());
mostCurrent._label1.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(100))));
mostCurrent._label1.setLeft((int)(Common.DipToCurrent((int)(50))));
// The title height is a quarter of its width; for example 1080 - 300 = 780 px gives 195 px at
// density 3.
mostCurrent._label1.setHeight((int) (mostCurrent._label1.getWidth()/(double)4));
mostCurrent._label1.setText(BA.ObjectToCharSequence("Touch and find"));
mostCurrent._btn_menu.setWidth(Common.DipToCurrent((int)(80)));
mostCurrent._btn_menu.setHeight(Common.DipToCurrent((int)(40)));
// Left = width - 40 dip leaves half of the 80 dip menu button off screen.
mostCurrent._btn_menu.setLeft(mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(40)));
mostCurrent._btn_menu.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmapSample(Common.File.getDirAssets(),"menu.png",mostCurrent._btn_menu.getWidth(),mostCurrent._btn_menu.getHeight()).getObject()));
mostCurrent._btn_hand.setLeft(mostCurrent._activity.getWidth());
mostCurrent._scrol_levels.setWidth(mostCurrent._activity.getWidth());
mostCurrent._scrol_levels.setHeight((int) (mostCurrent._activity.getHeight()-mostCurrent._label1.getHeight()));
mostCurrent._btn_pub.setHeight(Common.DipToCurrent((int)(50)));
mostCurrent._btn_pub.setWidth(Common.DipToCurrent((int)(320)));
// The level scroll view starts below the title, the 50 dip promo button and a 20 dip gap.
mostCurrent._scrol_levels.setTop((int) (mostCurrent._label1.getHeight()+mostCurrent._btn_pub.getHeight()+Common.DipToCurrent((int)(20))));
_b = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// One rounded drawable is shared by the four menu buttons: white fill, 5 dip corners, 3 dip
// dark-gray border.
_b.Initialize2(Common.Colors.White,Common.DipToCurrent((int)(5)),Common.DipToCurrent((int)(3)),Common.Colors.DarkGray);
mostCurrent._btn_rate.setText(BA.ObjectToCharSequence("RATE"));
mostCurrent._btn_rate.setTextColor(Common.Colors.DarkGray);
mostCurrent._btn_rate.setBackground(_b.getObject());
mostCurrent._btn_rate.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(50))));
mostCurrent._btn_rate.setLeft((int)(Common.DipToCurrent((int)(25))));
mostCurrent._btn_rate.setTextSize((float)(22));
mostCurrent._btn_rate.setTypeface(Common.Typeface.SERIF);
mostCurrent._btn_reset.setText(BA.ObjectToCharSequence("RESET SCORE"));
mostCurrent._btn_reset.setTextColor(Common.Colors.DarkGray);
mostCurrent._btn_reset.setBackground(_b.getObject());
mostCurrent._btn_reset.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(50))));
mostCurrent._btn_reset.setLeft((int)(Common.DipToCurrent((int)(25))));
mostCurrent._btn_reset.setTextSize((float)(22));
mostCurrent._btn_reset.setTypeface(Common.Typeface.SERIF);
mostCurrent._btn_share.setText(BA.ObjectToCharSequence("SHARE"));
mostCurrent._btn_share.setTextColor(Common.Colors.DarkGray);
mostCurrent._btn_share.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(50))));
mostCurrent._btn_share.setLeft((int)(Common.DipToCurrent((int)(25))));
mostCurrent._btn_share.setTextSize((float)(22));
mostCurrent._btn_share.setTypeface(Common.Typeface.SERIF);
mostCurrent._btn_share.setBackground(_b.getObject());
mostCurrent._btn_dunken.setText(BA.ObjectToCharSequence("MORE APPS"));
mostCurrent._btn_dunken.setTextColor(Common.Colors.DarkGray);
mostCurrent._btn_dunken.setWidth((int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(50))));
mostCurrent._btn_dunken.setLeft((int)(Common.DipToCurrent((int)(25))));
mostCurrent._btn_dunken.setTextSize((float)(22));
mostCurrent._btn_dunken.setTypeface(Common.Typeface.SERIF);
mostCurrent._btn_dunken.setBackground(_b.getObject());
mostCurrent._img_bar.setWidth(mostCurrent._activity.getWidth());
mostCurrent._img_bar.setHeight(Common.DipToCurrent((int)(3)));
mostCurrent._img_bar.setTop((int) (mostCurrent._pnl_bar.getHeight()-mostCurrent._img_bar.getHeight()));
mostCurrent._img_bar.setLeft((int)(0));
// A 3 dip border image spans the bottom edge of the top bar.
mostCurrent._img_bar.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"border.png",mostCurrent._img_bar.getWidth(),mostCurrent._img_bar.getHeight(),Common.True));
mostCurrent._pnl_limba.setLeft(mostCurrent._activity.getWidth());
mostCurrent._pnl_bar.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._pnl_bar.getWidth()/(double)2));
mostCurrent._pnlintro.BringToFront();
Common.DoEvents();
_ph = new anywheresoftware.b4a.phone.Phone();
// Only devices reporting SDK above 14 turn on the pulsing play buttons.
if (_ph.getSdkVersion()>14) { 
_hard = Common.True;
 };
// Styles the promo button and may start the remote query that fills _pub.
_get_pub();
return "";
}
/**
 * Handles Back only. If the language panel is open it is closed. While a round is shown (level
 * panel at +width) the list is rebuilt, moved back to -width and pulsed again, and the key is
 * consumed. On the list itself the activity is finished and false is returned, so HandleKeyDelayed
 * also finishes. Other keys return false for default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._pnl_limba.getLeft()==0) { 
mostCurrent._pnl_limba.setLeft(mostCurrent._activity.getWidth());
 };
if (mostCurrent._pnl_levels.getLeft()==mostCurrent._activity.getWidth()) { 
_afisare_levels();
mostCurrent._pnl_levels.setLeft(-mostCurrent._activity.getWidth());
mostCurrent._pnl_levels.BringToFront();
if (_hard) { 
_animate_btn();
 };
return Common.True;
 };
mostCurrent._activity.Finish();
};
return false;
}
/**
 * Stops the timers, writes the level and all four scores to internal storage, and stops surface
 * drawing, so the values survive process death.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
int _i = 0;
_timerlogo.setEnabled(Common.False);
_exitpol.setEnabled(Common.False);
_exitpol.setEnabled(Common.False);
_timervibrate.setEnabled(Common.False);
Common.File.WriteString(Common.File.getDirInternal(),"level.txt",BA.NumberToString(_level));
{
final int step17 = 1;
final int limit17 = (int) (_score.length-1);
// Writes score0.txt to score3.txt as decimal text, one file per _score entry.
for (_i = (int) (0); (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17))) {
Common.File.WriteString(Common.File.getDirInternal(),"score"+BA.NumberToString(_i)+".txt",BA.NumberToString(_score[_i]));
 }
};
mostCurrent._surface.StopRegularDraw();
return "";
}
/**
 * Loads level.txt and score0.txt to score3.txt, creating any missing file with 0, then refreshes
 * the score label and level list, starts surface updates and restarts the intro timer. Stored
 * values are parsed as doubles and truncated, so text such as "12.0" still loads as 12.
 */
public static String  _activity_resume() throws Exception{
int _i = 0;
if (Common.File.Exists(Common.File.getDirInternal(),"level.txt")==Common.False) { 
_level = (int) (0);
Common.File.WriteString(Common.File.getDirInternal(),"level.txt",BA.NumberToString(0));
 }else {
_level = (int)(Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"level.txt")));
 };
{
final int step9 = 1;
final int limit9 = (int) (_score.length-1);
for (_i = (int) (0); (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))) {
if (Common.File.Exists(Common.File.getDirInternal(),"score"+BA.NumberToString(_i)+".txt")==Common.False) { 
_score[_i] = (long) (0);
Common.File.WriteString(Common.File.getDirInternal(),"score"+BA.NumberToString(_i)+".txt",BA.NumberToString(0));
 }else {
_score[_i] = (long)(Double.parseDouble(Common.File.ReadString(Common.File.getDirInternal(),"score"+BA.NumberToString(_i)+".txt")));
Common.LogImpl("3196633",BA.NumberToString(_score[_i]),0);
 };
 }
};
// _stage is 0 on first start because _globals resets it, so this shows the first stage's score.
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
_afisare_levels();
mostCurrent._pnl_levels.BringToFront();
mostCurrent._pnlintro.BringToFront();
Common.DoEvents();
// Update and draw events fire every 16 ms, roughly 60 per second.
mostCurrent._surface.StartRegularUpdateAndDraw(mostCurrent.activityBA,(int)(16));
// Without a vibrator the game gives no feedback, so a modal message asks the user to enable it.
if (_hasvibrator()==Common.False) { 
Common.Msgbox(BA.ObjectToCharSequence("Please enable phone vibrations and restart app again"),BA.ObjectToCharSequence("App features support"),mostCurrent.activityBA);
 };
if (_hard) { 
_animate_btn();
 };
// Restarting the count lets the intro timer run its five ticks again.
_logoindex = (int) (0);
_timerlogo.setEnabled(Common.True);
return "";
}
/**
 * Rebuilds the level list from scratch on every call: removes old views and then, for each stage,
 * adds a panel holding a title, a 0 to 100 progress bar set from the score, and a PLAY button. For
 * example, at 1080 px and density 3, each panel is 1020 x 510 px at x = 30, with tops at 15, 585,
 * 1155 and 1725, and the scroll height ends at 2295.
 */
public static String  _afisare_levels() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panelfirst = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
de.torviro.NumberProgressBarWrapper _progress1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
int _spacing = 0;
int _width = 0;
int _y = 0;
int _i = 0;
_spacing = Common.DipToCurrent((int)(5));
// panels are stacked vertically starting at the spacing offset
_y = _spacing;
mostCurrent._scrol_levels.getPanel().RemoveAllViews();
mostCurrent._scrol_levels.getPanel().setColor(Common.Colors.White);
mostCurrent._scrol_levels.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"back.png",mostCurrent._pnl_levels.getWidth(),mostCurrent._pnl_levels.getHeight(),Common.True));
mostCurrent._scrol_levels.getPanel().setColor(Common.Colors.Transparent);
// Panels are 20 dip narrower than the screen, leaving 10 dip each side, and their height is half
// their width.
_width = (int) (mostCurrent._activity.getWidth()-Common.DipToCurrent((int)(20)));
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.setObject(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"panel.png",_width,(int) (_width/(double)2),Common.True));
{
final int step17 = 1;
final int limit17 = (int) (_score.length-1);
for (_i = (int) (0); (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((int)(0 + _i + step17))) {
_panelfirst = new anywheresoftware.b4a.objects.PanelWrapper();
_panelfirst.Initialize(mostCurrent.activityBA,"");
mostCurrent._scrol_levels.getPanel().AddView((android.view.View)(_panelfirst.getObject()),Common.DipToCurrent((int)(10)),_y,_width,(int) (_width/(double)2));
_panelfirst.SetBackgroundImageNew((android.graphics.Bitmap)(_bmp.getObject()));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_panelfirst.AddView((android.view.View)(_lbl.getObject()),Common.DipToCurrent((int)(15)),Common.DipToCurrent((int)(10)),(int) (_panelfirst.getWidth()-Common.DipToCurrent((int)(30))),Common.DipToCurrent((int)(40)));
// Titles exist only for indices 0 to 3, which matches the four-entry _score.
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0: {
_lbl.setText(BA.ObjectToCharSequence("Level 1"));
 break; }
case 1: {
_lbl.setText(BA.ObjectToCharSequence("Level 2"));
 break; }
case 2: {
_lbl.setText(BA.ObjectToCharSequence("Level 3"));
 break; }
case 3: {
_lbl.setText(BA.ObjectToCharSequence("Level 4"));
 break; }
}
;
_lbl.setGravity(Common.Gravity.LEFT);
_lbl.setTextColor(Common.Colors.White);
_lbl.setColor(Common.Colors.Transparent);
_lbl.setTextSize((float)(25));
_lbl.setTypeface(Common.Typeface.SERIF);
_progress1 = new de.torviro.NumberProgressBarWrapper();
_progress1.Initialize(processBA,"");
_progress1.AddToParent((android.view.ViewGroup)(_panelfirst.getObject()),Common.DipToCurrent((int)(15)),Common.DipToCurrent((int)(60)),(int) (_panelfirst.getWidth()-Common.DipToCurrent((int)(30))),Common.DipToCurrent((int)(50)));
_progress1.setTop((int) (_panelfirst.getHeight()-_progress1.getHeight()-Common.DipToCurrent((int)(5))));
_progress1.incrementProgressBy((int)(0));
_progress1.setProgressTextColor(Common.Colors.White);
_progress1.setReachedBarColor(Common.Colors.LightGray);
_progress1.setUnreachedBarColor(Common.Colors.LightGray);
_progress1.setUnreachedBarHeight((int) (Common.DipToCurrent((int)(2))));
_progress1.setReachedBarHeight((int) (Common.DipToCurrent((int)(10))));
_progress1.setProgressTextSize((float)(30));
_progress1.setPrefix("%");
_progress1.setSuffix("");
// Scores above 100 exceed the bar's maximum; a failure in setProgress is caught and reported as a
// toast naming the stage index.
_progress1.setMax((int) (100));
try {
_progress1.setProgress((int) (_score[_i]));
 } 
       catch (Exception e76) {
			processBA.setLastException(e76);
Common.ToastMessageShow(BA.ObjectToCharSequence("error srore"+BA.NumberToString(_i)),Common.True);
 };
Common.DoEvents();
// The wrapper in _btn is rebound to a freshly created button on each rebuild, so _animate_btn
// always targets the current views; its click raises playpic_click.
mostCurrent._btn[_i].Initialize(mostCurrent.activityBA,"playpic");
// Horizontal position = panel width/2 - 75 dip, which centers a 150 dip button; the top is then
// recomputed to center it vertically.
_panelfirst.AddView((android.view.View)(mostCurrent._btn[_i].getObject()),(int) (_panelfirst.getWidth()/(double)2-Common.DipToCurrent((int)(80))+Common.DipToCurrent((int)(5))),Common.DipToCurrent((int)(160)),Common.DipToCurrent((int)(160-10)),Common.DipToCurrent((int)(60)));
mostCurrent._btn[_i].setTop((int) ((_panelfirst.getHeight()/(double)2-mostCurrent._btn[_i].getHeight()/(double)2)));
// The tag stores the stage index; _playpic_click reads it back to set _stage.
mostCurrent._btn[_i].setTag((Object)(_i));
mostCurrent._btn[_i].setText(BA.ObjectToCharSequence("PLAY"));
mostCurrent._btn[_i].SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpplay.getObject()));
mostCurrent._btn[_i].setTypeface(Common.Typeface.SERIF);
mostCurrent._btn[_i].setTextSize((float)(25));
mostCurrent._btn[_i].setTextColor(Common.Colors.Black);
if (_i==0) { 
mostCurrent._btn[_i].SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpplay.getObject()));
 }else {
try {
mostCurrent._btn[_i].SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpplay.getObject()));
 } 
       catch (Exception e114) {
			processBA.setLastException(e114);
mostCurrent._btn[_i].SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpplay.getObject()));
 };
 };
// Each panel is followed by a 20 dip gap.
_y = (int) (_y+_panelfirst.getHeight()+Common.DipToCurrent((int)(20)));
 }
};
mostCurrent._scrol_levels.getPanel().setHeight(_y);
return "";
}
/**
 * Scans the rows of the parsed JSON array, each a map with id, destination, source and text. The
 * first row whose source equals this package sets _pub to its destination and puts its text on the
 * promo button after the icon glyph; later rows are ignored. With no match, _pub and the button
 * stay unchanged.
 */
public static String  _afisare_pub(anywheresoftware.b4a.objects.collections.List _res) throws Exception{
int _i = 0;
Map _row = null;
int _id = 0;
String _destination = "";
String _source = "";
String _text = "";
{
final int step2 = 1;
final int limit2 = (int) (_res.getSize()-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
_row = new Map();
_row.setObject((Map.MyMap) (_res.Get(_i)));
_id = (int) (BA.ObjectToNumber(_row.Get((Object)("id"))));
_destination = BA.ObjectToString(_row.Get((Object)("destination")));
_source = BA.ObjectToString(_row.Get((Object)("source")));
_text = BA.ObjectToString(_row.Get((Object)("text")));
if ((_source).equals("ro.jalranex.feelme")) { 
_pub = _destination;
Common.LogImpl("34587545",_pub,0);
mostCurrent._btn_pub.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr((int) (0xf0a1)))+"  "+_text));
break;
 };
 };
 };
return "";
}
public static String  _afisare_w() throws Exception{
return "";
}
/**
 * End event of the pulse animations; the event name is "Anim1" followed by the button index.
 */
public static String  _anim1_animationend() throws Exception{
Common.LogImpl("31048577","End of Anim1",0);
return "";
}
/**
 * Moves the level panel to 100 dip.
 */
public static String  _animate_back() throws Exception{
Common.DoEvents();
mostCurrent._pnl_levels.setLeft(Common.DipToCurrent((int)(100)));
return "";
}
/**
 * Starts a pulsing 0.8 to 1.0 scale animation, 1200 ms, repeating forever in reverse, on play
 * buttons 0 to 3. Button 0 always pulses; button i pulses only if _score[i-1] is above _prag and
 * the button exists. For example, scores {35, 10, 0, 0} with _prag 30 pulse buttons 0 and 1 only.
 */
public static String  _animate_btn() throws Exception{
int _i = 0;
{
final int step2 = 1;
final int limit2 = (int) (3);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
try {
if (_i==0) { 
mostCurrent._a1[_i].InitializeScaleCenter(mostCurrent.activityBA,"Anim1"+BA.NumberToString(_i),(float) (0.8),(float) (0.8),(float) (1),(float) (1),(android.view.View)(mostCurrent._btn[_i].getObject()));
mostCurrent._a1[_i].setRepeatCount((int) (-1));
mostCurrent._a1[_i].setRepeatMode(mostCurrent._a1[_i].REPEAT_REVERSE);
// The same AnimationSet slot is reinitialized for every button, and each Start attaches it to one
// button's view.
mostCurrent._animaset[(int) (0)].Initialize(Common.False);
mostCurrent._animaset[(int) (0)].AddAnimation(mostCurrent._a1[_i]);
mostCurrent._animaset[(int) (0)].setDuration((long) (1200));
mostCurrent._animaset[(int) (0)].setPersistAfter(Common.True);
mostCurrent._animaset[(int) (0)].Start((android.view.View)(mostCurrent._btn[_i].getObject()));
 }else if(_score[(int) (_i-1)]>_prag && mostCurrent._btn[_i].IsInitialized()) { 
mostCurrent._a1[_i].InitializeScaleCenter(mostCurrent.activityBA,"Anim1"+BA.NumberToString(_i),(float) (0.8),(float) (0.8),(float) (1),(float) (1),(android.view.View)(mostCurrent._btn[_i].getObject()));
mostCurrent._a1[_i].setRepeatCount((int) (-1));
mostCurrent._a1[_i].setRepeatMode(mostCurrent._a1[_i].REPEAT_REVERSE);
mostCurrent._animaset[(int) (0)].Initialize(Common.False);
mostCurrent._animaset[(int) (0)].AddAnimation(mostCurrent._a1[_i]);
mostCurrent._animaset[(int) (0)].setDuration((long) (1200));
mostCurrent._animaset[(int) (0)].setPersistAfter(Common.True);
mostCurrent._animaset[(int) (0)].Start((android.view.View)(mostCurrent._btn[_i].getObject()));
 };
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
 };
 }
};
return "";
}
/**
 * Reward effect after a correct answer: slides the mask one screen width to the right with a
 * bounce over 2000 ms and plays bonus.mp3. _ani stays true until _animplus_animationend, which
 * blocks round generation in _btn_right_click. Any failure is recorded and the effect is skipped.
 */
public static String  _animate_me() throws Exception{
try {
mostCurrent._animplus.InitializeTranslate(mostCurrent.activityBA,"AnimPlus",(float) (0),(float) (0),(float) (mostCurrent._activity.getWidth()),(float) (0));
if (mostCurrent._animplus.IsInitialized()) { 
Common.LogImpl("32752521","animplus is initialised",0);
mostCurrent._animplus.SetInterpolatorWithParam(mostCurrent._animplus.INTERPOLATOR_BOUNCE,(float) (3));
mostCurrent._animplus.setDuration((long) (2000));
// Stopping any running animation on the mask and invalidating first lets a new slide start from a
// clean state.
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._pnl_mask.getObject()));
mostCurrent._activity.Invalidate();
mostCurrent._animplus.Start((android.view.View)(mostCurrent._pnl_mask.getObject()));
_ani = Common.True;
 };
_mp.Load(Common.File.getDirAssets(),"bonus.mp3");
_mp.Play();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
 };
return "";
}
/**
 * End of the menu slide; the translated panel is left at 0 permanently, so it no longer depends on
 * the animation's final transform.
 */
public static String  _animate_menu_animationend() throws Exception{
mostCurrent._pnl_levels.setLeft((int)(0));
return "";
}
/**
 * End of the reward slide: parks the mask off screen, clears _ani and immediately generates the
 * next round.
 */
public static String  _animplus_animationend() throws Exception{
mostCurrent._pnl_mask.setLeft(mostCurrent._activity.getWidth());
_ani = Common.False;
_btn_right_click();
return "";
}
/**
 * Opens the store page for the app id found in _pub, or a publisher search when _pub is empty,
 * then thanks the user.
 */
public static String  _btn_dunken_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
String _url = "";
if (_pub.length()>0) { 
_url = "market://details?id="+_pub;
 }else {
_url = "market://search?q=pub: Example Studio";
 };
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,_url);
Common.StartActivity(processBA,(Object)(_i.getObject()));
Common.ToastMessageShow(BA.ObjectToCharSequence("Thank you!"),Common.True);
return "";
}
public static String  _btn_hand_click() throws Exception{
return "";
}
public static String  _btn_left_click() throws Exception{
return "";
}
/**
 * Toggles the level list. When it sits at -width it slides right by one width over 500 ms, and
 * _animate_menu_animationend then fixes it at 0; in any other position it jumps back to -width.
 */
public static String  _btn_menu_click() throws Exception{
mostCurrent._animplus.InitializeTranslate(mostCurrent.activityBA,"animate_menu",(float) (0),(float) (0),(float) (mostCurrent._activity.getWidth()),(float) (0));
if (mostCurrent._pnl_levels.getLeft()==-mostCurrent._activity.getWidth()) { 
if (mostCurrent._animplus.IsInitialized()) { 
mostCurrent._animplus.SetInterpolatorWithParam(mostCurrent._animplus.INTERPOLATOR_ACCELERATE,(float) (3));
mostCurrent._animplus.setDuration((long) (500));
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._pnl_levels.getObject()));
mostCurrent._activity.Invalidate();
mostCurrent._animplus.Start((android.view.View)(mostCurrent._pnl_levels.getObject()));
_animenu = Common.True;
 };
 }else {
mostCurrent._pnl_levels.setLeft(-mostCurrent._activity.getWidth());
 };
return "";
}
/**
 * Records a click through the remote query service with the current date and the device language,
 * then opens the same store target as _btn_dunken_click. Single quotes in the language name are
 * doubled so it stays inside its SQL string literal. The "click" job has no case in _jobdone
 * beyond logging.
 */
public static String  _btn_pub_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
String _url = "";
_executeremotequery("INSERT INTO `analitic` (`id`, `source`, `date`, `language`) VALUES (NULL, 'ro.jalranex.feelme', '"+DateTime.Date(DateTime.getNow())+"', '"+_getdefaultlanguage().replace("'","''")+"');","click");
_url = "";
if (_pub.length()>0) { 
_url = "market://details?id="+_pub;
 }else {
_url = "market://search?q=pub: Example Studio";
 };
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,_url);
Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
public static String  _btn_rate_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
// Writes a marker file before opening this app's own store page.
Common.File.WriteString(Common.File.getDirInternal(),"rated.txt","rated");
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,"market://details?id=ro.jalranex.feelme");
Common.StartActivity(processBA,(Object)(_i.getObject()));
Common.ToastMessageShow(BA.ObjectToCharSequence("Thank you!"),Common.True);
return "";
}
/**
 * Asks with a blocking dialog. Only the positive answer deletes the score files, zeroes the scores
 * and level, writes level.txt as 0 and rebuilds the list; any other answer changes nothing.
 */
public static String  _btn_reset_click() throws Exception{
int _r = 0;
int _i = 0;
_r = 0;
_r = Common.Msgbox2(BA.ObjectToCharSequence("Would you like to app score ?"),BA.ObjectToCharSequence("Score reset"),"YES","","NO",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA);
switch (BA.switchObjectToInt(_r,Common.DialogResponse.POSITIVE)) {
case 0: {
{
final int step2 = 1;
final int limit2 = (int) (_score.length-1);
for (_i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2))) {
try {
// Deleting and zeroing are guarded per index, so one failed delete does not stop the others.
Common.File.Delete(Common.File.getDirInternal(),"score"+BA.NumberToString(_i)+".txt");
_score[_i] = (long) (0);
 } 
       catch (Exception e6) {
			processBA.setLastException(e6);
 };
 }
};
_level = (int) (0);
Common.File.WriteString(Common.File.getDirInternal(),"level.txt",BA.NumberToString(0));
_afisare_levels();
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Builds a round. It advances _level, chooses the correct button position 0 to 3, sets _token and
 * the button faces for the stage, then paints the target on pnl_target. On levels above 2 the mask
 * covers the target so it must be found by touch alone; lower levels outline it in red. Stage 0
 * levels 0 and 1 also run the hand tutorial. The whole build is skipped while the reward animation
 * runs.
 */
public static String  _btn_right_click() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpx = null;
int _pz = 0;
String _str = "";
float _right = 0f;
float _top = 0f;
float _bottom = 0f;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectc = null;
int _textsize = 0;
int _size = 0;
mostCurrent._btn_right.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpframe.getObject()));
if (_ani==Common.False) { 
// With _maxlevel 42: level 5 becomes 6 and level 41 becomes 42; level 42 exceeds 41, so a random
// level 1 to 41 follows. Level 0 is left here and raised to 1 at the end of the method.
if (_level<=_maxlevel-1 && _level!=0) { 
_level = (int) (_level+1);
 }else if(_level>_maxlevel-1) { 
_level = (int) (Common.Rnd(1,_maxlevel));
 };
// The correct answer's position; Rnd's upper bound is exclusive, giving 0 to 3.
_pz = (int) (Common.Rnd(0,4));
switch (_stage) {
case 0: {
// Stage 0 uses the level number as the picture id.
_token = BA.NumberToString(_level);
_buttontag(BA.NumberToString(_pz),_token);
 break; }
case 1: {
// Stage 1 draws one of the 22 letters in this alphabet, upper-cased, at a random index.
_str = "abcdefghiklmnoprstuvxz";
_str = _str.toUpperCase();
_token = BA.ObjectToString(_str.charAt(Common.Rnd(0,_str.length())));
_buttontag1(BA.NumberToString(_pz),_token);
 break; }
case 2: {
// Stage 2 draws a flag id from 1 to 24.
_token = BA.NumberToString(Common.Rnd(1,_maxflag));
_buttontag_flag(BA.NumberToString(_pz),_token);
 break; }
case 3: {
// Stage 3 builds no buttons; each round adds a point and arms the vibration timer, whose pattern
// depends on the resulting score.
_score[_stage] = (long) (_score[_stage]+1);
_timervibrate.setEnabled(Common.True);
 break; }
}
;
_bmpx = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// square target area centered vertically, as wide as the screen
_right = mostCurrent._activity.getWidth();
// The target square is as wide as the screen and vertically centered. For a 1080 x 1920 screen,
// top = 960 - 540 = 420 and bottom = 1500.
_top = (float) (mostCurrent._activity.getHeight()/(double)2-mostCurrent._activity.getWidth()/(double)2);
_bottom = (float) (mostCurrent._activity.getHeight()/(double)2+mostCurrent._activity.getWidth()/(double)2);
mostCurrent._c.Initialize((android.view.View)(mostCurrent._pnl_target.getObject()));
// The whole panel is cleared to white; _surface_touch ignores white and red pixels, so only the
// drawn target triggers vibration.
mostCurrent._c.DrawColor(Common.Colors.White);
_rectc = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rectc.Initialize((int) (0),(int) (_top),(int) (_right),(int) (_bottom));
// The canvas is bound to pnl_target again because the stage 1 button drawing rebinds _c to the
// answer buttons; after this line _c refers to pnl_target for _surface_touch.
mostCurrent._c.Initialize((android.view.View)(mostCurrent._pnl_target.getObject()));
switch (_stage) {
case 0: {
// The picture file name combines the 1-based correct position with the token, for example position
// 2 and level 7 give "3pic7.png".
_bmpx.Initialize(Common.File.getDirAssets(),BA.NumberToString(_pz+1)+"pic"+_token+".png");
mostCurrent._c.DrawBitmap((android.graphics.Bitmap)(_bmpx.getObject()),(Rect)(Common.Null),_rectc.getObject());
 break; }
case 1: {
// largest text size whose height still fits the screen width
_textsize = 0;
for (_size = 40; _size <= 600; _size++) {
// The search scans sizes 40 to 600 without stopping early, so the last size that fits is kept; if
// even size 40 is too tall, the size stays 0.
if (mostCurrent._c.MeasureStringHeight(_token,Common.Typeface.SERIF,_size)<mostCurrent._activity.getWidth()) { 
_textsize = _size;
 };
 }
mostCurrent._c.MeasureStringWidth(_token,Common.Typeface.SERIF,_textsize);
mostCurrent._c.MeasureStringHeight(_token,Common.Typeface.SERIF,_textsize);
// Center-aligned text at the screen's horizontal middle, with its baseline on the bottom edge of
// the target square.
mostCurrent._c.DrawText(mostCurrent.activityBA,_token,(float) (_rectc.getLeft()+mostCurrent._activity.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_tema,BA.getEnumFromString(Paint.Align.class,"CENTER"));
 break; }
case 2: {
_bmpx.InitializeSample(Common.File.getDirAssets(),"flag"+_token+".png",mostCurrent._activity.getWidth(),mostCurrent._activity.getWidth());
mostCurrent._c.DrawBitmap((android.graphics.Bitmap)(_bmpx.getObject()),(Rect)(Common.Null),_rectc.getObject());
 break; }
}
;
// Levels 3 and up hide the target under the mask; levels 1 and 2 show a 5 dip red outline instead,
// which touch sampling also ignores.
if (_level>2) { 
mostCurrent._pnl_mask.setLeft((int)(0));
 }else {
mostCurrent._c.DrawRect(_rectc.getObject(),Common.Colors.Red,Common.False,Common.DipToCurrent((int)(5)));
 };
mostCurrent._pnl_mask.setColor(Common.Colors.White);
 };
// The tutorial hand runs only in stage 0 and only for levels 0 and 1; otherwise the hand is parked
// off screen.
if (_level<2 && _stage==0) { 
// Any running hand animation is stopped before a new one is started for this round.
if (mostCurrent._handplus.IsInitialized()) { 
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._btn_hand.getObject()));
mostCurrent._activity.Invalidate();
 };
_tutorial = Common.True;
_show_hand(BA.NumberToString(_level));
 }else {
mostCurrent._btn_hand.setLeft(mostCurrent._activity.getWidth());
 };
// Level 0 serves as the first tutorial round; bumping it here makes the next round level 2, which
// is also the last tutorial round.
if (_level==0) { 
_level = (int) (_level+1);
 };
return "";
}
public static String  _btn_right_down() throws Exception{
// Pressed look; _btn_right_click restores the normal frame as its first step.
mostCurrent._btn_right.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpframe2.getObject()));
return "";
}
/**
 * Opens the system share chooser with a plain-text store link to this app.
 */
public static String  _btn_share_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _si = null;
_si = new anywheresoftware.b4a.objects.IntentWrapper();
_si.Initialize(_si.ACTION_SEND,"");
_si.SetType("text/plain");
_si.PutExtra("android.intent.extra.TEXT","https://play.google.com/store/apps/details?id=ro.jalranex.feelme");
_si.WrapAsIntentChooser("Share app");
Common.StartActivity(processBA,(Object)(_si.getObject()));
return "";
}
/**
 * A correct answer is a button whose tag equals the boxed integer matching its position, which the
 * button-tag methods give to one button per round; the wrong ones hold "". Correct adds a point
 * and plays the reward, which leads to the next round. Wrong removes a point but never goes below
 * 0. The score label is then refreshed.
 */
public static String  _button1_click() throws Exception{
if (mostCurrent._button1.getTag().equals((Object)(1))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("+1"),Common.True);
_foundfish = Common.True;
_score[_stage] = (long) (_score[_stage]+1);
_animate_me();
 }else {
_foundfish = Common.False;
if (_score[_stage]>0) { 
_score[_stage] = (long) (_score[_stage]-1);
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("-1"),Common.True);
 };
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
return "";
}
/**
 * Same rule as _button1_click, with tag 2 marking button 2 as the answer.
 */
public static String  _button2_click() throws Exception{
if (mostCurrent._button2.getTag().equals((Object)(2))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("+1"),Common.True);
_foundfish = Common.True;
_score[_stage] = (long) (_score[_stage]+1);
_animate_me();
 }else {
_foundfish = Common.False;
if (_score[_stage]>0) { 
_score[_stage] = (long) (_score[_stage]-1);
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("-1"),Common.True);
 };
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
return "";
}
/**
 * Same rule as _button1_click for tag 3; only the toast is shown before the decrement instead of
 * after.
 */
public static String  _button3_click() throws Exception{
if (mostCurrent._button3.getTag().equals((Object)(3))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("+1"),Common.True);
_foundfish = Common.True;
_score[_stage] = (long) (_score[_stage]+1);
_animate_me();
 }else {
_foundfish = Common.False;
Common.ToastMessageShow(BA.ObjectToCharSequence("-1"),Common.True);
if (_score[_stage]>0) { 
_score[_stage] = (long) (_score[_stage]-1);
 };
 };
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
return "";
}
/**
 * Same scoring rule for tag 4, and it also restarts the pescuit timer and resets _index before
 * scoring.
 */
public static String  _button4_click() throws Exception{
_pescuit.setEnabled(Common.True);
_index = (int) (0);
if (mostCurrent._button4.getTag().equals((Object)(4))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("+1"),Common.True);
_foundfish = Common.True;
_score[_stage] = (long) (_score[_stage]+1);
_animate_me();
 }else {
_foundfish = Common.False;
if (_score[_stage]>0) { 
_score[_stage] = (long) (_score[_stage]-1);
 };
Common.ToastMessageShow(BA.ObjectToCharSequence("-1"),Common.True);
 };
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
return "";
}
/**
 * Stage 0 faces: clears _v1 to _v3, gives the correct button its position tag and the picture
 * "<pos>pic<token>.png", and gives the others pictures with ids from _literax. Each _literax call
 * fills the next empty slot, so the three calls yield _v1, _v2 and _v3 in button order, all
 * differing from the token and from each other. Every image is scaled to button1's size.
 */
public static String  _buttontag(String _pz,String _nr) throws Exception{
_v1 = "";
_v2 = "";
_v3 = "";
// The position arrives as text and is matched against "0" to "3"; any other value leaves tags and
// images unchanged.
switch (BA.switchObjectToInt(_pz,BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3))) {
case 0: {
mostCurrent._button1.setTag((Object)(1));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"1pic"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"2pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"3pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"4pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 1: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(2));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"1pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"2pic"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"3pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"4pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 2: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(3));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"1pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"2pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"3pic"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"4pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 3: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(4));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"1pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"2pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"3pic"+_literax()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"4pic"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
}
;
return "";
}
/**
 * Stage 2 faces: the same pattern as _buttontag, using "flag<id>.png" images and wrong ids from
 * _litera_flag.
 */
public static String  _buttontag_flag(String _pz,String _nr) throws Exception{
_v1 = "";
_v2 = "";
_v3 = "";
switch (BA.switchObjectToInt(_pz,BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3))) {
case 0: {
mostCurrent._button1.setTag((Object)(1));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 1: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(2));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 2: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(3));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
case 3: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(4));
mostCurrent._button1.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button2.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button3.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_litera_flag()+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
mostCurrent._button4.SetBackgroundImageNew(_iu.LoadScaledBitmap(Common.File.getDirAssets(),"flag"+_token+".png",mostCurrent._button1.getWidth(),mostCurrent._button1.getHeight(),Common.True));
 break; }
}
;
return "";
}
/**
 * Stage 1 faces: the letters are drawn directly onto the four button canvases. _literax1 fills all
 * three wrong letters at once, a size is chosen so the glyph height fits the button, and each case
 * repaints every button white before drawing its letter in that position's color. The correct
 * letter goes to position pz, with tag pz + 1.
 */
public static String  _buttontag1(String _pz,String _nr) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rectc = null;
int _size = 0;
int _textsize = 0;
float _ww = 0f;
float _hh = 0f;
_v1 = "";
_v2 = "";
_v3 = "";
_literax1();
_ww = (float) (mostCurrent._button1.getWidth());
_hh = (float) (mostCurrent._button1.getHeight());
_rectc = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rectc.Initialize((int) (0),(int) (0),(int) (_ww),(int) (_hh));
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button1.getObject()));
// largest text size whose height still fits inside the button
for (_size = 40; _size <= 600; _size++) {
// The height limit is the button width minus 10 dip; for a 70 dip button at density 3 that is 210
// - 30 = 180 px.
if (mostCurrent._c.MeasureStringHeight(_nr,Common.Typeface.SERIF,_size)<(mostCurrent._button1.getWidth()-Common.DipToCurrent((int)(10)))) { 
_textsize = _size;
 };
 }
mostCurrent._c.MeasureStringWidth(_nr,Common.Typeface.SERIF,_textsize);
mostCurrent._c.MeasureStringHeight(_nr,Common.Typeface.SERIF,_textsize);
mostCurrent._c.DrawText(mostCurrent.activityBA,_nr,(float) (_rectc.getLeft()+mostCurrent._activity.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_tema,BA.getEnumFromString(Paint.Align.class,"CENTER"));
// Each button's canvas is initialized, filled and invalidated in turn, so whatever was drawn on
// button1 before the switch is painted over.
switch (BA.switchObjectToInt(_pz,BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3))) {
case 0: {
mostCurrent._button1.setTag((Object)(1));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button1.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_nr,(float) (_rectc.getLeft()+mostCurrent._button1.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c1,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button1.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button2.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v1,(float) (_rectc.getLeft()+mostCurrent._button2.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c2,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button2.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button3.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v2,(float) (_rectc.getLeft()+mostCurrent._button3.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c3,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button3.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button4.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v3,(float) (_rectc.getLeft()+mostCurrent._button4.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c4,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button4.Invalidate();
 break; }
case 1: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(2));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button1.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v1,(float) (_rectc.getLeft()+mostCurrent._button1.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c1,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button1.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button2.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_nr,(float) (_rectc.getLeft()+mostCurrent._button2.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c2,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button2.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button3.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v2,(float) (_rectc.getLeft()+mostCurrent._button3.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c3,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button3.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button4.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v3,(float) (_rectc.getLeft()+mostCurrent._button4.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c4,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button4.Invalidate();
 break; }
case 2: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(3));
mostCurrent._button4.setTag((Object)(""));
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button1.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v1,(float) (_rectc.getLeft()+mostCurrent._button1.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c1,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button1.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button2.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v2,(float) (_rectc.getLeft()+mostCurrent._button2.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c2,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button2.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button3.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_nr,(float) (_rectc.getLeft()+mostCurrent._button3.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c3,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button3.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button4.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v3,(float) (_rectc.getLeft()+mostCurrent._button4.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c4,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button4.Invalidate();
 break; }
case 3: {
mostCurrent._button1.setTag((Object)(""));
mostCurrent._button2.setTag((Object)(""));
mostCurrent._button3.setTag((Object)(""));
mostCurrent._button4.setTag((Object)(4));
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button1.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v1,(float) (_rectc.getLeft()+mostCurrent._button1.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c1,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button1.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button2.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v2,(float) (_rectc.getLeft()+mostCurrent._button2.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c2,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button2.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button3.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_v3,(float) (_rectc.getLeft()+mostCurrent._button3.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c3,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button3.Invalidate();
mostCurrent._c.Initialize((android.view.View)(mostCurrent._button4.getObject()));
mostCurrent._c.DrawColor(Common.Colors.White);
mostCurrent._c.DrawText(mostCurrent.activityBA,_nr,(float) (_rectc.getLeft()+mostCurrent._button4.getWidth()/(double)2),(float) (_rectc.getBottom()),Common.Typeface.SERIF,_textsize,_c4,BA.getEnumFromString(Paint.Align.class,"CENTER"));
mostCurrent._button4.Invalidate();
 break; }
}
;
return "";
}
/**
 * Same signature as the other tag builders, with an empty body.
 */
public static String  _buttontag2(String _pz,String _nr) throws Exception{
return "";
}
/**
 * Shows a fixed credits text in a modal box.
 */
public static String  _credits_click() throws Exception{
Common.Msgbox(BA.ObjectToCharSequence("\nContribution and idea:\nJane Doe\n\nDeveloped by :\nExample Studio team 2015\n"),BA.ObjectToCharSequence("Credits"),mostCurrent.activityBA);
return "";
}
/**
 * Shows the language panel by moving it to 0 and raising it above the other views.
 */
public static String  _dictionary_click() throws Exception{
mostCurrent._pnl_limba.setLeft((int)(0));
mostCurrent._pnl_limba.BringToFront();
return "";
}
/**
 * Posts the query text to a remote endpoint as a background HTTP job under the given name; the
 * response is delivered to _jobdone in this module, which tells jobs apart by that name.
 */
public static String  _executeremotequery(String _query,String _jobname) throws Exception{
httpjob _j = null;
_j = new httpjob();
_j._initialize(processBA,_jobname,"Main");
_j._poststring("http://ads.example/pub.php",_query);
_j._release();
return "";
}
/**
 * Clears the _iesire flag after 31 ticks; at 100 ms per tick that is about 3.1 s, after which the
 * timer stops and the counter resets.
 */
public static String  _exitpol_tick() throws Exception{
_indexpol = (int) (_indexpol+1);
if (_indexpol>30) { 
_indexpol = (int) (0);
_iesire = Common.False;
_exitpol.setEnabled(Common.False);
 };
return "";
}
/**
 * Centers and styles the promo button with an icon-font glyph and a default label. It queries the
 * remote list only while _pub is empty, so once an id is found in this process it is not requested
 * again.
 */
public static String  _get_pub() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _d = null;
mostCurrent._btn_pub.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._btn_pub.getWidth()/(double)2));
_d = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_d.Initialize2(Common.Colors.LightGray,Common.DipToCurrent((int)(2)),Common.DipToCurrent((int)(2)),Common.Colors.DarkGray);
mostCurrent._btn_pub.setTextColor(Common.Colors.Blue);
mostCurrent._btn_pub.setTypeface(Common.Typeface.getFONTAWESOME());
mostCurrent._btn_pub.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf0a1))+" More apps"));
mostCurrent._btn_pub.setBackground(_d.getObject());
mostCurrent._btn_pub.setTextSize((float)(14));
if (_pub.length()==0) { 
_executeremotequery("SELECT * FROM `pub`","pub");
 };
return "";
}
public static anywheresoftware.b4a.objects.ButtonWrapper  _get_view() throws Exception{
return null;
}
/**
 * Reads the default Locale's display name through reflection; any failure yields an empty string,
 * which still produces a valid insert in _btn_pub_click.
 */
public static String  _getdefaultlanguage() throws Exception{
String _lang = "";
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_lang = "";
try {
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
_lang = BA.ObjectToString(_r.RunMethod("getDisplayName"));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
_lang = "";
 };
return _lang;
}
/**
 * Creates the per-instance wrappers and resets per-round values on every new activity instance.
 * The three arrays of length 4 match _score's length and the 0 to 3 loops in _animate_btn and
 * _afisare_levels.
 */
public static String  _globals() throws Exception{
mostCurrent._btn = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (4)];
{
int d0 = mostCurrent._btn.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._btn[i0] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
;
mostCurrent._animaset = new flm.b4a.animationplus.AnimationSet[(int) (4)];
{
int d0 = mostCurrent._animaset.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._animaset[i0] = new flm.b4a.animationplus.AnimationSet();
}
}
;
mostCurrent._a1 = new flm.b4a.animationplus.AnimationPlusWrapper[(int) (4)];
{
int d0 = mostCurrent._a1.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._a1[i0] = new flm.b4a.animationplus.AnimationPlusWrapper();
}
}
;
mostCurrent._bmpplay = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpplaylock = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_c1 = 0;
_c2 = 0;
_c3 = 0;
_c4 = 0;
_animenu = false;
_tema = 0;
mostCurrent._diag = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
_iesire = false;
mostCurrent._animplus = new flm.b4a.animationplus.AnimationPlusWrapper();
mostCurrent._handplus = new flm.b4a.animationplus.AnimationPlusWrapper();
_ani = false;
_wait = 0;
_level = (int) (0);
mostCurrent._surface = new flm.b4a.accelerview.AcceleratedSurface();
mostCurrent._lblinfo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._bmppic = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper[(int) (100)];
{
int d0 = mostCurrent._bmppic.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._bmppic[i0] = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
}
}
;
mostCurrent._fish = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_ang = (int) (0);
mostCurrent._stone1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._stonec = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_iu = new flm.b4a.accelerview.ImageUtils();
_width = 0f;
_height = 0f;
mostCurrent._btn_left = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_right = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._scrol_w = new anywheresoftware.b4a.objects.HorizontalScrollViewWrapper();
mostCurrent._pnl_bar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_menu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbl_task = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl_task = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._fish1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._fish2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button4 = new anywheresoftware.b4a.objects.ButtonWrapper();
_index = 0;
mostCurrent._pnl_limba = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._spin_limba = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._lbl_limba = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl_target = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_mask = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnl_mask = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_hand = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnl_levels = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._scrol_levels = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl_tampon = new anywheresoftware.b4a.objects.PanelWrapper();
_stage = (int) (0);
mostCurrent._btn_rate = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_reset = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_share = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_dunken = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._img_bar = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._bmpframe = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpframe2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._pnl_bar2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlintro = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl_promo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._logo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._pnlintro = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._img_h = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._bmplogo = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._btn_pub = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * End of the horizontal hand slide: while the tutorial is on, the hand returns to x = 0 and the
 * slide for the current level starts again, making a loop.
 */
public static String  _handplus_h_animationend() throws Exception{
if (_tutorial) { 
mostCurrent._btn_hand.setLeft((int)(0));
_show_hand(BA.NumberToString(_level));
 };
return "";
}
/**
 * End of the vertical hand slide: while the tutorial is on, the hand returns to the start position
 * and the slide repeats.
 */
public static String  _handplus_v_animationend() throws Exception{
if (_tutorial) { 
mostCurrent._btn_hand.setLeft((int) (mostCurrent._activity.getWidth()/(double)2));
mostCurrent._btn_hand.setTop(mostCurrent._button1.getHeight());
_show_hand(BA.NumberToString(_level));
 };
return "";
}
/**
 * On API 12 and above it asks the system vibrator service whether hardware exists; older devices
 * are assumed to have one.
 */
public static boolean  _hasvibrator() throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4a.phone.Phone _ph = null;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
_ph = new anywheresoftware.b4a.phone.Phone();
if (_ph.getSdkVersion()>=12) { 
return BA.ObjectToBoolean(_context.RunMethodJO("getSystemService",new Object[]{(Object)("vibrator")}).RunMethod("hasVibrator",(Object[])(Common.Null)));
 }else {
return Common.True;
 }
}
/**
 * Only the "pub" job is processed. A successful response is parsed as a JSON array and handed to
 * _afisare_pub, and parse errors are logged. Failed jobs and other job names are only logged by
 * name.
 */
public static String  _jobdone(httpjob _j) throws Exception{
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.List _res1 = null;
Common.LogImpl("34521986",_j._jobname,0);
switch (BA.switchObjectToInt(_j._jobname,"pub")) {
case 0: {
if (_j._success) { 
try {
_res = _j._getstring();
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonparser.Initialize(_res);
_res1 = new anywheresoftware.b4a.objects.collections.List();
_res1 = _jsonparser.NextArray();
_afisare_pub(_res1);
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
Common.LogImpl("34522007",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
 };
 break; }
default: {
 break; }
}
;
return "";
}
/**
 * Returns a new wrong flag id for the first empty slot among _v1 to _v3, drawn from 1 to _maxflag
 * - 1 and differing from the token and the earlier slots. Up to 101 draws are tried; if all
 * collide the slot stays "" and "" is returned. Once all three are set, every further call returns
 * "".
 */
public static String  _litera_flag() throws Exception{
int _r = 0;
if (_v1.length()==0) { 
{
final int step3 = 1;
final int limit3 = (int) (100);
for (_r = (int) (0); (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = ((int)(0 + _r + step3))) {
_v1 = BA.NumberToString(Common.Rnd(1,_maxflag));
// For example, with token "7", a first draw of 7 clears the slot and loops; a next draw of 12 is
// kept and returned as "12".
if ((_v1.equals(_token))) { 
_v1 = "";
 }else {
break;
 };
 }
};
return _v1;
 };
if (_v2.length()==0) { 
{
final int step15 = 1;
final int limit15 = (int) (100);
for (_r = (int) (0); (step15 > 0 && _r <= limit15) || (step15 < 0 && _r >= limit15); _r = ((int)(0 + _r + step15))) {
_v2 = BA.NumberToString(Common.Rnd(1,_maxflag));
if ((_v2.equals(_token)) || (_v2.equals(_v1))) { 
_v2 = "";
 }else {
break;
 };
 }
};
return _v2;
 };
if (_v3.length()==0) { 
{
final int step27 = 1;
final int limit27 = (int) (100);
for (_r = (int) (0); (step27 > 0 && _r <= limit27) || (step27 < 0 && _r >= limit27); _r = ((int)(0 + _r + step27))) {
_v3 = BA.NumberToString(Common.Rnd(1,_maxflag));
if ((_v3.equals(_token)) || (_v3.equals(_v1)) || (_v3.equals(_v2))) { 
_v3 = "";
 }else {
break;
 };
 }
};
return _v3;
 };
return "";
}
/**
 * Same slot-filling scheme as _litera_flag, but with picture ids drawn from 0 to _maxlevel - 1,
 * that is 0 to 41.
 */
public static String  _literax() throws Exception{
int _r = 0;
if (_v1.length()==0) { 
{
final int step3 = 1;
final int limit3 = (int) (100);
for (_r = (int) (0); (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = ((int)(0 + _r + step3))) {
_v1 = BA.NumberToString(Common.Rnd(0,_maxlevel));
if ((_v1.equals(_token))) { 
_v1 = "";
 }else {
break;
 };
 }
};
return _v1;
 };
if (_v2.length()==0) { 
{
final int step15 = 1;
final int limit15 = (int) (100);
for (_r = (int) (0); (step15 > 0 && _r <= limit15) || (step15 < 0 && _r >= limit15); _r = ((int)(0 + _r + step15))) {
_v2 = BA.NumberToString(Common.Rnd(0,_maxlevel));
if ((_v2.equals(_token)) || (_v2.equals(_v1))) { 
_v2 = "";
 }else {
break;
 };
 }
};
return _v2;
 };
if (_v3.length()==0) { 
{
final int step27 = 1;
final int limit27 = (int) (100);
for (_r = (int) (0); (step27 > 0 && _r <= limit27) || (step27 < 0 && _r >= limit27); _r = ((int)(0 + _r + step27))) {
_v3 = BA.NumberToString(Common.Rnd(0,_maxlevel));
if ((_v3.equals(_token)) || (_v3.equals(_v2)) || (_v3.equals(_v1))) { 
_v3 = "";
 }else {
break;
 };
 }
};
return _v3;
 };
return "";
}
/**
 * Fills every empty slot among _v1 to _v3 in one call with distinct letters other than the token,
 * and returns "". The token is removed from the pool first; for example, token "K" leaves 21
 * letters. A slot stays "" only if all 101 draws collide.
 */
public static String  _literax1() throws Exception{
String _str = "";
String _letter = "";
int _r = 0;
_str = "abcdefghiklmnoprstuvxz";
_str = _str.toUpperCase();
_str = _str.replace(_token,"");
if (_v1.length()==0) { 
{
final int step6 = 1;
final int limit6 = (int) (100);
for (_r = (int) (0); (step6 > 0 && _r <= limit6) || (step6 < 0 && _r >= limit6); _r = ((int)(0 + _r + step6))) {
_letter = BA.ObjectToString(_str.charAt(Common.Rnd(0,_str.length())));
if (!_letter.equals(_token)) { 
_v1 = _letter;
break;
 };
 }
};
 };
if (_v2.length()==0) { 
{
final int step14 = 1;
final int limit14 = (int) (100);
for (_r = (int) (0); (step14 > 0 && _r <= limit14) || (step14 < 0 && _r >= limit14); _r = ((int)(0 + _r + step14))) {
_letter = BA.ObjectToString(_str.charAt(Common.Rnd(0,_str.length())));
if (!_letter.equals(_token) && !_letter.equals(_v1)) { 
_v2 = _letter;
break;
 };
 }
};
 };
if (_v3.length()==0) { 
{
final int step24 = 1;
final int limit24 = (int) (100);
for (_r = (int) (0); (step24 > 0 && _r <= limit24) || (step24 < 0 && _r >= limit24); _r = ((int)(0 + _r + step24))) {
_letter = BA.ObjectToString(_str.charAt(Common.Rnd(0,_str.length())));
if (!_letter.equals(_token) && !_letter.equals(_v2) && !_letter.equals(_v1)) { 
_v3 = _letter;
break;
 };
 }
};
 };
return "";
}
/**
 * Same slot-filling scheme as _litera_flag, with ids drawn from 1 to _maxkarate - 1.
 */
public static String  _literax2() throws Exception{
int _r = 0;
if (_v1.length()==0) { 
{
final int step3 = 1;
final int limit3 = (int) (100);
for (_r = (int) (0); (step3 > 0 && _r <= limit3) || (step3 < 0 && _r >= limit3); _r = ((int)(0 + _r + step3))) {
_v1 = BA.NumberToString(Common.Rnd(1,_maxkarate));
if ((_v1.equals(_token))) { 
_v1 = "";
 }else {
break;
 };
 }
};
return _v1;
 };
if (_v2.length()==0) { 
{
final int step15 = 1;
final int limit15 = (int) (100);
for (_r = (int) (0); (step15 > 0 && _r <= limit15) || (step15 < 0 && _r >= limit15); _r = ((int)(0 + _r + step15))) {
_v2 = BA.NumberToString(Common.Rnd(1,_maxkarate));
if ((_v2.equals(_token)) || (_v2.equals(_v1))) { 
_v2 = "";
 }else {
break;
 };
 }
};
return _v2;
 };
if (_v3.length()==0) { 
{
final int step27 = 1;
final int limit27 = (int) (100);
for (_r = (int) (0); (step27 > 0 && _r <= limit27) || (step27 < 0 && _r >= limit27); _r = ((int)(0 + _r + step27))) {
_v3 = BA.NumberToString(Common.Rnd(1,_maxkarate));
if ((_v3.equals(_token)) || (_v3.equals(_v2)) || (_v3.equals(_v1))) { 
_v3 = "";
 }else {
break;
 };
 }
};
return _v3;
 };
return "";
}
/**
 * Counts ticks in _wait. Once the count passes 50 (about 5.1 s at 100 ms), the timer stops, _ani
 * is cleared and _index resets.
 */
public static String  _pescuit_tick() throws Exception{
_wait = (int) (_wait+1);
if (_wait>50) { 
_pescuit.setEnabled(Common.False);
if (_ani==Common.True) { 
_ani = Common.False;
 };
_index = (int) (0);
 };
return "";
}
/**
 * Starts the stage whose index is stored in the tapped play button's tag: it shows that stage's
 * score, hides the level list at +width and builds the first round. If that throws, the same two
 * steps run once more, and a second failure propagates.
 */
public static String  _playpic_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.setObject((android.widget.Button)(Common.Sender(mostCurrent.activityBA)));
_stage = (int) (BA.ObjectToNumber(_b.getTag()));
mostCurrent._lbl_task.setText(BA.ObjectToCharSequence(_score[_stage]));
try {
mostCurrent._pnl_levels.setLeft(mostCurrent._activity.getWidth());
_btn_right_click();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._pnl_levels.setLeft(mostCurrent._activity.getWidth());
_btn_right_click();
 };
return "";
}
/**
 * Returning true consumes the touch so it does not reach views underneath; the other panel touch
 * handlers below do the same.
 */
public static String  _pnl_bar2_touch(int _action,float _x,float _y) throws Exception{
return BA.ObjectToString(Common.True);
}
public static String  _pnl_levels_touch(int _action,float _x,float _y) throws Exception{
return BA.ObjectToString(Common.True);
}
public static String  _pnl_limba_touch(int _action,float _x,float _y) throws Exception{
return BA.ObjectToString(Common.True);
}
public static String  _pnl_tampon_touch(int _action,float _x,float _y) throws Exception{
return BA.ObjectToString(Common.True);
}
public static String  _pnlintro_touch(int _action,float _x,float _y) throws Exception{
return BA.ObjectToString(Common.True);
}
/**
 * Process-wide state that survives new activity instances: timers, the media player and vibrator,
 * the shared answer slots, and the limits 42, 20 and 25 for picture, _maxkarate and flag ids. It
 * also sets the four-entry _score array and the unlock threshold of 30.
 */
public static String  _process_globals() throws Exception{
_pub = "";
_timerlogo = new anywheresoftware.b4a.objects.Timer();
_logoindex = (int) (0);
_token = "";
_v1 = "";
_v2 = "";
_v3 = "";
_pescuit = new anywheresoftware.b4a.objects.Timer();
_iu = new flm.b4a.accelerview.ImageUtils();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_exitpol = new anywheresoftware.b4a.objects.Timer();
_indexpol = (int) (0);
_vibrate = new anywheresoftware.b4a.phone.Phone.PhoneVibrate();
_timervibrate = new anywheresoftware.b4a.objects.Timer();
_maxlevel = (int) (0);
_maxlevel = (int) (42);
_maxkarate = (int) (0);
_maxkarate = (int) (20);
_maxflag = (int) (0);
_maxflag = (int) (25);
_foundfish = Common.False;
_score = new long[(int) (4)];
;
_tutorial = Common.False;
_prag = (int) (0);
_prag = (int) (30);
_hard = Common.False;
return "";
}
/**
 * Writes the same rated marker as _btn_rate_click but opens the store page of a different package
 * id.
 */
public static String  _rate_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _i = null;
Common.File.WriteString(Common.File.getDirInternal(),"rated.txt","rated");
_i = new anywheresoftware.b4a.objects.IntentWrapper();
_i.Initialize(_i.ACTION_VIEW,"market://details?id=com.duck.stearing");
Common.StartActivity(processBA,(Object)(_i.getObject()));
return "";
}
/**
 * Shares a plain-text store link for the same different package id used by _rate_click.
 */
public static String  _share_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _si = null;
Common.DoEvents();
_si = new anywheresoftware.b4a.objects.IntentWrapper();
_si.Initialize(_si.ACTION_SEND,"");
_si.SetType("text/plain");
_si.PutExtra("android.intent.extra.TEXT","https://play.google.com/store/apps/details?id=com.duck.stearing");
_si.WrapAsIntentChooser("Tell a friend !");
Common.StartActivity(processBA,(Object)(_si.getObject()));
return "";
}
/**
 * Tutorial hand. For level "0" it slides from the left edge at mid-height across one screen width;
 * for level "1" it slides down from button height by height minus button and strip heights, for
 * example 1920 - 210 - 210 = 1500 px. Both slides take 5000 ms and their end events restart them.
 * Any other level, or tutorial off, stops the hand and parks it off screen.
 */
public static String  _show_hand(String _level) throws Exception{
if (_tutorial) { 
switch (BA.switchObjectToInt(_level,BA.NumberToString(0),BA.NumberToString(1))) {
case 0: {
mostCurrent._btn_hand.setLeft((int)(0));
mostCurrent._btn_hand.setTop((int) (mostCurrent._activity.getHeight()/(double)2));
mostCurrent._btn_hand.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmapSample(Common.File.getDirAssets(),"hand1.png",mostCurrent._btn_hand.getWidth(),mostCurrent._btn_hand.getHeight()).getObject()));
mostCurrent._handplus.InitializeTranslate(mostCurrent.activityBA,"handplus_h",(float) (0),(float) (0),(float) (mostCurrent._activity.getWidth()),(float) (0));
if (mostCurrent._handplus.IsInitialized()) { 
mostCurrent._handplus.SetInterpolatorWithParam(mostCurrent._handplus.INTERPOLATOR_ACCELERATE,(float) (3));
mostCurrent._handplus.setDuration((long) (5000));
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._btn_hand.getObject()));
mostCurrent._activity.Invalidate();
mostCurrent._handplus.Start((android.view.View)(mostCurrent._btn_hand.getObject()));
 };
 break; }
case 1: {
mostCurrent._btn_hand.setLeft((int) (mostCurrent._activity.getWidth()/(double)2));
mostCurrent._btn_hand.setTop(mostCurrent._button1.getHeight());
mostCurrent._btn_hand.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmapSample(Common.File.getDirAssets(),"hand1.png",mostCurrent._btn_hand.getWidth(),mostCurrent._btn_hand.getHeight()).getObject()));
mostCurrent._handplus.InitializeTranslate(mostCurrent.activityBA,"handplus_v",(float) (0),(float) (0),(float) (0),(float) (mostCurrent._activity.getHeight()-mostCurrent._button1.getHeight()-mostCurrent._pnl_task.getHeight()));
if (mostCurrent._handplus.IsInitialized()) { 
mostCurrent._handplus.SetInterpolatorWithParam(mostCurrent._handplus.INTERPOLATOR_ACCELERATE,(float) (3));
mostCurrent._handplus.setDuration((long) (5000));
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._btn_hand.getObject()));
mostCurrent._activity.Invalidate();
mostCurrent._handplus.Start((android.view.View)(mostCurrent._btn_hand.getObject()));
 };
 break; }
default: {
if (mostCurrent._handplus.IsInitialized()) { 
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._btn_hand.getObject()));
mostCurrent._btn_hand.setLeft(mostCurrent._activity.getWidth());
 };
 break; }
}
;
 }else {
if (mostCurrent._handplus.IsInitialized()) { 
AnimationPlusWrapper.Stop((android.view.View)(mostCurrent._btn_hand.getObject()));
mostCurrent._btn_hand.setLeft(mostCurrent._activity.getWidth());
 };
 };
return "";
}
public static String  _speed_click() throws Exception{
return "";
}
public static String  _spin_limba_itemclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Surface draw and update callbacks receive frames every 16 ms but do nothing; all drawing happens
 * on pnl_target's canvas.
 */
public static String  _surface_draw(flm.b4a.accelerview.AcceleratedCanvas _c) throws Exception{
return "";
}
/**
 * Reads the color of _c's bitmap at the touch point and vibrates for 100 ms when it is neither
 * white nor red, which is where the target is drawn. Touches outside the bitmap throw, and the
 * exception is recorded and ignored.
 */
public static String  _surface_touch(int _action,int _x,int _y,Object _extra) throws Exception{
int _col = 0;
try {
_col = mostCurrent._c.getBitmap().GetPixel(_x,_y);
if ((_col!=Common.Colors.White) && (_col!=Common.Colors.Red)) { 
_vibrate.Vibrate(processBA,(long) (100));
 };
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
 };
return "";
}
public static String  _surface_update(long _elapsedtime) throws Exception{
return "";
}
/**
 * Runs every 200 ms; on the fifth tick the intro panel moves off screen, the timer stops and the
 * counter resets for the next resume.
 */
public static String  _timerlogo_tick() throws Exception{
_logoindex = (int) (_logoindex+1);
if (_logoindex>4) { 
mostCurrent._pnlintro.setLeft(mostCurrent._activity.getWidth());
_timerlogo.setEnabled(Common.False);
_logoindex = (int) (0);
 };
return "";
}
/**
 * Each tick starts a new resumable run of the vibration pattern, so the sleeps inside it do not
 * block the UI thread.
 */
public static void  _timervibrate_tick() throws Exception{
ResumableSub_timervibrate_tick rsub = new ResumableSub_timervibrate_tick(null);
rsub.resume(processBA, null);
}
public static String  _volume_click() throws Exception{
return "";
}
/**
 * Runs the stage 3 vibration pattern as a state machine, where each Sleep saves the next state and
 * returns. The pattern follows the current stage score: 0 gives one 1000 ms buzz, 1 one 25000 ms
 * buzz, 3 three 100 ms pulses, and 4 five pulses followed by a score reset to 0. A score of 2 or
 * above 4 ends without vibrating.
 */
public static class ResumableSub_timervibrate_tick extends BA.ResumableSub {
public ResumableSub_timervibrate_tick(ro.jalranex.feelme.main parent) {
this.parent = parent;
}
ro.jalranex.feelme.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each resume loops through states until it reaches a Sleep, which returns control; the
    // framework calls resume again after the delay with the saved state.
    while (true) {
        switch (state) {
            case -1:
{
return;}
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// vibration pattern depends on the current score of the stage
switch (BA.switchObjectToInt(parent._score[parent._stage],0L,1L,3L,4L)) {
// Case indexes 0 to 3 correspond to scores 0, 1, 3 and 4 in the switchObjectToInt list, not to the
// scores themselves.
case 0: {
this.state = 3;
if (true) continue;
}
case 1: {
this.state = 5;
if (true) continue;
}
case 2: {
this.state = 7;
if (true) continue;
}
case 3: {
this.state = 9;
if (true) continue;
}
}
if (true) break;

case 3:
this.state = 10;
parent._vibrate.Vibrate(parent.processBA,(long) (1000));
if (true) break;

case 5:
this.state = 10;
parent._vibrate.Vibrate(parent.processBA,(long) (25000));
if (true) break;

case 7:
this.state = 10;
// The first Sleep leaves a 100 ms gap before the first pulse; each later pulse is followed by
// another 100 ms Sleep.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 11;
return;
case 11:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 12;
return;
case 12:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 13;
return;
case 13:
this.state = 10;
;
if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 14;
return;
case 14:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 15;
return;
case 15:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 16;
return;
case 16:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (100));
this.state = 17;
return;
case 17:
this.state = 10;
;
parent._vibrate.Vibrate(parent.processBA,(long) (100));
// After the five-pulse sequence at score 4 the stage score returns to 0, so the stage 3 pattern
// cycles as rounds add points again.
parent._score[parent._stage] = (long) (0);
if (true) break;

case 10:
// State -1 makes the next loop pass return, which ends this run.
this.state = -1;
;
if (true) break;
}
}
}
}
}
