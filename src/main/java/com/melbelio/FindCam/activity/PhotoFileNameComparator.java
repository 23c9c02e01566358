/*
 * Comparator over File objects for PhotoBrowseViewActivity; compare casts both arguments to File,
 * so any other element type throws ClassCastException.
 */
package com.melbelio.FindCam.activity;

import java.io.File;
import java.util.Comparator;

class PhotoFileNameComparator implements Comparator {
    final PhotoBrowseViewActivity activity;

    PhotoFileNameComparator(PhotoBrowseViewActivity photoBrowseViewActivity) {
        this.activity = photoBrowseViewActivity;
    }

    @Override
    public int compare(Object object, Object other) {
        return compareByName((File) object, (File) other);
    }

    // descending order by file name
    public int compareByName(File obj, File other) {
        // Swapping the operands reverses String order: "b.jpg" sorts before "a.jpg".
        return other.getName().compareTo(obj.getName());
    }
}
