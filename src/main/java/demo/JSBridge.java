/*
 * Exposes static entry points that the script side calls through ExportJavaFunction, and
 * callBackJS sends events back to it. Most calls post a Runnable to the main-thread Handler and
 * forward to the MainActivity stored in mMainActivity or to its static splash dialog, so they must
 * not arrive before MainActivity.onCreate has set those. The copy, agreement, device-level and
 * emulator calls run on the caller's thread, and all but copy return strings. userID and token are
 * shared with MainActivity: its login callback fills them and logout clears them.
 */
package demo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
	/**
	 * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread the
	 * script call arrives on.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Set in MainActivity.onCreate; any call that reaches it before then throws
	 * NullPointerException, inside the posted Runnable for the posted calls.
	 */
	public static MainActivity mMainActivity=null;
	public static String userID = "";// 用户id
	public static String token = "";// 令牌
	

	    /**
	     * Runs directly on the calling thread rather than through m_Handler.
	     */
	    public static void copy(String content) {
	        ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
	        clipboard.setPrimaryClip(ClipData.newPlainText("Label", content));
	    }
	    //获取隐私协议
        public static String getAgreement(){
		String protocol = "";
		try {
		// Any exception, including one from mMainActivity still being null, is logged and leaves
		// the empty string as the result.
		protocol = mMainActivity.getAgreement();
		} catch (Exception e) {
			e.printStackTrace();
			
		    }
		return protocol;
		}
		//显示用户协议
		public static void showAgreementDialog(){
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
			mMainActivity.showAgreementDialog();
			}
			});
			}

		//获取手机性能分析
		public static String getDeviceLevel(){
			// Holds MainActivity.getDeviceLevel's "totalMB#cores" string, or stays empty if that
			// call throws.
			String deviceLevel = "";
			try {
			//总内存#核心数（ActivityManager）
			deviceLevel = mMainActivity.getDeviceLevel();
			} catch (Exception e) {
			e.printStackTrace();
			}
			return deviceLevel;
			}

	//拉台接口
	public static void callBackJS(String eventName, String param) {
		// Events are dropped, not queued, until MainActivity.initEngine has set isLoad, so a
		// result arriving earlier never reaches the script.
		if(MainActivity.isLoad) {
			ExportJavaFunction.CallBackToJS(JSBridge.class, eventName, param);
		}
	}

	public static void openURL(final String url) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.openURL(url);
			}
		});
	}

	public static void login() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.login();
			}
		});
	}

	public static void pay(final String payInfo) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.pay(payInfo);
			}
		});
	}

	public static void submitExtendData(final String extData) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.submitExtendData(extData);
			}
		});
	}

	
	public static void logout() {
		// Cleared at once on the calling thread, before the SDK logout runs on the UI thread;
		// onLogoutResult clears them again.
		userID = "";
		token = "";
		
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.logout();
			}
		});
	}

	public static void showPersonalCenter() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.showPersonalCenter();
			}
		});
	}


	public static void deleteAccount() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.deleteAccount();
			}
		});
	}

	//loding描述语
	public static void setTips(final JSONArray content) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed getString leaves the splash tips unchanged, since setTips is
					// reached only after every element converts.
					String strs[] = new String[content.length()];
					for (int i = 0; i < content.length(); i++) {
						strs[i] = content.getString(i);
					}
					MainActivity.mSplashDialog.setTips(strs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	//进度条
	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The cast truncates toward zero, so 57.9 becomes 57.
				MainActivity.mSplashDialog.setPercent((int) percent);
			}
		});
	}


	//背景色
	public static void bgColor(final String color) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a named colour; any other string
				// leaves the colour as it was.
				try {
					MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//字体颜色
	public static void setFontColor(final String color) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Same parsing as bgColor: an unparseable string is logged and the font colour
					// is left unchanged.
					MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	//隐藏闪屏页
	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	//是否开启简介信息
	public static void showTextInfo(final boolean b) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(b);
			}
		});
	}

	//检测是否是安卓模拟器
	public static String isSimulator() {
		// Stays false if any check throws, so a failure reports "0" rather than "1".
		boolean isSimulator = false;
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("tel:123456"));
			intent.setAction(Intent.ACTION_DIAL);
			// A device on which no activity handles a dial intent for a phone number counts as an
			// emulator in the test below.
			boolean canResolveIntent = intent.resolveActivity(mMainActivity.getPackageManager()) != null;
			//任一条件命中即认为是模拟器
			if (Build.FINGERPRINT.startsWith("generic")
					|| Build.FINGERPRINT.toLowerCase().contains("vbox")
					|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
					|| Build.MODEL.contains("google_sdk")
					|| Build.MODEL.contains("Emulator")
					|| Build.MODEL.contains("MuMu")
					|| Build.MODEL.contains("virtual")
					|| Build.SERIAL.equalsIgnoreCase("android")
					|| Build.MANUFACTURER.contains("Genymotion")
					|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
					|| "google_sdk".equals(Build.PRODUCT)
					|| ((TelephonyManager) mMainActivity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
					|| !canResolveIntent) {
				isSimulator = true;
				// 模拟器
			}
		} catch (Exception e) {
		}
		Log.i("myLch", "isSimulator:" + isSimulator);
		// Returned as the string "1" or "0" for the script side.
		return isSimulator ? "1" : "0";
	}
}
