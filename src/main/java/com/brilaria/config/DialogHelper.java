/*
 * Shows toasts and the app's modal alert dialogs through static helpers. One Toast is kept and
 * reused, along with the last message and its show time, all in static fields. Each dialog button
 * is wired to a small listener class that carries out the choice. dismissAndToast and
 * checkQueryTooFrequent toast through the Context stored by setAppContext, so that must be called
 * first.
 */
package com.brilaria.config;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;

public final class DialogHelper {
	/**
	 * Context used by dismissAndToast; it is set through setAppContext.
	 */
	private static Context appContext = null;
	private static Toast toast = null;
	private static String lastMessage = "";
	private static long lastShowTime = 0L;
	private static long currentTime = 0L;
	
	public static void setAppContext(Context _appContext){
		appContext = _appContext;
	}
	
	/*
     * 功能说明: 复用同一个Toast，避免切换时重复弹出
     */
    public static void showToast(Context context, String msg) {
		// The Context matters only on this first call; later calls reuse the Toast built from it.
		if(toast == null){
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 200); //设置显示位置  
			toast.show();
			lastMessage = msg;
			lastShowTime = System.currentTimeMillis();
		}else{
			currentTime = System.currentTimeMillis();
			if(lastMessage.equals(msg)){
				// A repeated message is shown again only if the clock moved since the last show. A
				// different message replaces the text and is always shown.
				if(currentTime-lastShowTime > 0){
					toast.show();
				}
			}else{
				// A null message is recorded as "null", so a later call with that exact text
				// counts as a repeat.
				lastMessage = msg==null?"null":msg;
				toast.setText(msg);
				toast.show();
			}
			// Updated on every later call, whether or not the toast was shown.
			lastShowTime = currentTime;
		}
	}

	public static void showAlert(Context context, String title, String message) {
		(new AlertDialog.Builder(context)).setIcon(null)
				.setTitle(title).setMessage(message)
				.setNegativeButton("确定", new ConfirmListener()).show();
	}

	public static void dismissAndToast(String message) {
		ProgressHelper.dismissProgress();
		showToast(appContext, message);
	}

	public static boolean checkQueryTooFrequent() {
		boolean tooFrequent = false;
		RateLimiter rl = RateLimiter.DEFAULT;
		// When allow() returns true, the progress dialog is closed, the wait time is toasted and
		// true is returned. The interval in milliseconds is truncated to whole seconds, so 3500
		// gives 3.
		if (rl.allow()) {
			dismissAndToast("为了保证流畅使用，建议您每隔"
					+ (int) (rl.getInterval() / 1000.00F) + "秒进行一次查询操作。");
			tooFrequent = true;
		}

		return tooFrequent;
	}

	/**
	 * The dialog is not cancelable, so the user can only leave it through the button.
	 */
	public static void showKickedDialog(final Context context) {
		(new AlertDialog.Builder(context))
				.setTitle(R.string.app_name)	
				.setMessage("您目前已被踢线，请重新登录！")
				.setPositiveButton("确定", new KickedDialogOkListener())
				.setCancelable(false).show();
	}

	public static void showTradeToast(Context context, String message) {
		showToast(context, message);
	}

	// 行情服务
	public static void showDisconnectDialog(final Context context) {
		// Posts a fixed message code through Notifier before the dialog appears.
		Notifier.showMessageRes(87);
		(new AlertDialog.Builder(context))
				.setTitle("系统提示")
				.setMessage(
						"　　与行情服务器连接中断， 请确认是否由于您所处环境网络信号不稳定所致。\n　　您可以尝试继续“重连”服务器或“退出登录”以退出软件。")
				.setNegativeButton(R.string.dialog_exit_title,
						new ExitListener()).setPositiveButton("重连", new ReconnectListener())
				.setCancelable(false).show();
	}

	// 交易
	public static void showTradeServerAlert(final Context context, String message) {
		(new AlertDialog.Builder(context)).setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage(message)
				.setNegativeButton("确定", new CloseListener())
				.setCancelable(false).show();
	}

	// 交易
	public static void showDisconnectRetryDialog(Context context) {
		(new AlertDialog.Builder(context))
				.setTitle(R.string.app_name)
				.setMessage("您目前已断线，点击重连将保持当前状态重新连接网络，请稍后！")
				.setNegativeButton("退出交易", new ExitTradeListener())
				.setPositiveButton("重连", new ReconnectKeepListener())
				.setCancelable(false).show();
	}

	public static void showHdUpgradeDialog(Context context, String title) {
		(new AlertDialog.Builder(context)).setIcon(null)
				.setTitle(title)

				.setMessage("尊敬的客户：\n\t\t为了获得更好的显示效果，建议您使用"+title+"HD版。")
				.setNegativeButton("确定", new HdNoticeListener()).show();
	}

	public static void showNetworkError(Context context) {
		String message = null;

		// Demo mode gets a longer message that lists possible causes.
		if (!GlobalConfig.isDemoMode) {
			message = "不能正常连接，请检查网络设置！";
		} else {
			message = "通讯中断，可能原因：\n" + "1、网络设置不正确\n"
					+ "2、网络信号不好\n" + "3、登录用户名或密码错误\n"
					+ "4、服务器连接已满。\n" + "请重新登录！";
		}

		(new AlertDialog.Builder(context))
				.setTitle(R.string.app_name).setMessage(message)
				.setNegativeButton("退出", new QuitListener()).show();
	}

	public static void showFuturesTransferDialog(Context context) {
		(new AlertDialog.Builder(context))

				.setIcon(null)
				.setTitle("交易服务器提示")
				.setMessage(
						"抱歉，您账号所属柜台暂不支持银期转账功能，如有疑问，请与您所在期货公司联系，谢谢。")
				.setNegativeButton("确定", new DismissListener()).show();
	}
}
