/*
 * Binds each DrawerItem to a list row with a view holder: a row is inflated only when the list
 * offers no recycled view, its icon and title views are looked up once and kept as the row's tag,
 * and each call rebinds them.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.inf.intelidata.unicloudsmart.R;

import java.util.List;

/**
 * Rows of the navigation drawer, each an icon and a title.
 */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	private int layoutResID;

	public CustomDrawerAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		DrawerItemHolder drawerHolder;

		if (row == null) {
			// attachToRoot is false: the parent only lends its layout params, and the list
			// attaches the returned row itself.
			row = LayoutInflater.from(getContext()).inflate(layoutResID, parent, false);

			drawerHolder = new DrawerItemHolder();
			drawerHolder.icon = (ImageView) row.findViewById(R.id.drawer_itemIcon);
			drawerHolder.itemName = (TextView) row.findViewById(R.id.drawer_itemName);
			row.setTag(drawerHolder);
		} else {
			drawerHolder = (DrawerItemHolder) row.getTag();
		}

		// Both views are set on every call, because a recycled row still shows the item it held
		// before.
		DrawerItem dItem = getItem(position);
		drawerHolder.icon.setImageResource(dItem.getImgResID());
		drawerHolder.itemName.setText(dItem.getItemName());

		return row;
	}

	private static class DrawerItemHolder {
		ImageView icon;
		TextView itemName;
	}
}
