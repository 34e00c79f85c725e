/*
 * Serves a grid one image view per file path, in the list's order, with the path as item and the
 * position as item id. Each cell's bitmap is decoded in two passes, so a large file never reaches
 * memory at full size.
 */
package in.intellisense.RoyalGreetings;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	List<String> mPaths;

	public ImageAdapter(Context c, List<String> paths) {
		mContext = c;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// one cell per saved card, decoded with a power-of-two sample size down to the cell's width
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int width = FunctionalActivity.screenwidth/5;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPaths.get(position), o);
		// Integer division, then rounded down to a power of two. With a 256 px cell (1280/5), a
		// 480-wide card gives 1 and a 1100-wide picture gives 4. A file narrower than the cell
		// gives 0, which is raised to 1.
		o.inSampleSize = Math.max(1, Integer.highestOneBit(o.outWidth / width));
		o.inJustDecodeBounds = false;

		ImageView imageView = new ImageView(mContext);
		// Saved cards are 480x320, so the cell keeps their 3:2 shape.
		imageView.setLayoutParams(new GridView.LayoutParams(width, width*2/3));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(BitmapFactory.decodeFile(mPaths.get(position), o));
		return imageView;
	}
}
