/*
 * Builds list rows that pair the title at a position with the icon at the same index, sizing
 * padding and text from static screen dimensions on FunctionalActivity that are read each time a
 * row is built.
 */
package in.intellisense.RoyalGreetings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {
	private Context mContext;
	String[] mTitles;
	/**
	 * Icons are matched to titles by index, so this order must follow the order of the titles
	 * passed in.
	 */
	int mIconIds[] = { R.drawable.help, R.drawable.tell_friend_icon, 
			R.drawable.about_icon,R.drawable.rate_icon,R.drawable.more_apps_icon };

	public DrawerAdapter(Context c, String[] titles) {
		mContext = c;

		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	// inflate a drawer row showing the title and its icon, sized to the screen
	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {


		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.drawer_list_item, null);

		TextView textview = (TextView)view.findViewById(R.id.text1);

		// Integer division: a screen height of 800 gives 10 pixels left and right and 20 top and
		// bottom.
		textview.setPadding(FunctionalActivity.screenheight/80, FunctionalActivity.screenheight/40, FunctionalActivity.screenheight/80, FunctionalActivity.screenheight/40);

		ImageView iconview = (ImageView)view.findViewById(R.id.iv_icon);

		textview.setText(mTitles[position]);
		// A screen width of 480 gives 480/53 = 9, truncated before use as the size.
		textview.setTextSize(FunctionalActivity.screenwidth/53);
		iconview.setImageResource(mIconIds[position]);
		return view;
	}
}
