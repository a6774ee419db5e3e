/*
 * Gates logcat output and short toasts behind one static flag, so every call does nothing until
 * init enables it.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.content.Context;
import android.widget.Toast;

public class Log
{
	public static boolean enabled = false;
	public static Context context = null;

	public static void init(boolean _enabled, Context _context)
	{
		enabled = _enabled;
		context = _context;
	}
	
	public static void debug(String TAG, String msg)
	{
		if (enabled)
		{
			android.util.Log.d(TAG, msg);
		}
	}

	public static void warn(String TAG, String msg)
	{
		if (enabled)
		{
			android.util.Log.w(TAG, msg);
		}
	}

	public static void error(String TAG, String msg)
	{
		if (enabled)
		{
			android.util.Log.e(TAG, msg);
		}
	}

	public static void debugException(Exception e)
	{
		if(enabled) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the Context stored by init, so init must be given a usable context before enabling
	 * messages through this overload.
	 */
	public static void showMsg(String msg)
	{
		if (enabled)
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Uses the supplied context instead of the stored one, so it works without init having stored
	 * a context.
	 */
	public static void showMsg(Context context, String msg)
	{
		if (enabled)
		{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
