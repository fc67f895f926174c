package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers around the Android platform: foreground check, storage, version, network warning,
 * view measuring and the fields every push request carries.
 */
public final class AndroidUtils {

	/** True when one of this package's processes is running in the foreground. */
	public static boolean isAppInForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List processes = manager.getRunningAppProcesses();
		// The platform may answer null instead of an empty list.
		if (processes == null)
			return false;
		for (Object item : processes) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) item;
			// Only a process named exactly as the package counts; a process whose name has a ':'
			// suffix never matches.
			if (info.processName.equals(context.getPackageName())
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}

	/** The installed versionCode, or 0 when the package can't be read. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isSdCardMounted() {
		// Storage mounted read-only reports a different state, so it counts as not mounted here.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Measures a view that has not been laid out yet, so getMeasuredWidth/Height can be read. */
	public static void measureView(View view) {
		// With UNSPECIFIED the 0 size is ignored, so the view reports the size it wants in both
		// directions.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	/**
	 * Screens that need the servers are not opened without a network: a warning is shown and true
	 * returned.
	 */
	public static boolean showWarningIfNeeded(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return false;
		// True means "no network, caller should stop", the inverse of a connectivity test.
		Toast.makeText(context, "网络不可用，请检查网络设置！", Toast.LENGTH_SHORT).show();
		return true;
	}

	/** Market category of an item's quality byte (1 is futures). */
	public static int toCategory(int quality) {
		// Low nibble of the byte: 0x21 gives 1.
		return AppConfig.getKind(quality);
	}

	/** 1 for a futures market type, as toCategory. */
	public static int toSpecialFlag(int marketType) {
		return AppConfig.getKind(marketType);
	}

	/** Adds the client's platform and version to a push request. */
	public static JSONObject addVersionInfo(JSONObject obj) throws JSONException {
		obj.put("platform", "android");
		obj.put("version", GlobalConfig.clientVersion);
		return obj;
	}

	/** The push login request: device id and its salted digest, with the version fields. */
	public static byte[] encodeLoginPayload(String deviceId, String digest) {
		JSONObject obj = new JSONObject();
		try {
			// A JSONException is only logged, so the payload may lack the fields not put yet.
			obj.put("imei", deviceId);
			obj.put("token", digest);
			addVersionInfo(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return CommonUtils.toUtf8Bytes(obj.toString());
	}
}
