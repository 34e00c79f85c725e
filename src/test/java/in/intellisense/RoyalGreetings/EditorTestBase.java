/*
 * Shared fixture for the editor tests: each test gets a FunctionalActivity started from the
 * launcher intent. Helpers click views, press Back and then run the main looper, so queued work
 * finishes before the test reads anything. Touches are built as raw MotionEvents and dispatched
 * straight to a view. Other helpers read the drawing layer's pixels, an image view's bitmap, a
 * scaled reference card and the log.
 */
package in.intellisense.RoyalGreetings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and drives it with clicks and touches, as a user would. */
abstract class EditorTestBase {
	/**
	 * Set by each test's launch; tests that relaunch assign it again.
	 */
	FunctionalActivity activity;

	@Before
	public void startFromLauncher() throws Exception {
		activity = launch();
	}

	/** Starts the activity that the manifest names as the launcher entry. */
	static FunctionalActivity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry; the cast below fails if that entry
		// is not a FunctionalActivity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the lifecycle through resume and makes the window visible, so views have a
		// size before any test step.
		FunctionalActivity started = (FunctionalActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// Runs work posted during start-up before the first test step.
		idle();
		return started;
	}

	/**
	 * Runs only tasks that are already due; delayed ones wait for settle().
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets animations and timers of up to a second run out. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Draws the window frame by frame for a second, so that the drawer's slide runs to its end. */
	void drawFrames() {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms each is about one second at 60 frames a second.
		for (int i = 0; i < 60; i++) {
			window.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	void pressBack() {
		// Both halves of the key press are sent, because the framework acts on Back at the up
		// event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	void click(View view) {
		view.performClick();
		idle();
	}

	void click(int id) {
		click(activity.findViewById(id));
	}

	/** Clicks the item with the given id inside a panel's table. */
	void clickItem(int tableId, int itemId) {
		click(activity.findViewById(tableId).findViewById(itemId));
	}

	/**
	 * Counts cells across all rows of a panel's table; every child of the table must be a TableRow
	 * or the cast fails.
	 */
	int items(int tableId) {
		TableLayout table = activity.findViewById(tableId);
		int count = 0;
		for (int i = 0; i < table.getChildCount(); i++)
			count += ((TableRow) table.getChildAt(i)).getChildCount();
		return count;
	}

	/** One touch event with a pointer at each (x, y) pair; pointer actions name the last pointer. */
	static void touch(View view, int action, float... xy) {
		// Coordinates come in pairs, so three pairs make a three-pointer event with ids 0, 1 and
		// 2.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long now = SystemClock.uptimeMillis();
		// Down time equals event time. X and y precision are 1. The trailing zeros leave meta
		// state, buttons, device, edge flags, source and flags unset.
		MotionEvent event = MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once the view has handled it.
		event.recycle();
	}

	/** One finger down at the start, moved in steps to the end, then up. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		// Ten moves in equal steps: a drag from x 100 to 400 passes 130, 160 and so on up to 400.
		for (int i = 1; i <= 10; i++)
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	int pixel(int x, int y) {
		// Reads the drawing layer rather than the whole card; strokes and stamps land there on a
		// transparent background.
		return activity.bitmapcan.getPixel(x, y);
	}

	static Bitmap bitmapOf(ImageView view) {
		// Null when the view shows nothing; a drawable that is not a BitmapDrawable throws
		// ClassCastException.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** A drawable scaled to the card, as the code does for a frame. */
	Bitmap card(int drawable) {
		int w = FunctionalActivity.screenwidth, h = FunctionalActivity.screenheight;
		// On a 1280 px screen the card is 1280 − 320 + 64 = 1024 px wide and four fifths of the
		// screen height, scaled without filtering.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), drawable), w - w / 4 + w / 20, h - h / 5, false);
	}

	/** Picks a solid-coloured picture of the given size through the photo button. */
	void pickPicture(int width, int height) throws Exception {
		click(R.id.btn_photo);
		// Takes the pick intent off the queue, so the result can be delivered against it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A single colour, so the tests can check the decoded size alone.
		picture.eraseColor(0xFF3366CC);
		File file = new File(activity.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returns a file URI to the activity as if a gallery had answered.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	static boolean logged(String tag, String text) {
		// Searches only what was logged under the tag, such as the stubs' Log.i lines; any message
		// containing the text counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}
}
