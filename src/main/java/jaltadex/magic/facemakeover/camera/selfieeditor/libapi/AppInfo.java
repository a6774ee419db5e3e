/*
 * A serializable, name-sortable record of one promoted app or asset, filled from server JSON and
 * stored in a binary stream. write and read must keep the same field order, since DataInputStream
 * has no field markers; version, note and bitmap are not part of the stream. Sorting is by name,
 * ignoring case.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

/**
 * compareTo delegates to compareName, so Collections.sort orders entries alphabetically without
 * regard to case.
 */
public class AppInfo implements Serializable, Comparable<AppInfo>
{
	public String name;
	public String type;
	public String version;
	public String desc;
	public String packageName;
	public String iconPath;
	public String appUrl;
	public String showType;
	public int showRate;
	public String note;
	public Bitmap bitmap;
			
	public AppInfo()
	{
		name = "";
		type = "";
		version = "";
		desc = "";
		packageName = "";
		iconPath = "";
		appUrl = "";
		showType = "";
		showRate = 0;
		note = "";
		bitmap = null;
	}
	
	/**
	 * Writes seven UTF strings and then the int showRate. Any change here must be mirrored in
	 * read, or later fields will be read from the wrong bytes.
	 */
	public void write(DataOutputStream bw) throws Exception
	{
		bw.writeUTF(name);
		bw.writeUTF(type);
		bw.writeUTF(desc);
		bw.writeUTF(packageName);
		bw.writeUTF(iconPath);
		bw.writeUTF(appUrl);
		bw.writeUTF(showType);
		bw.writeInt(showRate);
	}

	public void read(DataInputStream br) throws Exception
	{
		name = br.readUTF();
		type = br.readUTF();
		desc = br.readUTF();
		packageName = br.readUTF();
		iconPath = br.readUTF();
		appUrl = br.readUTF();
		showType = br.readUTF();
		showRate = br.readInt();
	}

	@Override
	public String toString() {
		return name;
	}

	public int compareName(AppInfo appInfo)
	{
		return this.name.compareToIgnoreCase(appInfo.name);
	}

	@Override
	public int compareTo(AppInfo another) {
		return this.compareName(another);
	}
}
