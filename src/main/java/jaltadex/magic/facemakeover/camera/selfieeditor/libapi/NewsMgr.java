/*
 * Keeps promo entries in three static lists, split by the prefix of each entry's type into news,
 * feed and popup, and hands them out one at a time in rotation. init sets the storage directory
 * and fills the lists from the cached "newspromo" file; it must run before the getNext methods,
 * which read the lists it creates. doGetNewsConfig later fetches fresh entries on a worker thread
 * through LibNet, caches them to the same file and rebuilds the lists under the class lock.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsMgr {
    public static String logTag = "NewsMgr";
    public static NewsMgr instance = null;

    private static List<AppInfo> newsList, feedList, popupList;
    /**
     * Cursor into each list; every load resets it to -1, so the next call returns index 0.
     */
    private static int newsIndex, feedIndex, popupIndex;
    /**
     * Written as the file header by saveToFile; loadFromFile reads it and discards it.
     */
    private static int fileVersion = 102;
    private static String reloadTimeKey = "Promo_ReloadTime";
    private static String storageDir = "";
    /**
     * Created lazily without a lock; the class has no instance fields, so the object carries no
     * state.
     */
    public static NewsMgr getInstance() {
        if (instance == null) {
            instance = new NewsMgr();
        }
        return instance;
    }

    public static synchronized void init(String dir) {
        Log.debug(logTag, "# NewsMgr::init ..." + dir);
        try {
            storageDir = dir;
            newsList = new ArrayList<AppInfo>();
            feedList = new ArrayList<AppInfo>();
            popupList = new ArrayList<AppInfo>();
            NewsMgr.loadNewsConfig(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With null data the entries come from the cached file. Any entry whose type starts with none
     * of NEWS, FEED or POPUP is dropped. A null type throws, which is caught, and the lists keep
     * only the entries before it.
     */
    public static synchronized void loadNewsConfig(List<AppInfo> data) {
        Log.debug(logTag, "## loadNewsConfig... " + storageDir);
        try {
            newsList.clear();
            feedList.clear();
            popupList.clear();
            popupIndex = feedIndex = newsIndex = -1;
            if (data == null) {
                data = new ArrayList<AppInfo>();
                loadFromFile("newspromo", data);
            }
            for (int i = 0; i < data.size(); ++i) {
                AppInfo info = data.get(i);
                if (info.type.startsWith("NEWS")) {
                    newsList.add(info);
                } else if (info.type.startsWith("FEED")) {
                    feedList.add(info);
                } else if (info.type.startsWith("POPUP")) {
                    popupList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void doGetNewsConfig(final int refreshHours) {
        Log.debug(logTag, "## doGetNewsConfig... refreshHours = " + refreshHours);
        if (SysHelper.hasInternet()) {
            new Thread() {
                public void run() {
                    long now, sub;
                    // A missing key yields 0, which makes the elapsed time very large on the first
                    // run.
                    long time = PrefSave.getLong(reloadTimeKey, 0);
                    now = System.currentTimeMillis();
                    sub = now - time;
                    // Integer division floors to whole hours: 150 minutes elapsed gives 2, so with
                    // refreshHours 3 nothing is fetched.
                    if ((sub/3600000) >= refreshHours)
					{
						List<AppInfo> data = new ArrayList<AppInfo>();
						// The reload time, cache file and lists change only when the fetch returns
						// a non-negative result; after a failure the next call tries again.
						if (LibNet.doGetNewsPromo(storageDir, data) >= 0)
                        {
                            PrefSave.setLong(reloadTimeKey, now);
                            NewsMgr.saveToFile(data, "newspromo");
                            // This runs on the worker thread and takes the class lock, so it
                            // waits for a synchronized getNext* call that is reading the lists.
                            NewsMgr.loadNewsConfig(data);
                        }
					}
                }
            }.start();
        }
    }

    public static synchronized AppInfo getNextNews() {
        AppInfo app = null;
        if (newsList.size() <= 0) {
            return null;
        }
        // With one entry the cursor goes from -1 to 0 on the first call. On later calls it wraps
        // back to 0, equals old, and null is returned until the next load.
        int old = newsIndex;
        newsIndex += 1;
        if (newsIndex >= newsList.size()) {
            newsIndex = 0;
        }
        if (newsIndex != old) {
            app = newsList.get(newsIndex);
            Random rnd = new Random();
            // r runs from 0 to 99, and the entry is kept when r <= showRate. A showRate of 30
            // gives a 31 in 100 chance; 99 or more always shows it.
            int r = rnd.nextInt(100);
            if (r > app.showRate)
                app = null;
        }
        return app;
    }

    public static synchronized AppInfo getNextFeeds() {
        AppInfo app = null;
        if (feedList.size() <= 0) {
            return null;
        }
        int old = feedIndex;
        feedIndex += 1;
        if (feedIndex >= feedList.size()) {
            feedIndex = 0;
        }
        if (feedIndex != old) {
            app = feedList.get(feedIndex);
            Random rnd = new Random();
            int r = rnd.nextInt(100);
            if (r > app.showRate)
                app = null;
        }
        return app;
    }

    public static synchronized AppInfo getNextPopups(boolean ignoreRate) {
        AppInfo app = null;
        if (popupList.size() <= 0) {
            return null;
        }
        int old = popupIndex;
        popupIndex += 1;
        if (popupIndex >= popupList.size()) {
            popupIndex = 0;
        }
        if (popupIndex != old) {
            app = popupList.get(popupIndex);
			// Skips the random gate only; the cursor still advances and the single-entry case of
			// getNextNews still applies.
			if (ignoreRate) return app;
            Random rnd = new Random();
            int r = rnd.nextInt(100);
            if (r > app.showRate)
                app = null;
        }
        return app;
    }

	/**
	 * Writes the version, the entry count and then each entry through AppInfo.write. Returns true
	 * only when every step finished without an exception. It is not synchronized and runs on the
	 * fetch thread.
	 */
	public static boolean saveToFile(List<AppInfo> data, String fn)
    {
        boolean b = false;
        Log.debug(logTag, "## saveToFile...");
        try {
            String s = NewsMgr.storageDir + "/" + fn;
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(s));
            dos.writeInt(fileVersion);
            dos.writeInt(data.size());
            for (int i = 0; i < data.size(); ++i) {
                AppInfo info = data.get(i);
                info.write(dos);
            }
            dos.flush();
            dos.close();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static boolean loadFromFile(String fn, List<AppInfo> data)
    {
        boolean b = false;
        Log.debug(logTag, "## loadFromFile...");
        try {
            String s = NewsMgr.storageDir + "/" + fn;
            File f = new File(s);
            // A missing file returns false and leaves data untouched, so loadNewsConfig builds
            // empty lists.
            if (!f.exists())
                return false;
            DataInputStream dis = new DataInputStream(new FileInputStream(s));
            // skip the file version
            dis.readInt();
            int sz = dis.readInt();
            // If a read fails midway, the entries already added stay in data and false is
            // returned. loadNewsConfig ignores the result and still distributes them.
            for (int i = 0; i < sz; ++i) {
                AppInfo info = new AppInfo();
                info.read(dis);
                data.add(info);
            }
            dis.close();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
