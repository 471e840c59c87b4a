package br.inf.intelidata.unicloud.app.componentes;

/**
 * One row of the navigation drawer: a title and an icon drawable id.
 */
public class DrawerItem {

	private String itemName;
	private int imgResID;

	public DrawerItem(String itemName, int imgResID) {
		this.itemName = itemName;
		this.imgResID = imgResID;
	}

	public String getItemName() {
		return itemName;
	}

	public int getImgResID() {
		return imgResID;
	}
}
