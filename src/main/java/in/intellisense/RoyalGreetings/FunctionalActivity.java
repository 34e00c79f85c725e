/*
 * Runs a greeting-card editor screen that stacks four layers in one card layout: a background
 * frame image, a transparent overlay bitmap drawn through a Canvas, a picked photo moved by a
 * Matrix, and a draggable text field. onCreate measures the screen and sizes every view from that
 * measurement. It then fills the sticker, frame, line and colour pickers with views whose ids fall
 * in separate numeric ranges, and wires this activity as both click and touch listener. onClick
 * uses those ranges and the button references to switch between photo-transform, stamp and line
 * modes (Bol_Draw and BolLine) and to open panels, while onTouch routes each gesture by touched
 * view and mode. Every finished stroke or stamp is appended to pathstype, with its geometry,
 * colour and size kept in side maps under counters that undo decrements before replaying the rest
 * onto a cleared canvas. Save and ShareTask capture the card layout's drawing cache as a 480 by
 * 320 JPEG.
 */
package in.intellisense.RoyalGreetings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements both listener interfaces itself, so every button, picker cell and touchable image
 * shares the single onClick and onTouch below, which tell callers apart by view reference or id.
 */
public class FunctionalActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Name of the private preferences file opened in onCreate; its only key here, "Greetg", holds
	 * the help-panel choice.
	 */
	String PREFERENCE_FILE_NAME = "Greet_preffr";


	/**
	 * Static fields set in onCreate from the default display in pixels and read by every sizing
	 * formula in this class.
	 */
	public static int screenwidth ;
	public static int screenheight ;

	/**
	 * Set true by the text button and refreshed from checkpad on each press on the text field;
	 * while true, onTouch returns false for the text field so the EditText handles the touch
	 * itself.
	 */
	boolean keypad = false;
	/**
	 * Written only by the layout listener registered in checkpad, which compares the visible frame
	 * with the root height.
	 */
	boolean keypadOpen = false;
	/**
	 * Toggled by the delete button; while on, the next touch on a view other than the three image
	 * views hides that view and switches the mode off.
	 */
	boolean deleteMode = false;

	/**
	 * Loaded in onCreate from "Greetg", false when unset, and updated by the help checkbox;
	 * onActivityResult shows the help panel only while it is false.
	 */
	static boolean hideHelp;
	static SharedPreferences sharedprefrence;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mDrawerTitles;
	ImageView Navigate;

	/**
	 * Rebuilt on each call to CallingPopup and dismissed by each of its three buttons.
	 */
	Dialog dialogexit;

	private AdView adView;
	/**
	 * Requested once in onCreate and shown by the exit button just before finish.
	 */
	InterstitialAd interstitial;

	/**
	 * Name of the file ShareTask last wrote; doInBackground sets it and onPostExecute rebuilds the
	 * path from it and imagesFolder.
	 */
	String fileName;
	/**
	 * Filled by getFromSdcard; OpenImage's grid maps each click position to the entry of
	 * listFileGalery at that position.
	 */
	File fileGalery;
	File[] listFileGalery;
	String imagepathGalerry;
	private ImageAdapter imageAdapter;

	/**
	 * Main_img holds the background frame bitmap; chose_img holds the picked photo, drawn through
	 * the matrix field.
	 */
	ImageView Main_img,chose_img;
	ImageView btn_photo,btn_frame,btn_save,btn_open,btn_share,btn_Deco,btn_color,btn_Line,btn_delete,btn_edit,btn_undo;

	/**
	 * Each table gets its row array in onCreate, and the create methods add cells into those rows
	 * starting at row 1.
	 */
	TableLayout table,tableline,tablecolor,tableframe;
	TableRow[] row,rowline,rowcolor,rowframe;

	LinearLayout linear1,linear2;

	/**
	 * imageviewcan shows bitmapcan and canvas draws into bitmapcan, so a drawing appears on screen
	 * only after imageviewcan.invalidate(); paint is a default Paint used for stamps.
	 */
	ImageView imageviewcan;
	Bitmap bitmapcan;
	Canvas canvas;
	Paint paint;

	/**
	 * The card container whose drawing cache Save and ShareTask read; the other layouts below are
	 * panels and overlays that onClick and onTouch show and hide.
	 */
	RelativeLayout relativeshow;
	RelativeLayout relativobjects;
	RelativeLayout relativcolor;
	RelativeLayout relativframes;
	RelativeLayout relativline;
	RelativeLayout relativgrid;
	RelativeLayout relativenew;
	RelativeLayout relativehelp;

	GridView imagegrid;
	EditText txt_message;
	ScaleGestureDetector scaleGestureDetector;

	ProgressDialog prDialog;

	Dialog dialog;

	/**
	 * Stroke width for solid and dashed lines and circle radius for dotted ones, in pixels;
	 * onCreate sets screenwidth/128, and a line choice in onClick replaces it.
	 */
	int lineSizs;

	//This is our tracker object to send our tracker data to google.
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	//This enum selects which tracker is used.
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	//This is the method which gets the correct tracker.
	synchronized Tracker getTracker(TrackerName trackerId)  {
		// Creates a tracker the first time a key is asked for and keeps it in mTrackers, so later
		// calls for the same key return the same instance; synchronized keeps two threads from
		// creating two for one key.
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker;
			if(trackerId == TrackerName.APP_TRACKER){
				// APP_TRACKER is built from a tracking id string, while the other two keys are
				// configured from the global_tracker XML resource.
				tracker = analytics.newTracker("YOUR_ANALYTICS_TRACKING_ID");
			}
			else if (trackerId == TrackerName.GLOBAL_TRACKER){
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			else {
				// ECOMMERCE_TRACKER shares GLOBAL_TRACKER's configuration but is stored under its
				// own key, so it gets its own Tracker instance.
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			mTrackers.put(trackerId, tracker);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Setup order matters: the screen size is read before FindingView, CreatRest and PhoneViewMake
	 * because each divides it for paddings and sizes, FindingView runs before the other two
	 * because they use the views it finds, and the table rows are built before createobjects and
	 * the other fill methods add cells to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		paths.clear();
		//Get the Analytics Tracker
		Tracker t = getTracker(TrackerName.APP_TRACKER);
		//sending the current screen name so that we know which screen user is using.
		t.setScreenName(this.getResources().getString(R.string.app_name));
		// Sends one screen-view hit, named by the app_name string, each time the activity is
		// created.
		t.send(new HitBuilders.AppViewBuilder().build());


		// The interstitial starts loading here so it has time to load before the exit button shows
		// it.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequestintes = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequestintes);

		sharedprefrence = getSharedPreferences(FunctionalActivity.this.PREFERENCE_FILE_NAME, MODE_PRIVATE);
		// Defaults to false, so the help panel appears after each photo pick until the user ticks
		// the box once.
		hideHelp=sharedprefrence.getBoolean("Greetg", false);

		screenheight = getWindowManager().getDefaultDisplay().getHeight();
		screenwidth = getWindowManager().getDefaultDisplay().getWidth();
		// Default stroke size before any line type is picked, e.g. 1280/128 = 10 pixels on a
		// 1280-pixel-wide screen.
		lineSizs=screenwidth/128;

		FindingView();

		CreatRest();

		PhoneViewMake();

		table = (TableLayout) findViewById(R.id.Table_objects);
		// One row per objectsPerRow stickers plus five spare, e.g. 33/2 + 5 = 21; the spare rows
		// cover the empty row 0 and the last partial row that integer division drops.
		row=new TableRow[(Image_Objects.length)/objectsPerRow + 5];
		for (int i = 0; i < Image_Objects.length/objectsPerRow + 5; i++) {
			row[i]=new TableRow(getApplicationContext());
			row[i].setHorizontalGravity(Gravity.CENTER);
			row[i].setPadding(screenwidth/128,screenwidth/128,screenwidth/128,screenwidth/128);
			table.addView(row[i]);
		}

		tableline = (TableLayout) findViewById(R.id.Table_line);
		// Lines sit one per row: 9/1 + 5 = 14 rows, of which createlines fills rows 1 to 9.
		rowline=new TableRow[Image_Lines.length/linesPerRow + 5];
		for (int i = 0; i < Image_Lines.length/linesPerRow + 5; i++) {
			rowline[i]=new TableRow(getApplicationContext());
			rowline[i].setHorizontalGravity(Gravity.CENTER);
			rowline[i].setPadding(screenwidth/64,screenwidth/64,screenwidth/64,screenwidth/64);
			tableline.addView(rowline[i]);
		}

		tableframe = (TableLayout) findViewById(R.id.Table_frame);
		// 30 frames at 3 per row give 30/3 + 5 = 15 rows, and createframes fills rows 1 to 10.
		rowframe=new TableRow[Image_Frames.length/framesPerRow + 5];
		for (int i = 0; i < Image_Frames.length/framesPerRow + 5; i++) {
			rowframe[i]=new TableRow(getApplicationContext());
			rowframe[i].setPadding(screenwidth/128,screenwidth/128,screenwidth/128,screenwidth/128);
			// Frame rows are left-aligned, unlike the others, so the per-cell left margins set in
			// createframes decide the spacing.
			rowframe[i].setHorizontalGravity(Gravity.LEFT);
			tableframe.addView(rowframe[i]);
		}

		tablecolor = (TableLayout) findViewById(R.id.Table_color);
		// 33 colours at 3 per row give 33/3 + 5 = 16 rows, of which createcolors fills rows 1 to
		// 11.
		rowcolor=new TableRow[Colorcode.length/coloursPerRow +5];
		for (int i = 0; i < Colorcode.length/coloursPerRow +5; i++) {
			rowcolor[i]=new TableRow(getApplicationContext());
			rowcolor[i].setPadding(screenwidth/128,screenwidth/128,screenwidth/128,screenwidth/128);
			rowcolor[i].setHorizontalGravity(Gravity.CENTER);
			tablecolor.addView(rowcolor[i]);
		}

		createobjects();
		createframes();
		createlines();
		createcolors();


		// All buttons and both new-card choices report to onClick, which identifies them by
		// reference or id.
		btn_color.setOnClickListener(this);
		btn_Deco.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_frame.setOnClickListener(this);
		btn_Line.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_undo.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_open.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);

		// The banner goes into linearLayout_add, which PhoneViewMake has already pinned to the
		// bottom of the screen.
		addBanner();


	}

	/**
	 * Looks up and sizes the views, then prepares the text field, the scale detector and the
	 * navigation drawer. It relies on screenwidth and screenheight being set already.
	 */
	public void FindingView(){

		relativeshow =(RelativeLayout) findViewById(R.id.rel_main);
		// The drawing cache must be on for Save and ShareTask to read the card; both turn it off
		// afterwards, and most onClick branches turn it back on.
		relativeshow.setDrawingCacheEnabled(true);

		relativenew =(RelativeLayout) findViewById(R.id.relative_new);
		// Paddings follow the screen width, e.g. 1280/20 = 64 pixels on the sides of the new-card
		// panel.
		relativenew.setPadding(screenwidth/20, screenwidth/25, screenwidth/20, screenwidth/25);

		relativehelp =(RelativeLayout) findViewById(R.id.relative_help);
		relativehelp.setPadding(screenwidth/25, screenwidth/30, screenwidth/25, screenwidth/30);

		linear1 = (LinearLayout) findViewById(R.id.lin1);
		linear2 = (LinearLayout) findViewById(R.id.lin2);

		Main_img = (ImageView) findViewById(R.id.imageView1);
		imageviewcan = (ImageView) findViewById(R.id.imageViewcanvas);

		chose_img = (ImageView) findViewById(R.id.chose_img);
		btn_photo = (ImageView) findViewById(R.id.btn_photo);
		btn_frame = (ImageView) findViewById(R.id.btn_frame);
		btn_Deco = (ImageView) findViewById(R.id.btn_deco);
		btn_color = (ImageView) findViewById(R.id.btn_color);
		btn_Line = (ImageView) findViewById(R.id.btn_line);
		btn_delete = (ImageView) findViewById(R.id.btn_delete);
		btn_undo = (ImageView) findViewById(R.id.btn_undo);
		btn_save = (ImageView) findViewById(R.id.btn_save);
		btn_open = (ImageView) findViewById(R.id.btn_open);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		btn_edit = (ImageView) findViewById(R.id.btn_edittext);


		relativobjects = (RelativeLayout) findViewById(R.id.rel_object);
		relativframes = (RelativeLayout) findViewById(R.id.rel_frame);
		relativline = (RelativeLayout) findViewById(R.id.rel_line);
		relativcolor = (RelativeLayout) findViewById(R.id.rel_color);
		relativgrid = (RelativeLayout) findViewById(R.id.rel_Grid);
		imagegrid = (GridView) findViewById(R.id.gridviewSD);

		txt_message = (EditText) findViewById(R.id.txt_messages);
		txt_message.setBackgroundColor(Color.TRANSPARENT);
		// The single-argument setTextSize takes scaled pixels, e.g. 1280/40 - 2 = 30 sp; the pinch
		// gesture later sets raw pixels instead.
		txt_message.setTextSize(screenwidth/40 -2);
		txt_message.setHint("Write your text here");
		// The cursor stays hidden until the text button is pressed or checkpad's listener sees the
		// keyboard open.
		txt_message.setCursorVisible(false);
		// Touches on the text field go to onTouch, which drags it by its margins.
		txt_message.setOnTouchListener(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// onTouch passes every event to this detector, and its listener acts only when the last
		// touched view is the text field.
		scaleGestureDetector =new ScaleGestureDetector(FunctionalActivity.this,new simpleOnScaleGestureListener());
		
		/*SLIDING MENU*/
		
		Navigate =  (ImageView) findViewById(R.id.navigate);

		// The drawer button is sized from the screen, e.g. 64 by 53 pixels on a 1280 by 800
		// display.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenwidth/20, screenheight/15);
		params.setMargins(screenheight/80, screenheight/80, 0, 0);
		Navigate.setLayoutParams(params);
		Navigate.requestLayout();

		Navigate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the left drawer; DrawerItemClickListener handles the choice.
				mDrawerLayout.openDrawer(mDrawerList);
			}
		});

		// The titles array feeds the drawer adapter; selectItem gives meaning to positions 0 to 4.
		mDrawerTitles = getResources().getStringArray(R.array.element_array);
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerList = (ListView)findViewById(R.id.left_drawer);

		ViewGroup.LayoutParams paramslist = mDrawerList.getLayoutParams();
		// The drawer list takes a quarter of the screen width.
		paramslist.width = screenwidth/4 ;
		mDrawerList.setLayoutParams(paramslist);


		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		DrawerAdapter adapter = new DrawerAdapter(this.getApplicationContext(), mDrawerTitles);

		// Set the adapter for the list view
		mDrawerList.setAdapter(adapter);

		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

	}



	/**
	 * Builds the three stroke paints, the working path, the default background frame and the
	 * transparent overlay. Background and overlay share one size, e.g. 1280 - 320 + 64 = 1024 by
	 * 800 - 160 = 640 pixels, so stroke coordinates line up with the frame underneath.
	 */
	private void CreatRest() {

		paint0 = new Paint();
		paint0.setAntiAlias(true);
		paint0.setDither(true);
		// These starting paints use the first colour and a width of screenheight/128; touch_move
		// and undo create fresh ones with the chosen colour and size.
		paint0.setColor(Color.parseColor(Colorcode[0]));
		paint0.setStrokeWidth(screenheight/128);
		paint0.setStyle(Paint.Style.STROKE);
		paint0.setStrokeJoin(Paint.Join.ROUND);
		paint0.setStrokeCap(Paint.Cap.ROUND);

		paintdash = new Paint();
		paintdash.setAntiAlias(true);
		paintdash.setColor(Color.parseColor(Colorcode[0]));
		paintdash.setStrokeWidth(screenheight/128);
		paintdash.setStyle(Paint.Style.STROKE);

		paintcircle = new Paint();
		paintcircle.setColor(Color.parseColor(Colorcode[0]));
		paintcircle.setStrokeWidth(screenheight/128);

		mPath           = new Path();

		// The temp drawable is also entry 0 of Image_Frames and the background a new card
		// restores.
		Bitmap bitmaptemp = BitmapFactory.decodeResource(getResources(), R.drawable.temp);
		bitmap = Bitmap.createScaledBitmap(bitmaptemp, screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5, false);


		// A new ARGB_8888 bitmap starts fully transparent, so the frame in Main_img shows through
		// wherever nothing is drawn.
		bitmapcan     	 = Bitmap.createBitmap(screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5, Bitmap.Config.ARGB_8888);
		canvas        = new Canvas(bitmapcan);
		imageviewcan.setImageBitmap(bitmapcan);

		paint = new Paint();
		Main_img.setImageBitmap(bitmap);

		// Both image views route their touches to onTouch, which chooses drawing or photo
		// transform from the current mode.
		Main_img.setOnTouchListener(this);
		imageviewcan.setOnTouchListener(this);

	}

	/**
	 * Creates a smart banner in code, adds it to the bottom bar and requests an ad; onDestroy
	 * releases it.
	 */
	public void addBanner(){
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		LinearLayout layout_add= (LinearLayout) this.findViewById(R.id.linearLayout_add);
		layout_add.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	@Override
	protected void onDestroy() {
		// The banner is destroyed before super.onDestroy. It is null only if addBanner() never ran.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}


	/**
	 * Pinch listener for the text field; onTouch feeds it every event through
	 * scaleGestureDetector.
	 */
	public class simpleOnScaleGestureListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		@SuppressLint("NewApi")
		public boolean onScale(ScaleGestureDetector detector) {
			try {
				// Acts only when the view last passed to onTouch is the text field. getTextSize
				// returns pixels, so the new size is set in pixels too, e.g. 40 pixels times a
				// factor of 1.1 gives 44. Any exception here is ignored.
				if(viewges.getId() ==  R.id.txt_messages)
				{
					float size = txt_message.getTextSize();

					float factor = detector.getScaleFactor();
					float product = size*factor;
					txt_message.setTextSize(TypedValue.COMPLEX_UNIT_PX,product);
					txt_message.getTextSize();
				}
			}
			catch (Exception e) {}
			// Returning true tells the detector the step was consumed, so the next factor is
			// measured from this point and successive steps compound.
			return true;

		}
	}
	/**
	 * Forwards the tapped drawer position to selectItem.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * Handles a drawer choice: 0 shows the help panel, 1 shares a text message about the app, 2
	 * opens the about layout in a full-screen dialog, 3 opens the app's store page and 4 searches
	 * the store by publisher. Any position, including one outside 0 to 4, is then marked checked
	 * and the drawer closes.
	 */
	private void selectItem(int position) {
		if (position == 0){
			relativehelp.setVisibility(View.VISIBLE);
		}
		else if (position == 1) {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "Easy awesome greetings to share.";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this amazing app");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody+ "        "+ "https://play.google.com/store/apps/details?id=in.intellisense.RoyalGreetings");
			startActivity(Intent.createChooser(sharingIntent, "Share via"));

		}
		else if (position == 2) {
			// A translucent full-screen theme with no title, so the about layout covers the whole
			// screen.
			dialog = new Dialog(FunctionalActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setCancelable(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			dialog.setContentView(R.layout.about);
			dialog.show();

		}
		else if (position == 3) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.intellisense.RoyalGreetings");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		else if (position == 4) {
			Uri uri = Uri.parse("market://search?q=pub:Example Apps");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	/**
	 * Back closes the first visible panel among frames, gallery grid, new-card chooser and help,
	 * in that order, and shows the exit dialog only when none of those four is visible; the
	 * sticker, line and colour panels are not among them.
	 */
	@Override
	public void onBackPressed() {

		if(relativframes.getVisibility()== View.VISIBLE)
			relativframes.setVisibility(View.INVISIBLE);
		else if(relativgrid.getVisibility()== View.VISIBLE)
			relativgrid.setVisibility(View.INVISIBLE);
		else  if(relativenew.getVisibility() == View.VISIBLE)
			relativenew.setVisibility(View.INVISIBLE);
		else  if(relativehelp.getVisibility() == View.VISIBLE)
			relativehelp.setVisibility(View.INVISIBLE);
		else
			CallingPopup();
	}

	/*LOADING OBJECTS*/

	ImageView[] imgdynamic;

	/**
	 * Puts objectsPerRow stickers to a row. The first item already advances temprowsize, so row 0
	 * stays empty. For example, 33 stickers at 2 a row fill rows 1 to 17 of 21.
	 */
	public void createobjects(){

		int countrow = -1;
		int temprowsize=0;
		imgdynamic=new ImageView[Image_Objects.length+1];

		for (int i = 0; i < Image_Objects.length; i++) {
			imgdynamic[i]=new ImageView(this);
			// Sticker ids run from 1 to the sticker count; onClick recognises a sticker by id j+1
			// and loads Image_Objects[j].
			imgdynamic[i].setId(i+1);
			imgdynamic[i].setOnClickListener(this);
			imgdynamic[i].setBackgroundResource(Image_Objects[i]);
			// Each sticker cell is an eighth of the screen height square, e.g. 100 pixels on an
			// 800-pixel-high screen.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(screenheight/8, screenheight/8);
			lp.leftMargin = screenheight/40;
			// countrow starts at -1, so the first sticker makes it 0, passes the modulo test and
			// moves temprowsize from 0 to 1.
			countrow++;
			if(countrow%objectsPerRow==0){
				countrow=0;
				temprowsize++;
			}
			row[temprowsize].addView(imgdynamic[i], lp);
		}
	}

	/*LOADING FRAMES*/
	ImageView[] imgdynamicframe;

	/**
	 * Fills the frame table three per row, starting at row 1. Each cell's id is its index plus
	 * 10001, the range onClick uses to load Image_Frames[j] as the background.
	 */
	private void createframes() {

		int countrowframe = -1;
		int temprowsizeframe=0;
		int tempmarginframes=0;
		imgdynamicframe=new ImageView[Image_Frames.length+1];

		for (int i = 0; i < Image_Frames.length; i++) {
			imgdynamicframe[i]=new ImageView(this);
			imgdynamicframe[i].setId(i+10000+1);
			imgdynamicframe[i].setOnClickListener(this);
			imgdynamicframe[i].setBackgroundResource(Image_Frames[i]);
			// Cells are a quarter of the width less a thirty-second by a quarter of the height,
			// e.g. 280 by 200 pixels on 1280 by 800.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(screenwidth/4-screenwidth/32, screenheight/4);
			// The first frame of each row gets no left margin, and the others get screenheight/10.
			// tempmarginframes cycles 0,1,2 with framesPerRow 3.
			if (tempmarginframes!=0) {
				lp.leftMargin = screenheight/10;

			}
			tempmarginframes++;
			if (tempmarginframes%framesPerRow==0) {
				tempmarginframes=0;
			}		
			// The row advances as in createobjects, so 30 frames fill rows 1 to 10.
			countrowframe++;
			if(countrowframe%framesPerRow==0){
				countrowframe=0;
				temprowsizeframe++;
			}
			rowframe[temprowsizeframe].addView(imgdynamicframe[i], lp);
		}
	}

	/*LOADING LINETYPE*/

	ImageView[] imgdynamicline;

	/**
	 * Fills the line table one per row, starting at row 1, with ids from 20001. The drawable goes
	 * in the image, leaving the background free for the selection border that onClick sets.
	 */
	private void createlines() {

		int countrowline = -1;
		int temprowsizeline=0;
		imgdynamicline=new ImageView[Image_Lines.length+2];

		for (int i = 0; i < Image_Lines.length; i++) {
			imgdynamicline[i]=new ImageView(this);
			imgdynamicline[i].setId(i+20000+1);
			imgdynamicline[i].setOnClickListener(this);
			imgdynamicline[i].setImageResource(Image_Lines[i]);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(screenwidth/6,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = screenheight/40;
			countrowline++;
			// With linesPerRow 1 every line passes the test, so line i lands in row i+1.
			if(countrowline%linesPerRow==0){
				countrowline=0;
				temprowsizeline++;
			}
			rowline[temprowsizeline].addView(imgdynamicline[i], lp);
		}
	}

	/*COLORS*/

	ImageView[] imgdynamiccolor;

	/**
	 * Fills the colour table three per row with ids from 30001. Each cell shows its colour as a
	 * plain background, except the entry written exactly as "#ffffff", which gets a bordered
	 * drawable so white stays visible.
	 */
	private void createcolors() {

		int countrowcolor = -1;
		int temprowsizecolor=0;
		imgdynamiccolor=new ImageView[Colorcode.length+1];

		for (int i = 0; i < Colorcode.length; i++) {
			imgdynamiccolor[i]=new ImageView(this);
			imgdynamiccolor[i].setId(i+30000+1);
			imgdynamiccolor[i].setOnClickListener(this);	
			if (Colorcode[i].equals("#ffffff")) {
				imgdynamiccolor[i].setBackgroundResource(R.drawable.tyrasparentborder);
			}
			else {
				imgdynamiccolor[i].setBackgroundColor(Color.parseColor(Colorcode[i]));		
			}
			TableRow.LayoutParams lp = new TableRow.LayoutParams(screenheight/10, screenheight/10);
			lp.leftMargin = screenheight/40;
			countrowcolor++;
			// 33 colours at 3 per row fill rows 1 to 11.
			if(countrowcolor%coloursPerRow==0){
				countrowcolor=0;
				temprowsizecolor++;}
			rowcolor[temprowsizecolor].addView(imgdynamiccolor[i], lp);
		}
	}


	/**
	 * Last view passed to onTouch; the scale listener reads it to decide whether to resize the
	 * text.
	 */
	View viewges;


	/**
	 * Sticker drawables in picker order; index j is shown in the cell with id j+1.
	 */
	int[] Image_Objects={R.drawable.flower,R.drawable.flower2,R.drawable.star,R.drawable.chakra,R.drawable.stars2,R.drawable.sun
			,R.drawable.cloud,R.drawable.cone,R.drawable.flower1,R.drawable.glitter,R.drawable.hearts,R.drawable.kiss,
			R.drawable.leaf,R.drawable.music_notes,R.drawable.rainbow_star,R.drawable.star2,R.drawable.yellow_hearts,R.drawable.flower_deco,
			R.drawable.cross,R.drawable.star5,R.drawable.star4,R.drawable.star3,R.drawable.magic,R.drawable.balloon1,R.drawable.balloon2,
			R.drawable.choco,R.drawable.deco1,R.drawable.gift,R.drawable.glitter_stars,R.drawable.heart,R.drawable.riboon,R.drawable.riboon2,
			R.drawable.rose};

	/**
	 * Background frames in picker order; entry 0 is the same temp drawable used for a new card.
	 */
	int[] Image_Frames={R.drawable.temp,R.drawable.dear_love,R.drawable.hanging_hearts2,R.drawable.hearts_falling,R.drawable.its_girl,R.drawable.yellow_relax,
			R.drawable.pink_base,R.drawable.pink_flora,R.drawable.purple_dots,R.drawable.blue_blaze,R.drawable.hanging_hearts,R.drawable.love_flora,R.drawable.calm_snow,
			R.drawable.snow_treepsd,R.drawable.the_birds,R.drawable.golden_heart,R.drawable.tooo_good,R.drawable.love_frame,R.drawable.photo_frame,R.drawable.card_3,
			R.drawable.card_6,R.drawable.card_7,R.drawable.flora_frame,R.drawable.love_msg,R.drawable.lotus,R.drawable.bday_cake,R.drawable.wish,R.drawable.aniversary,
			R.drawable.card_1,R.drawable.hearts_frame};

	/**
	 * Nine line styles in groups of three: solid, dashed and dotted, each thin, medium and thick.
	 * onClick maps index j to lineType j/3 and, by j%3, to a size of screenwidth/170, /120 or /80.
	 */
	int[] Image_Lines={R.drawable.line1,R.drawable.line2,R.drawable.line3,R.drawable.dash1,R.drawable.dash2,R.drawable.dash3,R.drawable.dot1,R.drawable.dot2,
			R.drawable.dot3};

	/**
	 * Cells per row for each picker; onCreate also sizes the row arrays from these, so changing
	 * one changes both.
	 */
	int objectsPerRow=2,framesPerRow=3,linesPerRow=1,coloursPerRow=3;

	/**
	 * Colour choices as hex strings; strokes store an index into this array and undo parses the
	 * string again when redrawing.
	 */
	String Colorcode[]={"#FFAB00","#FFEB3B","#FFFF00","#E65100","#FB8C00",
			"#FFB74D","#FF0000","#D81B60","#EC407A","#AEEA00",
			"#EEFF41","#DCE775","#64DD17","#76FF03","#B2FF59",
			"#1B5E20","#43A047","#81C784","#00E5FF","#00BCD4",
			"#80DEEA","#0D47A1","#1E88E5","#64B5F6","#4A148C",
			"#9C27B0","#CE93D8","#000000","#9E9E9E","#ffffff",
			"#3E2723","#795548","#D7CCC8"};

	/**
	 * touch_move ignores moves shorter than 4 pixels on both axes.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Last point added to mPath; the next quadratic segment starts here.
	 */
	private float mX, mY;    

	public PathEffect effects;
	public Paint paint0,paintdash ,paintcircle;
	private Path mPath;

	/**
	 * Solid and dashed paths in drawing order; dotted strokes keep their points in pointundo
	 * instead.
	 */
	private ArrayList<Path> paths = new ArrayList<Path>();
	/**
	 * Undo timeline with one entry per finished gesture: -1 for a stamp drag, 0 solid, 1 dashed, 2
	 * dotted.
	 */
	private ArrayList<Integer> pathstype= new ArrayList<Integer>();


	/**
	 * Circle centres of each dotted stroke, keyed 1 to pointV in stroke order.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer,  List<Point>> pointundo = new HashMap<Integer,  List<Point>>();

	/**
	 * Stamp positions keyed 1 to pointBV, with the stamp bitmap for each key in stampBitmaps under
	 * BitKey, which advances in step with pointBV.
	 */
	HashMap<Integer,  List<Point>> pointundoB = new HashMap<Integer,  List<Point>>();
	HashMap<Integer,  Bitmap> stampBitmaps = new HashMap<Integer,  Bitmap>();

	/**
	 * Colour index and width of every line stroke, dotted ones included, keyed by ColKey and
	 * SizKey, which advance together in touch_start.
	 */
	HashMap<Integer, Integer> strokeColours = new HashMap<Integer, Integer>();
	HashMap<Integer, Integer> strokeSizes = new HashMap<Integer, Integer>();

	List<Point> mpointbitmap= null;

	/**
	 * Highest key currently used in each map; keys start at 1 because they are incremented before
	 * use, and a new card resets all of them to 0.
	 */
	int pointV=0,pointBV=0;
	int BitKey=0,ColKey=0,SizKey=0;

	/**
	 * Index into Colorcode of the last colour picked, read on every line move and stored when the
	 * stroke ends.
	 */
	int colourIndex=0;
	ArrayList<String> galleryPaths = new ArrayList<String>();
	/**
	 * Hidden folder on external storage that ShareTask writes its copy into before sharing.
	 */
	File imagesFolder = new File(Environment.getExternalStorageDirectory(), ".mp_data");


	/**
	 * dx and dy hold the offset between the finger and the text field's margins at ACTION_DOWN; x
	 * and y hold the latest raw finger position.
	 */
	float dx = 0;
	float dy = 0;
	float x = 0;
	float y = 0;

	Random randm=new Random();
	/**
	 * The picked sticker, already scaled, that stamp mode draws.
	 */
	Bitmap Bitobject=null;

	/**
	 * lineType picks solid 0, dashed 1 or dotted 2; RESULT_LOAD_IMAGE is the request code passed
	 * with the gallery pick and checked in onActivityResult.
	 */
	int lineType=0,RESULT_LOAD_IMAGE=2028;
	List<Point> mpoint= null;
	/**
	 * Bol_Draw turns on stamp mode and BolLine line mode; with both false, touches on the overlay
	 * move the photo.
	 */
	boolean Bol_Draw=false;
	boolean BolLine=false;
	boolean BolAnim=false;



	ProgressDialog mProgressDialog;
	/**
	 * Dispatches every click. The picker loops compare the view id with the ranges from 1, 10001,
	 * 30001 and 20001 set when the pickers were filled; then the else-if chain checks the buttons.
	 * Most branches also clear the button highlights and hide the panels, so at most one panel
	 * stays open.
	 */
	@Override
	public void onClick(View v) {

		// Any click first hides the saved-card grid; the lin2 branch shows it again.
		relativgrid.setVisibility(View.INVISIBLE);

		for (int j = 0; j < Image_Frames.length; j++) {
			if(v.getId()==j+10000+1){
				// A frame becomes the new background at card size; strokes, stamps, photo and text
				// on top are kept, and both drawing modes end.
				Bitmap bitmaptemp = BitmapFactory.decodeResource(getResources(), Image_Frames[j]);
				bitmap = Bitmap.createScaledBitmap(bitmaptemp, screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5, false);


				Main_img.setImageBitmap(bitmap);

				Main_img.setOnTouchListener(this);
				Bol_Draw=false;
				BolLine=false;	
				relativenew.setVisibility(View.INVISIBLE);
				relativehelp.setVisibility(View.INVISIBLE);	
				btn_open.setBackgroundResource(0);	
				btn_color.setBackgroundResource(0);
				btn_edit.setBackgroundResource(0);
				btn_Deco.setBackgroundResource(0);
				btn_Line.setBackgroundResource(0);	
				btn_frame.setBackgroundResource(0);
				relativcolor.setVisibility(View.INVISIBLE);
				relativobjects.setVisibility(View.INVISIBLE);
				relativframes.setVisibility(View.INVISIBLE);
				relativline.setVisibility(View.INVISIBLE);
				relativeshow.setDrawingCacheEnabled(true);
			}
		}


		for (int j = 0; j < Image_Objects.length; j++) {
			if(v.getId()==j+1){
				Bitobject = BitmapFactory.decodeResource(getResources(), Image_Objects[j]);	
				// Stickers are stamped at a twelfth of the screen height square, e.g. 66 pixels
				// for 800. Picking one enters stamp mode and shows the sticker on the deco button.
				Bitobject = Bitmap.createScaledBitmap(Bitobject, screenheight/12, screenheight/12, false);
				Bol_Draw=true;	
				BolLine=false;		
				btn_Deco.setImageResource(Image_Objects[j]);
				btn_open.setBackgroundResource(0);	
				btn_edit.setBackgroundResource(0);
				btn_color.setBackgroundResource(0);
				btn_Line.setBackgroundResource(0);	
				btn_frame.setBackgroundResource(0);	
				relativenew.setVisibility(View.INVISIBLE);
				relativehelp.setVisibility(View.INVISIBLE);	
				relativcolor.setVisibility(View.INVISIBLE);
				relativobjects.setVisibility(View.INVISIBLE);
				relativframes.setVisibility(View.INVISIBLE);
				relativline.setVisibility(View.INVISIBLE);
				relativeshow.setDrawingCacheEnabled(true);
			}
		}

		for (int j = 0; j < Colorcode.length; j++) {
			if(v.getId()==j+30000+1){

				// A colour changes only the colour index; line type and size stay as chosen. It
				// switches to line mode and tints the colour button with the chosen colour.
				colourIndex=j;
				Bol_Draw=false;	
				BolLine=true;	

				btn_color.setColorFilter(Color.parseColor(Colorcode[j]), android.graphics.PorterDuff.Mode.SRC_ATOP);
				btn_open.setBackgroundResource(0);	
				btn_Deco.setBackgroundResource(0);
				btn_color.setBackgroundResource(0);	
				btn_edit.setBackgroundResource(0);
				btn_Line.setBackgroundResource(R.drawable.tab);	
				btn_frame.setBackgroundResource(0);	
				relativenew.setVisibility(View.INVISIBLE);
				relativehelp.setVisibility(View.INVISIBLE);	
				relativcolor.setVisibility(View.INVISIBLE);
				relativobjects.setVisibility(View.INVISIBLE);
				relativframes.setVisibility(View.INVISIBLE);
				relativline.setVisibility(View.INVISIBLE);
				relativeshow.setDrawingCacheEnabled(true);
			}
		}
		for (int j = 0; j < Image_Lines.length; j++) {
			if(v.getId()==j+20000+1){

				// Size by position within the group, e.g. on a 1280-pixel-wide screen j of 0, 1
				// and 2 give 7, 10 and 16 pixels.
				if(j==1 || j==4 || j==7)
					lineSizs=screenwidth/120;
				else if(j==2 || j==5 || j==8)
					lineSizs=screenwidth/80;
				else
					lineSizs=screenwidth/170;

				// Groups of three share a type, so j = 4 is a medium dashed line.
				if(j<3)
					lineType=0;
				else if(j>=3 && j<6)
					lineType=1;
				else if(j>=6 && j<9)
					lineType=2;

				Bol_Draw=false;		
				BolLine=true;	
				btn_open.setBackgroundResource(0);	
				btn_Deco.setBackgroundResource(0);
				btn_color.setBackgroundResource(0);	
				btn_edit.setBackgroundResource(0);
				btn_Line.setBackgroundResource(R.drawable.tab);	
				btn_frame.setBackgroundResource(0);	
				relativenew.setVisibility(View.INVISIBLE);
				relativehelp.setVisibility(View.INVISIBLE);	
				relativcolor.setVisibility(View.INVISIBLE);
				relativobjects.setVisibility(View.INVISIBLE);
				relativframes.setVisibility(View.INVISIBLE);
				relativline.setVisibility(View.INVISIBLE);
				relativeshow.setDrawingCacheEnabled(true);

				// Removes the border from every line cell before marking the chosen one, so only
				// one shows as selected.
				for (int i = 0;i < Image_Lines.length ; i++) 
					imgdynamicline[i].setBackgroundResource(0);
				imgdynamicline[j].setBackgroundResource(R.drawable.translineborder);
			}
		}

		// Leaves both drawing modes and opens the gallery; the result arrives in onActivityResult.
		if(v==btn_photo){
			btn_open.setBackgroundResource(0);
			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);	
			btn_edit.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);	
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
			Bol_Draw=false;		
			BolLine=false;								
			OpenGalery();
		}
		else if(v==btn_save){

			// The cache is switched on before Save reads it, since an earlier save or share turned
			// it off.
			relativeshow.setDrawingCacheEnabled(true);
			btn_open.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
			Bol_Draw=false;	
			BolLine=false;	
			Save();
		}

		else if(v==btn_open){
			// Shows the new-card and saved-card choices; the lin1 and lin2 branches below handle
			// them.
			btn_open.setBackgroundResource(R.drawable.tab2);
			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);	
			btn_edit.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
			Bol_Draw=false;		
			BolLine=false;	

			Open_New();
		}

		else if(v==btn_share){

			relativeshow.setDrawingCacheEnabled(true);
			btn_open.setBackgroundResource(0);	
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
			Bol_Draw=false;
			BolLine=false;

			// ShareTask captures the card in onPreExecute, writes it on a worker thread and shares
			// it in onPostExecute.
			ShareTask shareTask =new ShareTask();
			shareTask.execute();

		}
		else if(v==btn_Deco){
			// Only opens the sticker panel; the drawing mode changes when a sticker is picked.
			btn_Deco.setBackgroundResource(R.drawable.tab);
			btn_open.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);
			btn_edit.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.VISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);

		}

		else if(v==btn_Line){
			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);
			btn_Line.setBackgroundResource(R.drawable.tab);	
			btn_open.setBackgroundResource(0);
			btn_edit.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativline.setVisibility(View.VISIBLE);
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);
		}

		else if(v==btn_frame){

			// Opening the frame panel also ends both drawing modes.
			BolLine=false;
			Bol_Draw =false;
			btn_Deco.setBackgroundResource(0);		
			btn_color.setBackgroundResource(0);
			btn_open.setBackgroundResource(0);
			btn_edit.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);
			btn_frame.setBackgroundResource(R.drawable.tab2);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativframes.setVisibility(View.VISIBLE);
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
		}
		else if(v==btn_color){
			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(R.drawable.tab);	
			btn_Line.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);
			btn_edit.setBackgroundResource(0);
			btn_open.setBackgroundResource(0);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativframes.setVisibility(View.INVISIBLE);
			relativcolor.setVisibility(View.VISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativline.setVisibility(View.INVISIBLE);
		}

		else if(v.getId()==R.id.btn_edittext){

			// Shows the text field and forces the keyboard up. keypad is set so that onTouch lets
			// the EditText handle the next touch itself.
			txt_message.setVisibility(View.VISIBLE);
			keypad =true;
			txt_message.setCursorVisible(true);
			txt_message.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(txt_message, InputMethodManager.SHOW_FORCED);

			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);
			btn_open.setBackgroundResource(0);
			btn_edit.setBackgroundResource(R.drawable.tab);
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativline.setVisibility(View.INVISIBLE);
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);	
			relativframes.setVisibility(View.INVISIBLE);	
			BolLine =false;
			Bol_Draw = false;

		}  

		else if(v.getId()==R.id.btn_delete){
			// Each press flips delete mode; turning it on shows a hint, and the next eligible
			// touch in onTouch hides the touched view. Either way the deco and colour buttons
			// return to their plain icons and both drawing modes end.
			btn_Deco.setBackgroundResource(0);
			btn_color.setBackgroundResource(0);
			btn_Line.setBackgroundResource(0);
			btn_open.setBackgroundResource(0);
			btn_edit.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);	
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativline.setVisibility(View.INVISIBLE);
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);	
			relativframes.setVisibility(View.INVISIBLE);	

			btn_color.setColorFilter(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.SRC_ATOP);
			btn_Deco.setImageResource(R.drawable.deco_icon);

			BolLine =false;
			Bol_Draw = false;

			if (deleteMode) {
				btn_delete.setBackgroundResource(R.drawable.delete_off);
				deleteMode = false;
			}
			else {
				Toast toast = Toast.makeText(this, "Click on anything to delete it", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				btn_delete.setBackgroundResource(R.drawable.delete_on);
				deleteMode = true;
			}
		}
		else if(v.getId()==R.id.lin1){


			// New card: restores the default background and clears every undo record, the photo,
			// the text and the overlay. The key counters go back to 0 together with the maps,
			// because undo relies on keys 1 to n matching the timeline.
			Bitmap bitmaptemp = BitmapFactory.decodeResource(getResources(), R.drawable.temp);
			bitmaptemp = Bitmap.createScaledBitmap(bitmaptemp, screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5, false);
			Main_img.setImageBitmap(bitmaptemp);
			paths.clear();
			pathstype.clear();
			pointundo.clear();
			pointundoB.clear();
			stampBitmaps.clear();
			strokeColours.clear();
			strokeSizes.clear();
			pointV=0;
			pointBV=0;
			BitKey=0;ColKey=0;SizKey=0;

			chose_img.setImageBitmap(null);
			txt_message.setText("");
			txt_message.setHint("                  Your Text Area");

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			imageviewcan.invalidate();

			btn_color.setColorFilter(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.SRC_ATOP);
			btn_Deco.setImageResource(R.drawable.deco_icon);
			btn_open.setBackgroundResource(0);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	

		}

		else if(v.getId()==R.id.lin2){
			// The dialog is dismissed by a one-second timer started in OpenImage.
			prDialog = ProgressDialog.show(this, null, "Loading Images, please wait...");
			relativgrid.setVisibility(View.VISIBLE);
			OpenImage();
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);

		}

		else if(v.getId()==R.id.btn_undo){

			// Undo drops the last timeline entry and its records, clears the overlay and replays
			// the rest in three passes: stamps, then solid and dashed lines, then dots, so stamps
			// end below lines and dots whatever their drawing order. stampKey, pathIndex and
			// dotKey count entries of one kind to find their key or index; line counts every
			// non-stamp entry to find colour and size keys.
			int stampKey=0,pathIndex=-1,dotKey=0,line=0;
			btn_open.setBackgroundResource(0);
			btn_frame.setBackgroundResource(0);
			relativenew.setVisibility(View.INVISIBLE);
			relativehelp.setVisibility(View.INVISIBLE);	
			relativline.setVisibility(View.INVISIBLE);
			relativcolor.setVisibility(View.INVISIBLE);
			relativobjects.setVisibility(View.INVISIBLE);
			relativframes.setVisibility(View.INVISIBLE);

			if(pathstype.size()>0){
				// Solid and dashed strokes remove the last path and the colour and size under the
				// current ColKey and SizKey, which belong to the newest line stroke.
				if(pathstype.get(pathstype.size()-1)==1 || pathstype.get(pathstype.size()-1)==0){
					if(paths.size()>0){
						paths.remove(paths.size()-1);

						strokeColours.remove(ColKey);
						ColKey--;
						strokeSizes.remove(SizKey);
						SizKey--;
					}
				}
				else if(pathstype.get(pathstype.size()-1)==-1){	
					// A stamp drag removes its point list at pointBV and its bitmap at BitKey.
					if(pointundoB.size()>0){
						pointundoB.remove(pointBV);
						pointBV--;
						stampBitmaps.remove(BitKey);
						BitKey--;
					}

				}
				else {
					// A dotted stroke removes its point list at pointV and its colour and size.
					if(pointundo.size()>0){
						pointundo.remove(pointV);
						pointV--;

						strokeColours.remove(ColKey);
						ColKey--;
						strokeSizes.remove(SizKey);
						SizKey--;



					}
				}
			}
			// The timeline entry is removed even when its records were already empty.
			if(pathstype.size()>0)
				pathstype.remove(pathstype.size()-1);

			// CLEAR mode wipes the overlay to transparent before the remaining records are
			// replayed.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);



			try {
				// The nth stamp entry in the timeline uses key n, e.g. a timeline of -1, 0, -1
				// draws keys 1 and 2.
				for (int i = 0; i < pathstype.size(); i++) {

					if(pathstype.get(i)==-1){

						stampKey++;
						List<Point> mpoint= pointundoB.get(stampKey);

						for (int j = 0; j < mpoint.size(); j++) {
							Point pointp=mpoint.get(j);
							canvas.drawBitmap(stampBitmaps.get(stampKey), pointp.x, pointp.y, paint);
						}
					}
				}

				// Colour and size are keyed by the stroke's place among all line strokes, dotted ones
				// included, as touch_start numbered them.
				for (int i = 0; i < pathstype.size(); i++) {
					if(pathstype.get(i)!=-1)
						line++;

					if(pathstype.get(i)==1 ){

						pathIndex++;
						paintdash.setColor(Color.parseColor(Colorcode[strokeColours.get(line)]));
						paintdash.setStrokeWidth(strokeSizes.get(line));

						effects = new DashPathEffect(new float[] { 4, 6, 4, 6 }, 0);
						paintdash.setPathEffect(effects);	

						canvas.drawPath(paths.get(pathIndex), paintdash);
					}

					else if (pathstype.get(i)==0){

						pathIndex++;
						// A fresh paint per stroke, so each keeps its own colour and width.
						paint0 = new Paint();
						paint0.setAntiAlias(true);
						paint0.setDither(true);

						paint0.setColor(Color.parseColor(Colorcode[strokeColours.get(line)]));
						paint0.setStrokeWidth(strokeSizes.get(line));
						paint0.setStyle(Paint.Style.STROKE);
						paint0.setStrokeJoin(Paint.Join.ROUND);
						paint0.setStrokeCap(Paint.Cap.ROUND);							
						canvas.drawPath(paths.get(pathIndex), paint0);
					}
				}

				// line is recounted from 0 so the dotted pass finds the same colour and size keys
				// that touch_start gave.
				line=0;
				for (int i = 0; i < pathstype.size(); i++) {
					if(pathstype.get(i)!=-1)
						line++;

					if(pathstype.get(i)==2){
						// dotKey counts only dotted entries, matching the keys in pointundo; the
						// stored size serves as the circle radius.
						dotKey++;
						paintcircle.setColor(Color.parseColor(Colorcode[strokeColours.get(line)]));
						effects = new DashPathEffect(new float[] { 4, 6, 4, 6 }, 0);
						paintcircle.setPathEffect(effects);	
						List<Point> mpoint= pointundo.get(dotKey);

						for (int j = 0; j < mpoint.size(); j++) {
							Point pointp=mpoint.get(j);
							canvas.drawCircle(pointp.x,pointp.y, strokeSizes.get(line), paintcircle);
						}
					}
				}	

			} 
			catch (Exception e) {

			}


			// Redraws the view from the updated bitmap.
			imageviewcan.invalidate();

		}
	}

	/**
	 * Angle in degrees of the line from the second pointer to the first, between -180 and 180;
	 * e.g. a difference of (0, 10) gives 90. It needs at least two pointers.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Current background frame at card size.
	 */
	Bitmap bitmap;
	/**
	 * matrix is the photo's current transform; savedMatrix is a snapshot taken when a gesture
	 * starts, and each move rebuilds matrix from it so steps do not compound.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * NONE, DRAG or ZOOM, set by the down and up cases of the photo transform and read on each
	 * move.
	 */
	int mode = NONE;

	/**
	 * start is the first finger's down position, mid the two-finger midpoint used as zoom pivot,
	 * and oldDist their spacing when the second finger went down.
	 */
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	float startRotation = 0f;
	float newRot = 0f;
	/**
	 * Set when a second finger lands and cleared on any lift; rotation is applied only while it is
	 * set.
	 */
	private float[] lastEvent = null;
	/**
	 * Entry for every touch on the image views and the text field: it records the view for the
	 * scale listener, feeds the detector, applies delete mode and closes every panel, then routes
	 * by view and mode to photo transform, text drag, stamping or line drawing. It returns true
	 * except in the text case.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		viewges=v;
		scaleGestureDetector.onTouchEvent(event);

		// Of the views this activity gives this listener, only the text field passes this test, so
		// delete mode hides the text.
		if(deleteMode==true && v.getId()!=R.id.chose_img &&  v.getId()!=R.id.imageView1 &&  v.getId()!=R.id.imageViewcanvas){
			v.setVisibility(View.INVISIBLE);
			btn_delete.setBackgroundResource(R.drawable.delete_off);
			deleteMode=false;
		}


		relativenew.setVisibility(View.INVISIBLE);
		relativehelp.setVisibility(View.INVISIBLE);	
		relativgrid.setVisibility(View.INVISIBLE);
		relativcolor.setVisibility(View.INVISIBLE);
		relativobjects.setVisibility(View.INVISIBLE);
		relativframes.setVisibility(View.INVISIBLE);
		relativline.setVisibility(View.INVISIBLE);
		btn_frame.setBackgroundResource(0);
		btn_open.setBackgroundResource(0);
		// Touches on the overlay move the photo only when neither drawing mode is on; the result
		// goes into chose_img's matrix, not the overlay.
		if(v == imageviewcan && !Bol_Draw  && !BolLine){

			// handle touch events here
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());

				// One finger drags from the snapshot taken here.
				mode = DRAG;
				lastEvent = null;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				oldDist = spacing(event);

				// Zoom starts only when the fingers are more than 10 pixels apart, which keeps the
				// later ratio from dividing by a tiny spacing.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}

				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);

				// startRotation keeps the starting finger angle. Later rotation is applied as the
				// difference from it.
				startRotation = rotation(event);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture; a finger still down does not drag again
				// until a new ACTION_DOWN.
				mode = NONE;
				lastEvent = null;
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == DRAG) {
					matrix.set(savedMatrix);

					// Translation is measured from the down point, e.g. down at (100, 100) and now
					// at (130, 90) moves the snapshot by (30, -10).
					float dx = event.getX() - start.x;
					float dy = event.getY() - start.y;
					matrix.postTranslate(dx, dy);

				}

				else if (mode == ZOOM) {

					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Ratio of current to starting spacing, e.g. 200 to 300 pixels gives 1.5,
						// applied around the starting midpoint.
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid
								.y);	
					}

					// Rotation needs a third finger; it turns by the angle change since the last
					// finger went down, around a point offset from the matrix translation by half
					// the photo view's size times the x scale.
					if (lastEvent != null && event.getPointerCount() == 3) {
						newRot = rotation(event);
						float r = (newRot - startRotation);
						float[] values = new float[9];
						matrix.getValues(values);
						float tx = values[2];
						float ty = values[5];
						float sx = values[0];
						float xc = (chose_img.getWidth() / 2) * sx;
						float yc = (chose_img.getHeight() / 2) * sx;
						matrix.postRotate(r, tx + xc, ty + yc);
					}
				}
				break;
			}

			// Applied after every event so the photo follows the gesture.
			chose_img.setImageMatrix(matrix);

		}
		else if (v == txt_message)
		{
			// The text field moves by changing its margins within the RelativeLayout.
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) v.getLayoutParams();
			switch (event.getAction())
			{

			case MotionEvent.ACTION_DOWN:

				// Keeps the grip point, e.g. raw x 300 with left margin 120 gives dx 180, and a
				// move to 350 sets the margin to 170.
				dx = event.getRawX() - parms.leftMargin;
				dy = event.getRawY() - parms.topMargin;
				// checkpad reports the keyboard state from the last layout pass.
				keypad = checkpad();
				break;

			case MotionEvent.ACTION_MOVE:

				x = event.getRawX();
				y = event.getRawY();

				// Moves only while both margins stay positive and the raw finger position stays
				// below the background's width and height.
				if(x>dx && x<Main_img.getWidth() && y>dy && y<Main_img.getHeight()){
					parms.leftMargin = (int) (x - dx);
					parms.topMargin = (int) (y - dy);
					parms.bottomMargin = 0;
					parms.rightMargin = 0;
					v.setLayoutParams(parms);

				}
				break;

			case MotionEvent.ACTION_UP:
				break;
			}
			// false lets the EditText handle the touch while the keyboard counts as open; true
			// consumes it here.
			if (v.getId() == R.id.txt_messages && keypad)
			{
				return false;
			}
			else
			{
				return true;
			}

		}
		else if (Bol_Draw && v != txt_message) {

			// Stamp mode draws on whichever view was touched except the text field, using
			// coordinates relative to that view.
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A stamp gesture gets a new key and its point list on ACTION_DOWN, so a tap has one
				// too. Every MOVE adds one stamp to that list, so one drag becomes one undo step.
				BitKey++;
				pointBV++;
				mpointbitmap = new ArrayList<Point>();
				pointundoB.put(pointBV, mpointbitmap);

				break;
			case MotionEvent.ACTION_MOVE:					
				float Drawx = event.getX();
				float Drawy = event.getY();
				// Halving by shift centres the sticker on the finger, e.g. a 66-pixel sticker is
				// moved 33 pixels left and up.
				Drawx -= (float) (Bitobject.getWidth() >> 1);
				Drawy -= (float) (Bitobject.getHeight() >> 1);					
				canvas.drawBitmap(Bitobject, Drawx, Drawy, paint);
				// Each drawn position is kept so undo can replay the drag.
				mpointbitmap.add(new Point((int) Drawx, (int) Drawy));	

				imageviewcan.invalidate();

				break;

			case MotionEvent.ACTION_UP:

				// The bitmap and timeline entry are stored on lift; a tap without movement still
				// records a stamp entry with an empty list.
				stampBitmaps.put(BitKey, Bitobject);
				pathstype.add(-1);
				break;
			}

		} 
		else if (BolLine && v != txt_message) {

			// Line mode hands the stroke to touch_start, touch_move and touch_up and refreshes the
			// overlay after each.
			float xl = event.getX();
			float yl = event.getY();


			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				touch_start(xl, yl);
				imageviewcan.invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				touch_move(xl, yl);
				imageviewcan.invalidate();
				break;

			case MotionEvent.ACTION_UP:
				touch_up();
				imageviewcan.invalidate();
				break;
			}
		}
		return true;


	}

	/**
	 * Distance between the first two pointers, e.g. (0, 0) and (30, 40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}


	/**
	 * Writes the midpoint of the first two pointers into point, e.g. (0, 0) and (100, 50) give
	 * (50, 25).
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}


	/**
	 * ColKey and SizKey advance for every line stroke, while pointV advances only for dotted
	 * strokes, each with its point list, so that a tap has one too. touch_up stores the colour and
	 * size under the new keys.
	 */
	private void touch_start(float x, float y) {

		if(lineType==2) {
			mpoint= new ArrayList<Point>();
			pointundo.put(++pointV, mpoint);
		}
		ColKey++;
		SizKey++;

		// reset acts on the path object touch_up just created, so paths already stored are not
		// emptied.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;

	} 
	/**
	 * Extends the current stroke and draws it. Solid and dashed strokes redraw the whole path so
	 * far; dotted strokes draw one circle at each accepted point and record it for undo.
	 */
	private void touch_move(float x, float y) {

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// e.g. with the last point at (100, 100), a move to (102, 103) is ignored while (104, 100)
		// is accepted.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

			// The curve ends halfway between the last and new points with the last point as
			// control, then a straight segment reaches the new point.
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
			mPath.lineTo(mX, mY);

			if(lineType==1){						
				paintdash = new Paint();
				paintdash.setAntiAlias(true);
				paintdash.setColor(Color.parseColor(Colorcode[colourIndex]));
				paintdash.setStrokeWidth(lineSizs);
				paintdash.setStyle(Paint.Style.STROKE);	

				// 4 pixels on, 6 off, repeated along the path.
				effects = new DashPathEffect(new float[] { 4, 6, 4, 6 }, 0);
				paintdash.setPathEffect(effects);			        
				canvas.drawPath(mPath,paintdash);
			}	

			else if (lineType==2) {

				paintcircle = new Paint();
				paintcircle.setColor(Color.parseColor(Colorcode[colourIndex]));
				effects = new DashPathEffect(new float[] { 4, 6, 4, 6 }, 0);
				paintcircle.setPathEffect(effects);			        
				// With the paint's default fill style, each dot is a filled disk of radius
				// lineSizs in the chosen colour.
				canvas.drawCircle(x, y, lineSizs, paintcircle);

				mpoint.add(new Point((int)x, (int)y));


			}	
			else{					
				paint0 = new Paint();
				paint0.setAntiAlias(true);
				paint0.setDither(true);
				paint0.setColor(Color.parseColor(Colorcode[colourIndex]));
				paint0.setStrokeWidth(lineSizs);
				paint0.setStyle(Paint.Style.STROKE);
				paint0.setStrokeJoin(Paint.Join.ROUND);
				paint0.setStrokeCap(Paint.Cap.ROUND);
				canvas.drawPath(mPath,paint0);
			}
		}	
	}

	/**
	 * Finishes the stroke: solid lines get one last draw with paint0, solid and dashed paths are
	 * stored, the type joins the timeline, and colour and size are stored under the keys
	 * touch_start advanced.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);	
		if(lineType==0)
			canvas.drawPath(mPath, paint0);

		if(lineType==0 || lineType==1)
			paths.add(mPath);	

		pathstype.add(lineType);
		// A new Path object, so the one just stored in paths is not reset by the next touch_start.
		mPath = new Path();

		strokeColours.put(ColKey, colourIndex);
		strokeSizes.put(SizKey, lineSizs);
	}	

	/**
	 * Sizes and places every panel and button from the screen size, using RelativeLayout rules to
	 * centre the card with button columns on each side and the ad bar at the bottom. The card and
	 * photo views get the same size CreatRest gave the bitmaps.
	 */
	public void PhoneViewMake(){

		RelativeLayout.LayoutParams paramsmain = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5);
		// ABOVE and BELOW place the panels above the ad bar or below the top strip.
		paramsmain.addRule(RelativeLayout.ABOVE, R.id.linearLayout_add);
		paramsmain.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeshow.setPadding(screenwidth/75, screenwidth/128, screenwidth/75, screenwidth/128);
		relativeshow.setLayoutParams(paramsmain);
		relativeshow.requestLayout();

		// The top strip is a forty-second of the width high, e.g. 30 pixels on a 1280-pixel-wide
		// screen.
		RelativeLayout.LayoutParams paramstop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenwidth/42);
		RelativeLayout relativetop = (RelativeLayout) findViewById(R.id.relative_top);
		relativetop.setLayoutParams(paramstop);
		relativetop.requestLayout();

		// The ad bar takes an eighth of the height at the bottom, e.g. 100 pixels on 800.
		RelativeLayout.LayoutParams paramstemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenheight/8);
		paramstemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout lineartemp = (LinearLayout) findViewById(R.id.linearLayout_add);
		lineartemp.setGravity(Gravity.BOTTOM);
		lineartemp.setLayoutParams(paramstemp);
		lineartemp.requestLayout();

		// The photo view matches the card size.
		RelativeLayout.LayoutParams paramsb = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5);
		chose_img.setLayoutParams(paramsb);
		chose_img.requestLayout();


		RelativeLayout.LayoutParams paramrellinear1 = new RelativeLayout.LayoutParams(screenwidth/12,screenheight/7);
		paramrellinear1.addRule(RelativeLayout.LEFT_OF, R.id.rel_main);
		paramrellinear1.addRule(RelativeLayout.CENTER_VERTICAL);	
		paramrellinear1.addRule(RelativeLayout.ABOVE, R.id.linearLayout_add);
		paramrellinear1.setMargins(0,0,0,screenwidth/64);
		LinearLayout linearbuttons1below = (LinearLayout) findViewById(R.id.linearbutton1below);
		linearbuttons1below.setPadding(screenwidth/128, 0, screenwidth/128, 0);
		linearbuttons1below.setLayoutParams(paramrellinear1);
		linearbuttons1below.requestLayout();


		// The main left column is a twelfth of the width by five ninths of the height, e.g. 106 by
		// 444 pixels on 1280 by 800.
		RelativeLayout.LayoutParams paramrellinear = new RelativeLayout.LayoutParams(screenwidth/12,screenheight*5/9);
		paramrellinear.addRule(RelativeLayout.LEFT_OF, R.id.rel_main);
		paramrellinear.addRule(RelativeLayout.CENTER_VERTICAL);	
		paramrellinear.addRule(RelativeLayout.ABOVE, R.id.linearbutton1below);
		paramrellinear.setMargins(0,0,0,screenwidth/32);
		LinearLayout linearbuttons1 = (LinearLayout) findViewById(R.id.linearbutton1);
		linearbuttons1.setPadding(screenwidth/128, 0, 0, 0);
		linearbuttons1.setLayoutParams(paramrellinear);
		linearbuttons1.requestLayout();





		RelativeLayout.LayoutParams paramrellinear2below = new RelativeLayout.LayoutParams(screenwidth/15,screenheight/8);
		paramrellinear2below.addRule(RelativeLayout.RIGHT_OF, R.id.rel_main);
		paramrellinear2below.addRule(RelativeLayout.CENTER_VERTICAL);		
		paramrellinear2below.addRule(RelativeLayout.ABOVE, R.id.linearLayout_add);
		paramrellinear2below.setMargins(0,screenwidth/128,0,0);
		LinearLayout linearbuttons2below = (LinearLayout) findViewById(R.id.linearbutton2below);
		linearbuttons2below.setPadding(screenwidth/128, 0, screenwidth/128, 0);
		linearbuttons2below.setLayoutParams(paramrellinear2below);
		linearbuttons2below.requestLayout();


		RelativeLayout.LayoutParams paramrellinear2above = new RelativeLayout.LayoutParams(screenwidth/15,screenheight/8);
		paramrellinear2above.addRule(RelativeLayout.RIGHT_OF, R.id.rel_main);
		paramrellinear2above.addRule(RelativeLayout.CENTER_VERTICAL);		
		paramrellinear2above.addRule(RelativeLayout.BELOW, R.id.relative_top);
		paramrellinear2above.setMargins(0,screenwidth/128,0,0);
		LinearLayout linearbuttons2above = (LinearLayout) findViewById(R.id.linearbutton2above);
		linearbuttons2above.setPadding(screenwidth/128, 0, screenwidth/128, 0);
		linearbuttons2above.setLayoutParams(paramrellinear2above);
		linearbuttons2above.requestLayout();



		RelativeLayout.LayoutParams paramrellinear2 = new RelativeLayout.LayoutParams(screenwidth/12,screenheight*5/9);
		paramrellinear2.addRule(RelativeLayout.RIGHT_OF, R.id.rel_main);
		paramrellinear2.addRule(RelativeLayout.CENTER_VERTICAL);		
		paramrellinear2.addRule(RelativeLayout.ABOVE, R.id.linearbutton2below);	
		paramrellinear2.addRule(RelativeLayout.BELOW, R.id.linearbutton2above);	
		LinearLayout linearbuttons2 = (LinearLayout) findViewById(R.id.linearbutton2);
		linearbuttons2.setPadding(0, 0, screenwidth/128, 0);
		linearbuttons2.setLayoutParams(paramrellinear2);
		linearbuttons2.requestLayout();

		// Only the frame button gets a 20-pixel top margin; the other large buttons share
		// paramsb1, a thirteenth of the width square, e.g. 98 pixels.
		LinearLayout.LayoutParams paramsb2 = new LinearLayout.LayoutParams(screenwidth/13,screenwidth/13);
		paramsb2.setMargins(0,20,0, 0);
		btn_frame.setLayoutParams(paramsb2);
		btn_frame.requestLayout();

		LinearLayout.LayoutParams paramsb1 = new LinearLayout.LayoutParams(screenwidth/13,screenwidth/13);
		btn_photo.setLayoutParams(paramsb1);
		btn_photo.requestLayout();

		btn_Deco.setLayoutParams(paramsb1);
		btn_Deco.requestLayout();

		btn_color.setLayoutParams(paramsb1);
		btn_color.requestLayout();

		btn_Line.setLayoutParams(paramsb1);
		btn_Line.requestLayout();

		btn_save.setLayoutParams(paramsb1);
		btn_save.requestLayout();

		btn_open.setLayoutParams(paramsb1);
		btn_open.requestLayout();

		btn_share.setLayoutParams(paramsb1);
		btn_share.requestLayout();

		btn_edit.setLayoutParams(paramsb1);
		btn_edit.requestLayout();

		// Delete and undo are smaller, a sixteenth of the width, e.g. 80 pixels.
		LinearLayout.LayoutParams paramsb11 = new LinearLayout.LayoutParams(screenwidth/16,screenwidth/16);
		btn_delete.setLayoutParams(paramsb11);
		btn_delete.requestLayout();

		btn_undo.setLayoutParams(paramsb11);
		btn_undo.requestLayout();

		RelativeLayout.LayoutParams paramsscroll = new RelativeLayout.LayoutParams(screenwidth/4,screenheight-screenheight/6);
		relativobjects.setPadding(screenwidth/128, screenwidth/128, screenwidth/128, screenwidth/128);
		relativobjects.setLayoutParams(paramsscroll);
		relativobjects.requestLayout();

		RelativeLayout.LayoutParams paramscroll1 = new RelativeLayout.LayoutParams(screenwidth/4,RelativeLayout.LayoutParams.MATCH_PARENT);
		ScrollView relescrolo = (ScrollView) findViewById(R.id.scrollview);
		relescrolo.setLayoutParams(paramscroll1);
		relescrolo.requestLayout();

		// The frame and grid panels span most of the width, w - w/4 + w/12, e.g. 1066 pixels,
		// while the sticker and line panels take a quarter.
		RelativeLayout.LayoutParams paramsscroll2 = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/12,screenheight-screenheight/6);
		relativframes.setPadding(screenwidth/128, screenwidth/128, screenwidth/128, screenwidth/128);
		relativframes.setLayoutParams(paramsscroll2);
		relativframes.requestLayout();

		RelativeLayout.LayoutParams paramscroll3 = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/12,RelativeLayout.LayoutParams.MATCH_PARENT);
		ScrollView relativescr = (ScrollView) findViewById(R.id.scrollviewframe);
		relativescr.setLayoutParams(paramscroll3);
		relativescr.requestLayout();

		RelativeLayout.LayoutParams paramsscroll4 = new RelativeLayout.LayoutParams(screenwidth/4,screenheight-screenheight/6);
		relativline.setPadding(screenwidth/128, screenwidth/128, screenwidth/128, screenwidth/128);
		relativline.setLayoutParams(paramsscroll4);
		relativline.requestLayout();

		RelativeLayout.LayoutParams paramscroll5 = new RelativeLayout.LayoutParams(screenwidth/4,RelativeLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrolline = (ScrollView) findViewById(R.id.scrollviewline);
		scrolline.setLayoutParams(paramscroll5);
		scrolline.requestLayout();

		RelativeLayout.LayoutParams paramsscroll6 = new RelativeLayout.LayoutParams(screenwidth/4+screenwidth/40,screenheight-screenheight/6);
		relativcolor.setPadding(screenwidth/128, screenwidth/128, screenwidth/128, screenwidth/128);
		relativcolor.setLayoutParams(paramsscroll6);
		relativcolor.requestLayout();

		RelativeLayout.LayoutParams paramscroll7 = new RelativeLayout.LayoutParams(screenwidth/4+screenwidth/40,RelativeLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrolcolor = (ScrollView) findViewById(R.id.scrollviewcolor);
		scrolcolor.setLayoutParams(paramscroll7);
		scrolcolor.requestLayout();

		RelativeLayout.LayoutParams paramssd = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/12,screenheight-screenheight/6);
		relativgrid.setPadding(screenwidth/128, screenwidth/128, screenwidth/128, screenwidth/128);
		relativgrid.setLayoutParams(paramssd);
		relativgrid.requestLayout();

		RelativeLayout.LayoutParams paramssd1 = new RelativeLayout.LayoutParams(screenwidth-screenwidth/4+screenwidth/12,RelativeLayout.LayoutParams.WRAP_CONTENT);
		imagegrid.setLayoutParams(paramssd1);
		imagegrid.requestLayout();

		/*NEW AREA*/

		LinearLayout.LayoutParams paramslin = new LinearLayout.LayoutParams(screenwidth/8, screenwidth/8);
		ImageView imagenew = (ImageView) findViewById(R.id.Imagenew);
		ImageView imagenew1 = (ImageView) findViewById(R.id.Imagenew1);
		imagenew.setLayoutParams(paramslin);
		imagenew.requestLayout();
		imagenew1.setLayoutParams(paramslin);
		imagenew1.requestLayout();

		LinearLayout.LayoutParams paramslin1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramslin1.setMargins(screenwidth/128,0,0,0);
		TextView textnew = (TextView) findViewById(R.id.textviewnew);
		TextView textnew1 = (TextView) findViewById(R.id.textviewnew1);
		textnew.setGravity(Gravity.CENTER);
		textnew.setText(" - NEW CARD    ");
		// Label text size in scaled pixels, e.g. 1280/40 - 4 = 28.
		textnew.setTextSize(screenwidth/40 - 4);

		textnew1.setGravity(Gravity.CENTER);
		textnew1.setText(" - SAVED CARD");
		textnew1.setTextSize(screenwidth/40 - 4);

		textnew.setLayoutParams(paramslin1);
		textnew.requestLayout();
		textnew1.setLayoutParams(paramslin1);
		textnew1.requestLayout();

		/*HELP MESSAGE*/

		LinearLayout.LayoutParams paramslinhelp = new LinearLayout.LayoutParams(screenwidth/13, screenwidth/13);
		ImageView imagehelp = (ImageView) findViewById(R.id.Imagehelp);
		ImageView imagehelp1 = (ImageView) findViewById(R.id.Imagehelp1);
		ImageView imagehelp2 = (ImageView) findViewById(R.id.Imagehelp2);
		imagehelp.setLayoutParams(paramslinhelp);
		imagehelp.requestLayout();
		imagehelp1.setLayoutParams(paramslinhelp);
		imagehelp1.requestLayout();
		imagehelp2.setLayoutParams(paramslinhelp);
		imagehelp2.requestLayout();


		LinearLayout.LayoutParams paramslinhelp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramslinhelp1.setMargins(screenwidth/128,0,0,0);
		TextView texthelp = (TextView) findViewById(R.id.textviewhelp);
		TextView texthelp1 = (TextView) findViewById(R.id.textviewhelp1);
		TextView texthelp2 = (TextView) findViewById(R.id.textviewhelp2);
		texthelp.setGravity(Gravity.CENTER);
		texthelp.setText(" - One Fingure To Drag        ");
		texthelp.setTextSize(screenwidth/40 - 4);

		texthelp1.setGravity(Gravity.CENTER);
		texthelp1.setText(" - Two Fingures To Zoom    ");
		texthelp1.setTextSize(screenwidth/40 - 4);

		texthelp2.setGravity(Gravity.CENTER);
		texthelp2.setText(" - Three Fingures To Rotate");
		texthelp2.setTextSize(screenwidth/40 - 4);

		texthelp.setLayoutParams(paramslinhelp1);
		texthelp.requestLayout();
		texthelp1.setLayoutParams(paramslinhelp1);
		texthelp1.requestLayout();
		texthelp2.setLayoutParams(paramslinhelp1);
		texthelp2.requestLayout();


		LinearLayout linear4=(LinearLayout)findViewById(R.id.lin4_help);
		// The checkbox is built in code and added to the help area; its listener writes the
		// choice.
		final CheckBox cb =new CheckBox(getApplicationContext());
		cb.setText("  Do Not Show This Again.");
		cb.setTextSize(screenwidth/53);
		cb.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
		linear4.addView(cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the choice to "Greetg" immediately. onCreate reads it into hideHelp on the
				// next launch.
				if(cb.isChecked()){
					hideHelp=true;
					SharedPreferences.Editor editor = sharedprefrence.edit();
					editor.putBoolean("Greetg", hideHelp);
					editor.commit();
				}
				else{
					hideHelp=false;	
					SharedPreferences.Editor editor = sharedprefrence.edit();
					editor.putBoolean("Greetg", hideHelp);
					editor.commit();
				}

			}
		});

	}

	/**
	 * Asks for an image from the media store; onActivityResult receives it under
	 * RESULT_LOAD_IMAGE.
	 */
	private void OpenGalery() {
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	/**
	 * Loads the picked photo into chose_img and shows the help panel unless the user has hidden
	 * it. A failed decode leaves d null, which clears the photo view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			Uri selectedImage = data.getData();

			Bitmap d = null;
			if (selectedImage != null) {
				try {
					d = decodeUri(selectedImage);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// setScale replaces the whole matrix, so the previous photo's drag, zoom and
				// rotation are dropped.
				matrix.setScale(1,1);
				chose_img.setImageBitmap(d);

				chose_img.setImageMatrix(matrix);
			}

			chose_img.setOnTouchListener(this);

			if (!hideHelp) {
				relativehelp.setVisibility(View.VISIBLE);	
			}
		}
	} 

	/**
	 * Decodes in two passes. The first reads only the size; the second decodes with a power-of-two
	 * sample size chosen so both sides stay at least the background view's size. e.g. a 4000 by
	 * 3000 image for a 1024 by 640 view: halving once gives 2000 by 1500, halving again would give
	 * width 1000, below 1024, so the scale is 2. Each stream is closed by try-with-resources.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws IOException {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
			BitmapFactory.decodeStream(in, null, o);
		}

		final int REQUIRED_SIZE_H = Main_img.getHeight();
		final int REQUIRED_SIZE_W = Main_img.getWidth();
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE_W
					|| height_tmp / 2 < REQUIRED_SIZE_H) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
			return BitmapFactory.decodeStream(in, null, o2);
		}

	}

	ViewTreeObserver.OnGlobalLayoutListener keypadListener;

	/**
	 * The layout listener runs later, so the returned value reflects the last layout pass before
	 * this call. Each call replaces the listener of the call before.
	 */
	private boolean checkpad(){
		final View activityRootView = findViewById(R.id.Rel1);
		activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keypadListener);
		keypadListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);

				int screenHeight = activityRootView.getRootView().getHeight();

				// e.g. a root 800 high with the visible bottom at 450 gives 350, above 120, so the
				// keyboard counts as open.
				int keypadHeight = screenHeight - r.bottom;

				if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
					// keyboard is opened
					txt_message.setCursorVisible(true);
					keypadOpen = true;


				} else {
					txt_message.setCursorVisible(false);
					keypadOpen = false;
				}
			}
		};
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keypadListener);

		return keypadOpen;
	}

	/**
	 * Saves the card on the UI thread: scales the drawing cache to 480 by 320 whatever the card's
	 * aspect, writes it as JPEG at quality 100 under Pictures/Royal Greeting and reports with a
	 * toast. Any exception dismisses the dialog and shows a failure toast.
	 */
	public void Save() {

		mProgressDialog = new ProgressDialog(FunctionalActivity.this);
		mProgressDialog.setTitle("Saving Your Image");
		mProgressDialog.setMessage("Loading..."); 
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.show();

		try
		{
			Bitmap bitmap = relativeshow.getDrawingCache();	  
			bitmap = Bitmap.createScaledBitmap(bitmap, 480, 320, true);

			// This local shadows the imagesFolder field, so saves go to the Pictures folder that
			// getFromSdcard lists as saved cards, not to ShareTask's folder.
			File imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File path = new File(imagesFolder, "Royal Greeting");

			if(!path.exists()){
				path.mkdirs();
			}

			Calendar c = Calendar.getInstance(); 
			int seconds = c.get(Calendar.SECOND);
			int minuts = c.get(Calendar.MINUTE);
			int hours = c.get(Calendar.HOUR_OF_DAY);
			int date = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH);

			// The fields are zero-padded, so no two times of a year give the same name. For
			// example, 5 March at 14:07:09 gives "RG_0503_140709.jpg".
			String filename = String.format(Locale.US, "RG_%02d%02d_%02d%02d%02d.jpg", date, month+1, hours, minuts, seconds);

			File file = new File(path,filename);
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.close();
			mProgressDialog.dismiss();
			Toast toast = Toast.makeText(this, "Image is saved in your phone.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// From API 19 a media scan of the saved file is requested. Older versions get a
			// media-mounted broadcast for the whole external storage.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} 

			else
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));

		}
		catch (Exception e)
		{
			e.printStackTrace();
			mProgressDialog.dismiss();
			Toast toast = Toast.makeText(this, "Image could not be saved.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		// Turning the cache off discards it; the next save or share turns it on again first.
		relativeshow.setDrawingCacheEnabled(false);

	}

	/**
	 * Shows the panel whose lin1 and lin2 choices onClick handles.
	 */
	public void Open_New() {
		relativenew.setVisibility(View.VISIBLE);	

	}

	/**
	 * Lists the saved cards, shows them in the grid and dismisses the loading dialog from lin2
	 * after one second. A grid tap loads that file as the background at card size and clears the
	 * drawings, photo and text as a new card does.
	 */
	public void OpenImage(){



		getFromSdcard();
		imageAdapter = new ImageAdapter(this,galleryPaths);
		imagegrid.setAdapter(imageAdapter);
		imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Grid positions map to listFileGalery because galleryPaths was filled from it in the
				// same order.
				imagepathGalerry=listFileGalery[position].toString();

				// The file is scaled to card size like a frame, so overlay coordinates keep
				// matching the background.
				Bitmap bitmaptemp = BitmapFactory.decodeFile(imagepathGalerry);
				bitmaptemp = Bitmap.createScaledBitmap(bitmaptemp, screenwidth-screenwidth/4+screenwidth/20, screenheight-screenheight/5, false);
				Main_img.setImageBitmap(bitmaptemp);
				paths.clear();
				pathstype.clear();
				pointundo.clear();
				pointundoB.clear();
				stampBitmaps.clear();
				strokeColours.clear();
				strokeSizes.clear();
				pointV=0;
				pointBV=0;
				BitKey=0;ColKey=0;SizKey=0;

				chose_img.setImageBitmap(null);
				txt_message.setText("");
				txt_message.setHint("                  Your Text Area");

				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				imageviewcan.invalidate();

				btn_color.setColorFilter(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.SRC_ATOP);
				btn_Deco.setImageResource(R.drawable.deco_icon);
				btn_open.setBackgroundResource(0);
				relativgrid.setVisibility(View.INVISIBLE);
				btn_open.setBackgroundResource(0);

			}
		});

		CountDownTimer cTimer = new CountDownTimer(1000, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				// prDialog is the dialog lin2 showed just before calling OpenImage.
				prDialog.dismiss();
			}
		};
		cTimer.start();
	}

	/**
	 * Collects the absolute path of every file in Pictures/Royal Greeting into galleryPaths, in
	 * listFiles order.
	 */
	public void getFromSdcard()
	{

		galleryPaths.clear();
		File imagesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		fileGalery = new File(imagesFolder, "Royal Greeting");

		// If the folder is missing, galleryPaths stays empty and listFileGalery keeps whatever the
		// previous call left in it.
		if (fileGalery.isDirectory())
		{
			int i;
			listFileGalery= fileGalery.listFiles();

			for (i = 0; i < listFileGalery.length; i++)
			{
				galleryPaths.add(listFileGalery[i].getAbsolutePath());
			}
		}
	}

	/*EXIT CONFIRM*/

	public void CallingPopup(){
		// Builds the exit dialog on each call: rate opens the store page, cancel only closes, and
		// exit shows the interstitial and finishes the activity.
		dialogexit=new Dialog(this);
		dialogexit.setCancelable(true);
		dialogexit.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogexit.setContentView(R.layout.exitcheck);

		Button exit=(Button)dialogexit.findViewById(R.id.button1);
		Button cancel=(Button)dialogexit.findViewById(R.id.button2);
		Button rateus=(Button)dialogexit.findViewById(R.id.button0);

		rateus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.intellisense.RoyalGreetings");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);		
				dialogexit.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();
				// The interstitial is shown before finish closes this activity.
				interstitial.show();
				System.gc();
				finish();

			}
		});
		dialogexit.show();
	}
	 
	   /**
	    * Captures, writes and shares the card in three stages. onPreExecute copies the card on the
	    * UI thread, doInBackground writes the copy into imagesFolder and returns the file name or
	    * null, and onPostExecute requests a media scan and opens a share chooser for the file.
	    */
	   class ShareTask extends AsyncTask<String, Void, String>{
		      /**
		       * This task's own copy of the card, created in onPreExecute and recycled after
		       * writing.
		       */
		      Bitmap bitmap;

		      @Override
		      protected void onPreExecute() {
		          super.onPreExecute();
		          mProgressDialog = new ProgressDialog(FunctionalActivity.this);
		          mProgressDialog.setTitle("Loading Your Image");
		          mProgressDialog.setMessage("Loading..."); 
		          mProgressDialog.setIndeterminate(false);
		          mProgressDialog.show();
		          // The view's drawing cache is read on the UI thread; the worker only writes the copy.
		          bitmap = Bitmap.createScaledBitmap(relativeshow.getDrawingCache(), 480, 320, true);
		          relativeshow.setDrawingCacheEnabled(false);
		      }
		      
		      @Override
			protected void onPostExecute(String result) {
				// A null result means the copy was not written, so there is nothing to share.
				if (result == null) {
					mProgressDialog.dismiss();
					Toast t = Toast.makeText(FunctionalActivity.this, "Your image could not be loaded", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					return;
				}
				// Rebuilds the full path from the folder field and the name doInBackground chose.
				String saveAs = imagesFolder+"/"+fileName;
				Uri contentUri = Uri.fromFile(new File(saveAs));
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				FunctionalActivity.this.getApplicationContext().sendBroadcast(mediaScanIntent);

				 // The path is read back from the scan intent's data, so it names the same file as
				 // saveAs.
				 Uri uri = mediaScanIntent.getData();
			      String path = uri.getPath();
		          
		          mProgressDialog.dismiss();
		          Toast t = Toast.makeText(FunctionalActivity.this, "Your image has been loaded", Toast.LENGTH_SHORT);
		          t.setGravity(Gravity.CENTER, 0, 0);	 
		          t.show();
		          try {
				      Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);	
				      sharingIntent.setType("image/*");
				      sharingIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+path)); 
				      startActivity(Intent.createChooser(sharingIntent,"Share photo")); 
				} catch (Exception e) {
				}
		          super.onPostExecute(result);
		      }
		      
		   

			@Override
		     protected String doInBackground(String... urls) {
		    	 
			    	 try { 
		                  // Creates the hidden folder on first use.
		                  if (!imagesFolder.exists()){
		                      imagesFolder.mkdirs();
		                  }
		                  int imageNum;

		                  // File.list returns null when the folder cannot be listed, and numbering
		                  // then starts at 1.
		                  if (imagesFolder.list() == null) {
		                      imageNum = 1;
		                  } else {
		                      // Numbering starts one past the file count and steps up until a free
		                      // name is found, e.g. three files with RG4.jpg taken gives RG5.jpg.
		                      imageNum = imagesFolder.list().length + 1;
		                  }
		                  fileName = "RG" + String.valueOf(imageNum) + ".jpg";

		                  File output = new File(imagesFolder, fileName);

		                  while (output.exists()) {
		                      imageNum++;
		                      fileName = "RG" + String.valueOf(imageNum) + ".jpg";
		                      output = new File(imagesFolder, fileName);
		                  }
		               OutputStream fOut = new FileOutputStream(output);
		                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		                 // The copy is recycled once compressed, since nothing reads it
		                 // afterwards.
		                 bitmap.recycle();
		                 fOut.flush();
	           			 fOut.close();
		              } catch (Exception e){
		                e.printStackTrace();
		                return null;
		            }
			    	 
					return fileName;
		     }
		 }
	}
