/*
 * Each test starts from a freshly launched activity and drives it with clicks and touches. The
 * outcome is read from the drawing layer's pixels, view visibility, started intents, toasts,
 * dialogs and files. Native graphics mode makes the drawn pixels real, so colours can be compared
 * exactly and transparent means untouched.
 */
package in.intellisense.RoyalGreetings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the editor rests on: swatches, undo, sampling, share numbering, Back, the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest extends EditorTestBase {

	@Test
	public void lineSwatchColumnPicksWidthAndRowPicksStyle() {
		// Swatch ids run 20001 to 20009 in three rows of three. j % 3 is the column and sets the
		// width; j / 3 is the row and sets lineType. On this 1280 px screen the widths are 7, 10
		// and 16 px, so 20006 (j = 5) gives 16 px and style 1.
		int w = FunctionalActivity.screenwidth;
		int[] widths = {w / 170, w / 120, w / 80};
		for (int j = 0; j < 9; j++) {
			clickItem(R.id.Table_line, 20001 + j);
			assertEquals(widths[j % 3], activity.lineSizs);
			assertEquals(j / 3, activity.lineType);
			// Only the swatch just chosen carries the border drawable; every other one has no
			// background, which is read here as 0.
			for (int i = 0; i < 9; i++)
				assertEquals(i == j ? R.drawable.translineborder : 0,
						activity.imgdynamicline[i].getBackground() == null ? 0 : shadowOf(activity.imgdynamicline[i].getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void undoRemovesOnlyTheLastStickerGesture() {
		clickItem(R.id.Table_objects, 1);
		// Item 1 of the sticker table stamps along each drag, so the two drags are two separate
		// gestures for undo.
		drag(activity.imageviewcan, 100, 100, 400, 100);
		drag(activity.imageviewcan, 100, 300, 400, 300);
		click(R.id.btn_undo);
		assertTrue(pixel(250, 100) != Color.TRANSPARENT);
		assertEquals(Color.TRANSPARENT, pixel(250, 300));
	}

	@Test
	public void undoRedrawsEachStrokeInItsOwnColourWhenStylesAreMixed() {
		clickItem(R.id.Table_line, 20003); // solid, thick
		clickItem(R.id.Table_color, 30007); // red
		drag(activity.imageviewcan, 100, 100, 500, 100);
		clickItem(R.id.Table_line, 20009); // dotted, thick
		clickItem(R.id.Table_color, 30022); // dark blue
		drag(activity.imageviewcan, 100, 250, 500, 250);
		clickItem(R.id.Table_line, 20003);
		clickItem(R.id.Table_color, 30016); // dark green
		drag(activity.imageviewcan, 100, 400, 500, 400);
		// Dark green is used again without reselecting it, so after undo the third stroke must
		// still be drawn in it although the removed fourth stroke shared that colour.
		drag(activity.imageviewcan, 100, 550, 500, 550);
		// After undo, the remaining strokes are redrawn, each with the width, style and colour it
		// was drawn with rather than the current ones.
		click(R.id.btn_undo);
		assertEquals(Color.RED, pixel(300, 100));
		assertEquals(Color.parseColor("#0D47A1"), pixel(500, 250));
		assertEquals(Color.parseColor("#1B5E20"), pixel(300, 400));
		assertEquals(Color.TRANSPARENT, pixel(300, 550));
	}

	@Test
	public void undoAfterTapsThatDrewNothingRedrawsTheRest() {
		clickItem(R.id.Table_objects, 1);
		// These taps draw nothing. Undo must still remove only the last drag and keep the blue
		// stroke drawn after them.
		touch(activity.imageviewcan, MotionEvent.ACTION_DOWN, 100, 500);
		touch(activity.imageviewcan, MotionEvent.ACTION_UP, 100, 500);
		clickItem(R.id.Table_line, 20009); // dotted, thick
		clickItem(R.id.Table_color, 30022); // dark blue
		touch(activity.imageviewcan, MotionEvent.ACTION_DOWN, 100, 500);
		touch(activity.imageviewcan, MotionEvent.ACTION_UP, 100, 500);
		drag(activity.imageviewcan, 100, 300, 500, 300);
		drag(activity.imageviewcan, 100, 100, 500, 100);
		click(R.id.btn_undo);
		assertEquals(Color.parseColor("#0D47A1"), pixel(500, 300));
		assertEquals(Color.TRANSPARENT, pixel(500, 100));
	}

	@Test
	public void pictureSmallerThanTheCardIsDecodedWhole() throws Exception {
		// 800 px is narrower than the 990 px photo view, so the sample size stays 1 and the width
		// comes back unchanged.
		pickPicture(800, 500);
		assertEquals(800, bitmapOf(activity.chose_img).getWidth());
	}

	@Test
	public void shareNumbersPastFilesAlreadyThere() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), ".mp_data");
		folder.mkdirs();
		// Two files: numbering starts at RG3, which is taken, so the new one is RG4.
		new File(folder, "RG2.jpg").createNewFile();
		new File(folder, "RG3.jpg").createNewFile();
		// Runs the share task's work on the calling thread, so the file exists when click()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		click(R.id.btn_share);
		assertTrue(new File(folder, "RG4.jpg").length() > 0);
	}

	@Test
	public void saveAndShareThatCannotWriteCloseTheirDialogAndSaySo() throws Exception {
		// A file where each one's folder should be makes the write fail.
		File cards = FunctionalActivityTest.savedCards();
		cards.getParentFile().mkdirs();
		// A plain file at the cards folder's path stops the folder from being made, so the save's
		// write fails.
		cards.createNewFile();
		click(R.id.btn_save);
		assertFalse(activity.mProgressDialog.isShowing());
		assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());

		Environment.getExternalStorageDirectory().mkdirs();
		// The same for sharing: .mp_data is made a file instead of a folder.
		new File(Environment.getExternalStorageDirectory(), ".mp_data").createNewFile();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		click(R.id.btn_share);
		assertFalse(activity.mProgressDialog.isShowing());
		assertEquals("Your image could not be loaded", ShadowToast.getTextOfLatestToast());
		// A failed share must start no chooser.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesFramesGridNewAndHelpOneAPressThenAsksToExit() {
		// The four panels, in the order that Back closes them.
		View[] panels = {activity.relativframes, activity.relativgrid, activity.relativenew, activity.relativehelp};
		for (View panel : panels)
			panel.setVisibility(View.VISIBLE);
		// Press i + 1 hides panels 0 to i, leaves the rest shown and opens no exit dialog yet. For
		// example, after the second press frames and grid are hidden while new and help are still
		// shown.
		for (int i = 0; i < panels.length; i++) {
			pressBack();
			for (int j = 0; j < panels.length; j++)
				assertEquals(j <= i ? View.INVISIBLE : View.VISIBLE, panels[j].getVisibility());
			assertNull(ShadowDialog.getLatestDialog());
		}
		// With every panel closed, Back opens the exit dialog; its button0 starts a view intent
		// instead of exiting.
		pressBack();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button0));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void drawerRowsOpenHelpShareAboutStoreAndPublisher() {
		ListView list = activity.findViewById(R.id.left_drawer);
		// Rows by position: 0 opens the help panel, 1 a chooser around a plain-text share naming
		// the package id, 2 the About dialog, 3 an https page and 4 a market link.
		list.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.relativehelp.getVisibility());
		list.performItemClick(null, 1, 0);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=in.intellisense.RoyalGreetings"));
		list.performItemClick(null, 2, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		list.performItemClick(null, 3, 0);
		assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		list.performItemClick(null, 4, 0);
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}
}
