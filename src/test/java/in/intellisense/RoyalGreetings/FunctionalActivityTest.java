/*
 * Runs each user-facing feature end to end from a launcher start. The features are the blank card
 * and tool bar, frames, picked photos and their gestures, stickers, strokes, text, undo, delete, a
 * new card, save, reopening, share, the drawer, the help preference and exit. Results are read
 * from the card and photo bitmaps and the drawing layer's pixels. Other checks use view visibility
 * and margins, started intents, broadcasts, toasts, saved files, shared preferences and the stubs'
 * log lines.
 */
package in.intellisense.RoyalGreetings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each thing the app does, from its start as the manifest gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionalActivityTest extends EditorTestBase {
	/**
	 * Item ids inside the colour and line tables. 30007 is red. 20001 is the first line swatch,
	 * thinnest with style 0. 20006 is column 3 of row 2, giving the 1280/80 = 16 px width with
	 * style 1.
	 */
	static final int RED = 30007, SOLID_THIN = 20001, DASHED_THICK = 20006;

	@Test
	public void startShowsBlankCardToolsBannerAndSendsAppView() {
		// The blank card is the temp drawable scaled to the card size, compared pixel by pixel.
		assertTrue(bitmapOf(activity.Main_img).sameAs(card(R.drawable.temp)));
		int[] tools = {R.id.btn_open, R.id.btn_photo, R.id.btn_frame, R.id.btn_deco, R.id.btn_line, R.id.btn_color,
				R.id.btn_edittext, R.id.btn_save, R.id.btn_share, R.id.btn_delete, R.id.btn_undo, R.id.navigate};
		for (int id : tools)
			assertTrue(activity.findViewById(id).getGlobalVisibleRect(new Rect()));
		LinearLayout bar = activity.findViewById(R.id.linearLayout_add);
		// The banner is the stub AdView, placed first in the bar. The tracker stub logs the app
		// view hit that the next line finds.
		assertTrue(bar.getChildAt(0) instanceof AdView);
		assertTrue(logged("Tracker", "appview"));
	}

	@Test
	public void pickedFrameBecomesTheCardAndPanelCloses() {
		click(R.id.btn_frame);
		assertEquals(View.VISIBLE, activity.relativframes.getVisibility());
		// 30 frames; id 10002 gives the dear_love drawable as the card, and choosing it closes the
		// panel.
		assertEquals(30, items(R.id.Table_frame));
		clickItem(R.id.Table_frame, 10002);
		assertEquals(View.INVISIBLE, activity.relativframes.getVisibility());
		assertTrue(bitmapOf(activity.Main_img).sameAs(card(R.drawable.dear_love)));
	}

	@Test
	public void pickedPhotoIsSubsampledByPowerOfTwoAndHelpShows() throws Exception {
		click(R.id.btn_photo);
		Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The photo view is 990x620 here: 2000x1300 halves once and stops above it.
		pickPicture(2000, 1300);
		assertEquals(1000, bitmapOf(activity.chose_img).getWidth());
		assertEquals(650, bitmapOf(activity.chose_img).getHeight());
		// The first picked photo also opens help, since the do-not-show-again preference is not
		// set yet.
		assertEquals(View.VISIBLE, activity.relativehelp.getVisibility());
	}

	@Test
	public void photoMovesZoomsAndTurnsWithOneTwoAndThreeFingers() throws Exception {
		pickPicture(400, 300);
		View card = activity.imageviewcan;
		// One finger moved by (50, 30) translates the photo by the same amount.
		touch(card, MotionEvent.ACTION_DOWN, 100, 100);
		touch(card, MotionEvent.ACTION_MOVE, 150, 130);
		touch(card, MotionEvent.ACTION_UP, 150, 130);
		float[] v = values(activity.chose_img.getImageMatrix());
		assertEquals(50, v[Matrix.MTRANS_X], 0.01);
		assertEquals(30, v[Matrix.MTRANS_Y], 0.01);

		touch(card, MotionEvent.ACTION_DOWN, 300, 300);
		// Two fingers 100 px apart are spread to 200 px, so the scale doubles.
		touch(card, MotionEvent.ACTION_POINTER_DOWN, 300, 300, 400, 300);
		touch(card, MotionEvent.ACTION_MOVE, 300, 300, 500, 300);
		touch(card, MotionEvent.ACTION_POINTER_UP, 300, 300, 500, 300);
		touch(card, MotionEvent.ACTION_UP, 300, 300);
		assertEquals(2, values(activity.chose_img.getImageMatrix())[Matrix.MSCALE_X], 0.01);

		// Three fingers: the second moves from (400, 300) to (300, 400), turning the line from the
		// first finger by 90 degrees.
		touch(card, MotionEvent.ACTION_DOWN, 300, 300);
		touch(card, MotionEvent.ACTION_POINTER_DOWN, 300, 300, 400, 300);
		touch(card, MotionEvent.ACTION_POINTER_DOWN, 300, 300, 400, 300, 350, 400);
		touch(card, MotionEvent.ACTION_MOVE, 300, 300, 300, 400, 350, 400);
		v = values(activity.chose_img.getImageMatrix());
		// For a rotation by θ with scale s, MSCALE_X is s cos θ and MSKEW_Y is s sin θ, so atan2
		// gives θ whatever the scale.
		assertEquals(90, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.01);
	}

	@Test
	public void stickerIsShownOnDecoButtonAndStampedAlongTheDrag() {
		click(R.id.btn_deco);
		assertEquals(View.VISIBLE, activity.relativobjects.getVisibility());
		assertEquals(33, items(R.id.Table_objects));
		// Item 1 is the flower: the deco button takes its image and the panel closes.
		clickItem(R.id.Table_objects, 1);
		assertEquals(R.drawable.flower, shadowOf(activity.btn_Deco.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, activity.relativobjects.getVisibility());
		drag(activity.imageviewcan, 100, 200, 400, 200);
		// The drag steps by 30 px, so 100 + 5 × 30 = 250 is a touch point. The test expects the
		// sticker's centre pixel there, so a stamp is centred on each point.
		assertEquals(stickerColour(R.drawable.flower), pixel(250, 200));
		// Row 400 is far from the drag and stays empty.
		assertEquals(Color.TRANSPARENT, pixel(250, 400));
	}

	@Test
	public void strokeIsDrawnInChosenStyleWidthAndColour() {
		click(R.id.btn_line);
		assertEquals(9, items(R.id.Table_line));
		clickItem(R.id.Table_line, DASHED_THICK);
		click(R.id.btn_color);
		assertEquals(33, items(R.id.Table_color));
		clickItem(R.id.Table_color, RED);
		drag(activity.imageviewcan, 100, 300, 500, 300);
		int red = 0, clear = 0;
		// Dashes and gaps are counted between x 120 and 480, inside the drag's ends; more than 100
		// pixels of each proves that both exist.
		for (int x = 120; x < 480; x++) {
			if (pixel(x, 300) == Color.RED) red++;
			if (pixel(x, 300) == Color.TRANSPARENT) clear++;
		}
		assertTrue("dashes", red > 100);
		assertTrue("gaps", clear > 100);
		// 1280/80 = 16 px wide: 6 px off the middle is inside a dash, 12 px is outside.
		int dash = 120;
		while (pixel(dash, 300) != Color.RED) dash++;
		assertEquals(Color.RED, pixel(dash, 306));
		assertEquals(Color.TRANSPARENT, pixel(dash, 312));
	}

	@Test
	public void textShowsWithKeyboardMovesWithFingerAndScalesWithPinch() {
		// Text editing shows the field, focuses it and opens the soft keyboard.
		click(R.id.btn_edittext);
		assertEquals(View.VISIBLE, activity.txt_message.getVisibility());
		assertTrue(activity.txt_message.hasFocus());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// A one-finger drag by (200, 100) leaves the field's left and top margins at 200 and 100.
		touch(activity.txt_message, MotionEvent.ACTION_DOWN, 10, 10);
		touch(activity.txt_message, MotionEvent.ACTION_MOVE, 210, 110);
		touch(activity.txt_message, MotionEvent.ACTION_UP, 210, 110);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.txt_message.getLayoutParams();
		assertEquals(200, params.leftMargin);
		assertEquals(100, params.topMargin);

		float size = activity.txt_message.getTextSize();
		// The finger spread goes 200, then 300, then 450, each step ×1.5. The test expects 1.5
		// times the size, one step's ratio, not the 2.25 of both steps together.
		touch(activity.txt_message, MotionEvent.ACTION_DOWN, 10, 10);
		touch(activity.txt_message, MotionEvent.ACTION_POINTER_DOWN, 10, 10, 210, 10);
		touch(activity.txt_message, MotionEvent.ACTION_MOVE, 10, 10, 310, 10);
		touch(activity.txt_message, MotionEvent.ACTION_MOVE, 10, 10, 460, 10);
		assertEquals(size * 1.5f, activity.txt_message.getTextSize(), 0.5);
	}

	@Test
	public void undoRemovesTheLastStrokeAndRedrawsTheRest() {
		clickItem(R.id.Table_line, SOLID_THIN);
		clickItem(R.id.Table_color, RED);
		drag(activity.imageviewcan, 100, 100, 500, 100);
		drag(activity.imageviewcan, 100, 300, 500, 300);
		// Undo drops the second stroke and redraws the first.
		click(R.id.btn_undo);
		assertEquals(Color.RED, pixel(300, 100));
		assertEquals(Color.TRANSPARENT, pixel(300, 300));
	}

	@Test
	public void deleteModeHidesTheTouchedTextAndSecondPressCancels() {
		click(R.id.btn_delete);
		// The first press enters delete mode and says so; the second leaves it, so the touch hides
		// nothing.
		assertEquals("Click on anything to delete it", ShadowToast.getTextOfLatestToast());
		click(R.id.btn_delete);
		touch(activity.txt_message, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(View.VISIBLE, activity.txt_message.getVisibility());

		// A third press enters delete mode again, and the touched text is hidden.
		click(R.id.btn_delete);
		touch(activity.txt_message, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(View.INVISIBLE, activity.txt_message.getVisibility());
	}

	@Test
	public void newCardResetsCardPhotoDrawingTextAndUndo() throws Exception {
		// Sets a frame, a photo, two strokes and text, so the reset has something of each to
		// clear.
		clickItem(R.id.Table_frame, 10002);
		pickPicture(400, 300);
		clickItem(R.id.Table_color, RED);
		drag(activity.imageviewcan, 100, 100, 500, 100);
		drag(activity.imageviewcan, 100, 300, 500, 300);
		activity.txt_message.setText("Hello");

		click(R.id.btn_open);
		assertEquals(View.VISIBLE, activity.relativenew.getVisibility());
		// lin1 in the new-card panel is the blank card.
		click(R.id.lin1);
		assertTrue(bitmapOf(activity.Main_img).sameAs(card(R.drawable.temp)));
		assertNull(bitmapOf(activity.chose_img));
		assertEquals("", activity.txt_message.getText().toString());
		assertEquals(Color.TRANSPARENT, pixel(300, 300));
		// Undo history is cleared too: undo after the reset does not bring back the first stroke.
		click(R.id.btn_undo);
		assertEquals(Color.TRANSPARENT, pixel(300, 100));
	}

	@Test
	public void saveWritesA480x320JpegAndAsksForMediaScan() {
		click(R.id.btn_save);
		// Exactly one file is expected in the public Pictures folder's Royal Greeting subfolder.
		// It is named RG_ with two number groups and sized 480 by 320, and is followed by a toast
		// and a media scan broadcast.
		File[] saved = savedCards().listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("RG_\\d+_\\d+\\.jpg"));
		Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(480, image.getWidth());
		assertEquals(320, image.getHeight());
		assertEquals("Image is saved in your phone.", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void savedCardPickedFromTheGridBecomesTheCard() throws Exception {
		click(R.id.btn_save);
		// A second, all-red card is written beside the saved one, so the grid must list both.
		File red = new File(savedCards(), "RG_red.jpg");
		Bitmap picture = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(red)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}

		click(R.id.btn_open);
		click(R.id.lin2);
		// Lets grid loading and animations of up to a second run out.
		settle();
		GridView grid = activity.findViewById(R.id.gridviewSD);
		assertEquals(View.VISIBLE, activity.relativgrid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// The grid order is not assumed, so the red card's position is found by its path.
		int position = grid.getAdapter().getItem(0).equals(red.getPath()) ? 0 : 1;
		grid.performItemClick(null, position, position);
		assertEquals(View.INVISIBLE, activity.relativgrid.getVisibility());
		int shown = bitmapOf(activity.Main_img).getPixel(500, 300);
		// JPEG alters colours slightly, so red is checked within a margin.
		assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) < 16);
	}

	@Test
	public void shareWritesNumberedJpegAndOffersImageChooser() {
		// The share task runs on the calling thread, so the file and the chooser exist on return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		click(R.id.btn_share);
		// With an empty folder, the first shared file is RG1.
		File shared = new File(Environment.getExternalStorageDirectory(), ".mp_data/RG1.jpg");
		assertEquals(480, BitmapFactory.decodeFile(shared.getPath()).getWidth());
		assertEquals("Your image has been loaded", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
	}

	@Test
	public void drawerOpensWithFiveRowsAndAboutShowsDialog() {
		click(R.id.navigate);
		// getChildCount counts only laid-out rows, so the drawer must be drawn to the end of its
		// slide before counting.
		drawFrames();
		ListView list = activity.findViewById(R.id.left_drawer);
		assertTrue(((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(list));
		assertEquals(5, list.getChildCount());
		View about = list.getChildAt(2);
		assertEquals("About", ((TextView) about.findViewById(R.id.text1)).getText().toString());
		assertEquals(R.drawable.about_icon, shadowOf(((android.widget.ImageView) about.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		// Row 2 is About; performItemClick calls the list's item click listener.
		list.performItemClick(about, 2, 0);
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void doNotShowAgainIsStoredAndKeepsHelpHiddenAtNextStart() throws Exception {
		LinearLayout box = activity.findViewById(R.id.lin4_help);
		// The first child of lin4_help is the checkbox; ticking it stores Greetg = true in
		// Greet_preffr.
		click(box.getChildAt(0));
		assertTrue(((CheckBox) box.getChildAt(0)).isChecked());
		assertTrue(activity.getSharedPreferences("Greet_preffr", 0).getBoolean("Greetg", false));

		// A fresh launch reads the stored flag, so the next picked photo leaves help hidden.
		activity = launch();
		pickPicture(400, 300);
		assertEquals(View.INVISIBLE, activity.relativehelp.getVisibility());
	}

	@Test
	public void backWithNoPanelAsksToExitAndExitShowsInterstitialAndFinishes() {
		pressBack();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// button1 is exit: the dialog closes, the interstitial stub logs show and the activity
		// finishes.
		click(exit.findViewById(R.id.button1));
		assertFalse(exit.isShowing());
		assertTrue(logged("InterstitialAd", "show"));
		assertTrue(activity.isFinishing());
	}

	static float[] values(Matrix matrix) {
		// Copies the nine matrix values in row-major order, matching the MSCALE_X and MTRANS_X
		// style indices.
		float[] v = new float[9];
		matrix.getValues(v);
		return v;
	}

	int stickerColour(int drawable) {
		// The centre pixel of the decoded sticker, which a stamp centred on a touch point puts
		// there.
		Bitmap sticker = BitmapFactory.decodeResource(activity.getResources(), drawable);
		return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
	}

	static File savedCards() {
		// The folder where save writes its cards.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Royal Greeting");
	}
}
