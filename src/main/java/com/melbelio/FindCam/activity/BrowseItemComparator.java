package com.melbelio.FindCam.activity;

import java.util.Comparator;

/**
 * 
 * Compares two ThumbItem by their corresponding names in descending order
 */
class BrowseItemComparator implements Comparator
{
	final BrowseActivity activity;
	
	BrowseItemComparator(BrowseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		return compareItems((BrowseActivity.ThumbItem) object1, (BrowseActivity.ThumbItem) object2);
	}

	public int compareItems(BrowseActivity.ThumbItem item1, BrowseActivity.ThumbItem item2)
	{
		// Names are lowercased, with ".jpg" and ".avi" stripped from both.
		// Comparing item2 against item1 gives descending order.
		String name1 = item1.name.toLowerCase().replace(".jpg", "").replace(".avi", "");
		String name2 = item2.name.toLowerCase().replace(".jpg", "").replace(".avi", "");
		return name2.compareTo(name1);
	}
	
	
	
}
