/*
 * Talks to one app server over HTTP. Each do* call builds a URL from BASE_URL, API_PATH, a
 * cmd/type pair and appId, opens a POST connection through createUrlPostConn, sends device form
 * parameters through executeRequest, and parses the JSON reply into AppInfo items or a string
 * list. init should run first so that appId replaces its default. An empty reply string means no
 * answer or a non-200 status, and the methods turn that or an exception into an empty, null or
 * negative result instead of throwing. logLaunchApp runs its request on its own thread and passes
 * the reply to AppShare and AppUtil.
 */
package jaltadex.magic.facemakeover.camera.selfieeditor.libapi;

import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibNet
{
	public static String TAG = "LibNet";
	public static boolean enabled = true;
	/**
	 * Sent as the app= query value in every server URL, so requests made before init report this
	 * default.
	 */
	private static String appId = "noname";
	public static String BASE_URL= "https://www.appserver.example";
	private static String API_PATH = "api/appcli.php";
	private static String authUser = "YOUR_AUTH_USER";
	private static String authPassword = "YOUR_AUTH_PASSWORD";
	
	/**
	 * Sets the app identifier used in every URL built afterwards; URLs that were already formatted
	 * keep the old value.
	 */
	public static void init(String _appId)
	{
		enabled = true;
		appId = _appId;
	}

	/**
	 * Copies the response body into saveFilename in 4096-byte chunks, but only on HTTP 200. It
	 * returns false only when a step throws, such as a malformed URL, a connect failure or an
	 * unwritable path.
	 */
	public static boolean downloadFile(String fileURL, String saveFilename)
	{
	    boolean ret = false;
	    try {
	        URL url = new URL(fileURL);
	        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
	        int responseCode = httpConn.getResponseCode();
	 
	        if (responseCode == HttpURLConnection.HTTP_OK) {
	            String fileName = "";
	            String disposition = httpConn.getHeaderField("Content-Disposition");
	            String contentType = httpConn.getContentType();
	            int contentLength = httpConn.getContentLength();
	 
	            if (disposition != null) { // extracts file name from header field
	                int index = disposition.indexOf("filename=");
	                if (index > 0) {
	                    fileName = disposition.substring(index + 10, disposition.length() - 1);
	                }
	            } else {
	                // extracts file name from URL
	                fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, fileURL.length());
	            }
	            
	            // opens input stream from the HTTP connection
	            InputStream inputStream = httpConn.getInputStream();
	            FileOutputStream outputStream = new FileOutputStream(saveFilename);
	 
	            int bytesRead = -1;
	            byte[] buffer = new byte[4096];
	            while ((bytesRead = inputStream.read(buffer)) != -1) {
	                outputStream.write(buffer, 0, bytesRead);
	            }
	 
	            outputStream.close();
	            inputStream.close();
	        }
	        httpConn.disconnect();
	        ret = true;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return ret;
	}
	
	/**
	 * Produces the form body shared by doCheckNewVersion and doGetNewsPromo, made of five
	 * percent-encoded pairs joined with '&'. It returns an empty body if gathering any value
	 * throws.
	 */
	public static String getQueryParams()
	{
		String params = "";
		try
		{
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("device_uid", AppUtil.getDeviceUID());
			builder.appendQueryParameter("imei_code", SysHelper.getDeviceID());
			builder.appendQueryParameter("dev_lang", SysHelper.getLanguage());
			builder.appendQueryParameter("ver_code", String.valueOf(SysHelper.versionCode));
			builder.appendQueryParameter("ver_name", String.valueOf(SysHelper.versionName));
			params = builder.build().getEncodedQuery();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return params;
	}
	
	/**
	 * Chooses an HTTPS or plain connection from the URL prefix and concatenates the body lines
	 * with no separators, so multi-line JSON arrives as one line. Any failure, including a
	 * non-Exception Throwable, yields "".
	 */
	public static String doURLRequest(String REQUEST_URL)
	{
		String jsonStr = "";
		try
		{
			URL url = new URL(REQUEST_URL);
			InputStream inputStream = null;
	
			if (REQUEST_URL.startsWith("https://")) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) url
						.openConnection();
				inputStream = httpsConnection.getInputStream();
			} else {
				HttpURLConnection httpConnection = (HttpURLConnection) url
						.openConnection();
				inputStream = httpConnection.getInputStream();
			}
			
			StringBuilder result = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String readLine;
			while ((readLine = reader.readLine()) != null) {
				result.append(readLine);
			}	
			reader.close();
			inputStream.close();
			jsonStr = result.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
		}
		
		return jsonStr;
	}
	
	public static List<AppInfo> doGetMoreApps(String dirPath)
	{
		List<AppInfo> apps = null;

		return apps;
	}
	
	/**
	 * On success returns exactly three entries in the order Notes, Link, Force, so callers read
	 * them by index. An empty reply, or a reply missing any of those keys, returns null instead of
	 * the partly filled list.
	 */
	public static List<String> doCheckNewVersion()
	{
		List<String> list = null;
		
		try
		{
			list = new ArrayList<String>();
			String url = String.format("%s/%s?cmd=checkver&type=version&app=%s", BASE_URL, API_PATH, appId);
			Log.debug(TAG, "## Calling doCheckNewVersion() url = " + url);			
			
			HttpURLConnection conn = createUrlPostConn(url, null);
			String params = getQueryParams();
			String ret = executeRequest(conn, params);
				
			if (!ret.equals(""))
			{
				JSONObject json = new JSONObject(ret);
				String notes = json.getString("Notes");
				String link = json.getString("Link");
				String force = json.getString("Force");
				list.add(notes);
				list.add(link);
				list.add(force);
				return list;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Appends to the caller's list, so apps must be non-null. dirPath is joined to the icon file
	 * name without a separator, so it must end with one: dirPath ".../icons/" and an icon URL
	 * ending "/a.png" give ".../icons/a.png". A file that already exists is not downloaded again.
	 * If one array element fails to parse, the loop stops and the items already added stay in the
	 * list.
	 */
	public static int doGetNewsPromo(String dirPath, List<AppInfo> apps)
	{
		String url = String.format("%s/%s?cmd=getlist&type=newspromo&app=%s", BASE_URL, API_PATH, appId);
		Log.debug(TAG, "## doGetNewsPromo() url = " + url );
		HttpURLConnection conn = createUrlPostConn(url, null);
		String params = getQueryParams();
		String ret = executeRequest(conn, params);
		
		if (!ret.equals(""))
		{
			try
			{
				JSONArray jsonArr = new JSONArray(ret);
				for (int i = 0; i < jsonArr.length(); i++)
				{
					JSONObject object = jsonArr.getJSONObject(i);
					AppInfo appInfo = new AppInfo();
					appInfo.name = object.getString("AppName");
					appInfo.type = object.getString("AppType");
					appInfo.desc = object.getString("AppDesc");
					appInfo.version = object.getString("Version");
					appInfo.packageName = object.getString("Package");
					appInfo.showType = object.getString("ShowType");
					appInfo.showRate = object.getInt("ShowRate");
					appInfo.iconPath = object.getString("IconUrl");
					appInfo.appUrl= object.getString("AppUrl");
					try
					{
						// iconPath is replaced with the local path whatever downloadFile returns,
						// so later readers treat it as a file path rather than a URL.
						if (appInfo.iconPath.startsWith("http"))
						{
							// download and save as image file locally
							String iconFile = appInfo.iconPath.substring(appInfo.iconPath.lastIndexOf('/') + 1);
							String strPath = dirPath + iconFile;
	
							File f = new File(strPath);
							if (!f.exists())
							{
								downloadFile(appInfo.iconPath, strPath);
							}
							appInfo.iconPath = strPath;
						}
					}
					catch (Exception e){
						e.printStackTrace();					
					}
					apps.add(appInfo);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// -1 when no reply came, so the caller keeps its cached list and retries
		return ret.equals("") ? -1 : apps.size();
	}

	/**
	 * Sends the usual device parameters plus asset_type and fills only name and iconPath of each
	 * item. A failed request or parse returns the items gathered so far, possibly none.
	 */
	public static List<AppInfo> doGetAssetItems(String assetType)
	{
		String url = String.format("%s/%s?cmd=getlist&type=assets&app=%s", BASE_URL, API_PATH, appId);
		Log.debug(TAG, "## Calling doGetAssetItems() url = " + url);
		List<AppInfo> list = new ArrayList<AppInfo>();

		try
		{
			HttpURLConnection conn = createUrlPostConn(url, null);
			String ret = "";
	
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("device_uid", AppUtil.getDeviceUID());	
			builder.appendQueryParameter("imei_code", SysHelper.getDeviceID());
			builder.appendQueryParameter("dev_lang", SysHelper.getLanguage());
			builder.appendQueryParameter("ver_code", String.valueOf(SysHelper.versionCode));
			builder.appendQueryParameter("ver_name", String.valueOf(SysHelper.versionName));
			builder.appendQueryParameter("asset_type", assetType);
	
			String params = builder.build().getEncodedQuery();
			ret = executeRequest(conn, params);
			
			if (!ret.equals(""))
			{
				JSONArray jsonArr = new JSONArray(ret);
				for (int i = 0; i < jsonArr.length(); i++)
				{
					JSONObject json = jsonArr.getJSONObject(i);
					AppInfo info = new AppInfo();
					info.name = json.getString("Name");
					info.iconPath = json.getString("IconUrl");
					list.add(info);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Same flow as doGetAssetItems, with pic_type fixed to "thumbs". Only Name and IconUrl are
	 * read from each JSON element.
	 */
	public static List<AppInfo> doGetOnlineFrames()
	{
		String url = String.format("%s/%s?cmd=getlist&type=frames&app=%s", BASE_URL, API_PATH, appId);
		Log.debug(TAG, "## Calling doGetOnlineFrames() url = " + url);
		List<AppInfo> list = new ArrayList<AppInfo>();
		
		try
		{
			HttpURLConnection conn = createUrlPostConn(url, null);
			String ret = "";
	
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("device_uid", AppUtil.getDeviceUID());	
			builder.appendQueryParameter("imei_code", SysHelper.getDeviceID());
			builder.appendQueryParameter("dev_lang", SysHelper.getLanguage());
			builder.appendQueryParameter("ver_code", String.valueOf(SysHelper.versionCode));
			builder.appendQueryParameter("ver_name", String.valueOf(SysHelper.versionName));
			builder.appendQueryParameter("pic_type", "thumbs");
	
			String params = builder.build().getEncodedQuery();
			ret = executeRequest(conn, params);
			
			if (!ret.equals(""))
			{
				JSONArray jsonArr = new JSONArray(ret);
				for (int i = 0; i < jsonArr.length(); i++)
				{
					JSONObject json = jsonArr.getJSONObject(i);
					AppInfo info = new AppInfo();
					info.name = json.getString("Name");
					info.iconPath = json.getString("IconUrl");
					list.add(info);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Sends the order id and purchase info with the device parameters. It returns false only when
	 * building or sending the request throws.
	 */
	public static boolean doTrackIAPItem(String orderId, String iapInfo)
	{
		boolean ret = false;
		String url = String.format("%s/%s?cmd=purchase&type=tracking&app=%s", BASE_URL, API_PATH, appId);
		Log.debug(TAG, "## doTrackIAPItem() url = " + url);
		
		try
		{
			String ret2 = "";
			
			HttpURLConnection conn = createUrlPostConn(url, null);
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("device_uid", AppUtil.getDeviceUID());	
			builder.appendQueryParameter("imei_code", SysHelper.getDeviceID());
			builder.appendQueryParameter("dev_lang", SysHelper.getLanguage());
			builder.appendQueryParameter("ver_code", String.valueOf(SysHelper.versionCode));
			builder.appendQueryParameter("ver_name", String.valueOf(SysHelper.versionName));
			builder.appendQueryParameter("order_id", orderId);
			builder.appendQueryParameter("iap_info", iapInfo);

			String params = builder.build().getEncodedQuery();
			ret2 = executeRequest(conn, params);
			// the server reply is not checked; reaching this point counts as tracked
			ret = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns at once; the request runs on a new thread, so the callbacks into AppShare and
	 * AppUtil happen off the caller's thread. share_info joins the two share counters with a dash,
	 * for example 3 and 5 give "3-5". The manufacturer, model, OS release and country are added
	 * only when deviceEnabled is true.
	 */
	public static void logLaunchApp(final int counter, final boolean deviceEnabled)
	{
        final String url = String.format("%s/%s?cmd=launch&type=tracking&app=%s", BASE_URL, API_PATH, appId);
		Log.debug(TAG, "## logLaunchApp() url = " + url);

		new Thread() {
            @Override
            public void run() {
            	try
            	{
					Uri.Builder builder = new Uri.Builder();
					builder.appendQueryParameter("lauch_time", String.valueOf(SysHelper.getTimestamp()));
					builder.appendQueryParameter("version", String.valueOf(SysHelper.versionName));					
					builder.appendQueryParameter("count", String.valueOf(counter));
					String share_info = String.format("%d-%d", AppShare.getShared(AppShare.TYPE_COSPLAY), AppShare.getShared(AppShare.TYPE_MAKEUP));
					builder.appendQueryParameter("share_info", share_info);
					builder.appendQueryParameter("device_uid", AppUtil.getDeviceUID());	
					builder.appendQueryParameter("imei_code", SysHelper.getDeviceID());
					builder.appendQueryParameter("dev_lang", SysHelper.getLanguage());
					builder.appendQueryParameter("ver_code", String.valueOf(SysHelper.versionCode));
					builder.appendQueryParameter("ver_name", String.valueOf(SysHelper.versionName));					
					if (deviceEnabled)
					{
						String device_name = Build.MANUFACTURER + "_" + Build.MODEL;
						String device_fw = Build.VERSION.RELEASE;
						String country = Locale.getDefault().getCountry();
						
						builder.appendQueryParameter("device_name", device_name);
						builder.appendQueryParameter("device_fw", device_fw);
						builder.appendQueryParameter("country", country);
					}
						
					HttpURLConnection conn = createUrlPostConn(url, null);
					String params = builder.build().getEncodedQuery();
					String ret = executeRequest(conn, params);
					// The reply must hold both ShareCfg and AppCfg. If ShareCfg is present but
					// AppCfg is missing, the share config is already applied before the
					// JSONException is thrown.
					if (!ret.equals(""))
					{
						JSONObject obj = new JSONObject(ret);
						String shareCfg = obj.getString("ShareCfg");
						AppShare.setShareConfig(shareCfg);
	
						String appCfg = obj.getString("AppCfg");
						AppUtil.setAppConfig(appCfg, true);
					}
            	}
            	catch (Exception e)
            	{
            		// Any failure in the launch report, including a bad reply, switches SysHelper
            		// debugging off.
            		SysHelper.debugEnabled = false;
            		e.printStackTrace();
            	}
            }
		}.start();
	}
	
	/**
	 * Every caller passes null for bdLine, so requests go out as
	 * application/x-www-form-urlencoded. The connection times out after 15 s to connect and 10 s
	 * per read, and carries a basic Authorization header made from the Base64 of "user:password".
	 * It returns null only if the URL cannot be parsed or opened; a failing setter leaves the
	 * connection partly configured but still returned.
	 */
	private static HttpURLConnection createUrlPostConn(String url, String bdLine)
	{
		HttpURLConnection con = null;
		
		try 
		{
			URL obj = new URL(url);
			con = (HttpURLConnection) obj.openConnection();
			try
			{
				con.setReadTimeout(10000);
				con.setConnectTimeout(15000);
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches (false);
				con.setAllowUserInteraction(false);
				con.setRequestProperty ("User-Agent", "Apache-HttpClient");
				con.setRequestProperty("Authorization", "basic " + 
						Base64.encodeBytes(String.format("%s:%s", authUser, authPassword).getBytes()));
				con.setRequestProperty("HTTP_EXPEC", "100-Continue");

				if (bdLine != null)
				{
					con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + bdLine);
				} 
				else
				{
					con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			con = null;
		}
		
		return con;
	}

	private static HttpURLConnection createUrlGetConn(String url)
	{
		HttpURLConnection conn = null;
		
		try 
		{
			URL obj = new URL(url);
			conn = (HttpURLConnection) obj.openConnection();
			try
			{
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setAllowUserInteraction(false);
				conn.setRequestProperty("User-Agent", "Apache-HttpClient");
				conn.setRequestProperty("Authorization", "basic " + 
						Base64.encodeBytes(String.format("%s:%s", authUser, authPassword).getBytes()));
				
				conn.setRequestProperty("HTTP_EXPEC", "100-Continue");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			} 
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return conn;	
	}
	
	/**
	 * Writes the body as UTF-8 and then reads the reply only on HTTP 200, joining its lines with
	 * no separator. A null connection, a non-200 status or an I/O error all give "", which every
	 * caller treats as no reply.
	 */
	private static String executeRequest(HttpURLConnection conn, String sBody)
	{
		String ret = "";
		try
		{
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(sBody);
			writer.flush();
			writer.close();
			os.close();
			conn.connect();
			int resCode = conn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String readLine;
				while ((readLine = reader.readLine()) != null)
				{
					ret += readLine;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		 return ret;
	}
}
