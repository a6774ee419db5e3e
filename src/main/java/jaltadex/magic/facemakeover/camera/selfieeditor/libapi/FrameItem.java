/*
 * A frame entry that sorts newest first by a millisecond timestamp, and falls back to a
 * case-insensitive title order when neither entry has a timestamp.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FrameItem implements Serializable, Comparable<FrameItem>
{
	public long size;
	public String title;
	public String author;
	public String path;
	public String category;
	public int downloads;
	public int rating;
	public int priority;
	private long timestamp;
	public Bitmap thumbnail;
	public boolean selected;
		
	/**
	 * Every field is reset to a default first. Only path and timestamp come from the arguments;
	 * the rest are set by the caller afterwards.
	 */
	public FrameItem(String path, long timestamp)
	{
		this.size = 0;
		this.title = "";
		this.author = "";
		this.path = "";
		this.category = "";
		this.downloads = 0;
		this.rating = 0;
		this.priority = 0;
		this.timestamp = 0;
		this.thumbnail = null;
		this.selected = false;
		this.path = path;
		this.timestamp = timestamp;
	}

	public String getPath() {
		return this.path;
	}
	
	@Override
	public String toString() {
		return title;
	}

	/**
	 * The difference is in whole seconds, so timestamps under 1000 ms apart compare as equal. For
	 * example, this at 5000 and other at 8000 gives (8000-5000)/1000 = 3, which sorts this after
	 * the newer frame. A null argument returns 1.
	 */
	public int compareByTime(FrameItem otherFrame)
	{
		int ret;
		if (otherFrame == null) { ret = 1; }
		else if (timestamp != 0 || otherFrame.timestamp != 0)
		{
			ret = (int)((otherFrame.timestamp - timestamp) / 1000);
		}
		else
		{
			ret = this.title.compareToIgnoreCase(otherFrame.title);
		}
		
		return ret;
	}
	
	@Override
	public int compareTo(FrameItem another) {
		return this.compareByTime(another);
	}
}
