/*
 * Hosts the game and ties the SDK behind TwAPI to the GameEngine plugin. Startup is a chain:
 * onCreate shows the splash and the SDK agreement, accepting it initialises the SDK, and the SDK's
 * init callback builds the engine, sets its view and sets isLoad so JSBridge.callBackJS starts
 * delivering. Script requests arrive through JSBridge on the UI thread and call TwAPI; results
 * come back through the TwSDKCallBack given at init, which updates JSBridge.userID and token and
 * reports to the script. Lifecycle events go to TwAPI, and to the plugin once it exists.
 */
package demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tanwan.game.sdk.TWPayParams;
import com.tanwan.game.sdk.TWUserExtraData;
import com.tanwan.game.sdk.TwSDKAgreementCallBack;
import com.tanwan.game.sdk.TwSDKCallBack;
import com.tanwan.gamesdk.TwAPI;
import com.tanwan.gamesdk.callback.AuthenticationCallBack;
import com.tanwan.gamesdk.net.model.AuthenticationBean;
import com.tanwan.gamesdk.net.model.ExtensionBean;
import com.tanwan.gamesdk.net.model.TwUser;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends Activity{

	/**
	 * Set true only in initEngine and never reset here. It is static and so outlives this
	 * instance; the lifecycle calls check this instance's mPlugin instead, which is null until then.
	 */
	public  static  boolean isLoad = false;
    /**
     * Static so JSBridge can reach it; created in onCreate, and the splash calls in JSBridge
     * dereference it without a null check.
     */
    public  static SplashDialog mSplashDialog;
	/**
	 * Null until initEngine, which is why onPause, onResume and onDestroy test it before calling
	 * the plugin.
	 */
	private IPlugin mPlugin=null;
	private IPluginRuntimeProxy mProxy =null;
	/**
	 * Kept because initTanWanSDK runs later, from the agreement callback, and passes this bundle
	 * to initSDK.
	 */
	private Bundle savedInstanceState;
	public static final int AR_CHECK_UPDATE = 1;

	/**
	 * On API 28 and above the window may draw into a display cutout on the short edges; the flags
	 * then hide the status and navigation bars in sticky immersive mode. It is reapplied on every
	 * focus change as well as in onCreate.
	 */
	private void hideSystemUI() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState=savedInstanceState;
		// When this instance is not the root of its task it finishes at once, so none of the SDK,
		// splash or engine setup runs for it; its onDestroy then finds mPlugin null.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		hideSystemUI();
		// Must be set before JSBridge calls that forward to this activity.
		JSBridge.mMainActivity=this;

		// Created and shown before the agreement prompt; JSBridge.hideSplash dismisses it.
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		//调用游戏的隐私协议
		twAgreement();
	}
	
	


	@Override
	protected void onPause() {
		super.onPause();
		// The plugin is paused before the SDK, and skipped while the engine does not exist yet.
		if (mPlugin != null)
			mPlugin.game_plugin_onPause();
		TwAPI.getInstance().onPause();
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		hideSystemUI();
		TwAPI.getInstance().onWindowFocusChanged(hasFocus);
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (mPlugin != null)
			mPlugin.game_plugin_onResume();
		TwAPI.getInstance().onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		TwAPI.getInstance().onStart();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TwAPI.getInstance().onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlugin != null)
			mPlugin.game_plugin_onDestory();
		TwAPI.getInstance().onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		TwAPI.getInstance().onRestart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		TwAPI.getInstance().onStop();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TwAPI.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does not call super, so the back key never finishes the activity directly; TwAPI.exit
	 * handles it.
	 */
	@Override
	public void onBackPressed() {
		Log.i("tanwanLog", "onBackPressed");
		TwAPI.getInstance().exit(MainActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("tanwanLog", "onKeyDown KEYCODE_BACK");
			/// 点击返回键
			TwAPI.getInstance().exit(MainActivity.this);
		}
		// Returning false reports the key as not handled, also for keys other than back, which are
		// not passed to super.
		return false;
	}



	//隐私协议
	private void twAgreement(){
		Log.i("tanwanLog", "showAgreement");
		// Only onAccept is handled here, so the SDK and engine start only after the user accepts.
		TwAPI.getInstance().showAgreement(MainActivity.this, new TwSDKAgreementCallBack() {
			@Override
			public void onAccept() {
					initTanWanSDK();
			}
		});
	}
	//获取隐私协议
	public String getAgreement(){
		String protocol = "";
		try {
		// Any exception from the SDK yields the empty string.
		protocol = TwAPI.getInstance().getAgreement();
		} catch (Exception e) {
			e.printStackTrace();
			}
		return protocol;
		}
	//显示用户协议
	public void showAgreementDialog(){
		Log.i("tanwanLog", "showAgreementDialog");
		TwAPI.getInstance().showAgreementDialog();
	}

	//获取设备信息：总内存(MB)#核心数
	public String getDeviceLevel() {
		String deviceLevel;
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			// totalMem is in bytes; long division by 1048576 gives whole MiB. For example
			// 6,000,000,000 bytes and 8 cores give "5722#8".
			deviceLevel = memoryInfo.totalMem / 1048576L + "#" + Runtime.getRuntime().availableProcessors();
		} catch (Exception e) {
			e.printStackTrace();
			deviceLevel = "";
		}
		return deviceLevel;
	}


	//初始化唐丸SDK
	private void initTanWanSDK() {
		Log.i("tanwanLog", "initSDK");
		TwAPI.getInstance().initSDK(MainActivity.this, savedInstanceState, new TwSDKCallBack() {
			
			@Override
			public void onInitResult(int result) {
				Log.i("tanwanLog", "init success");
				initEngine();
			}

			@Override
			public void onLoginResult(final TwUser user) {
				// Appending "" converts the value getUserID returns into a String.
				JSBridge.userID = user.getUserID()+"";
				JSBridge.token = user.getToken();
				// Read once at login; the real-name callback below still sends this bean's code,
				// not a later one.
				final AuthenticationBean result = TwAPI.getInstance().getAuthenticationBean();
				int channelId = user.getChannelID();
				try {
					PackageManager pm = getPackageManager();
					ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
					Bundle metaData = info.metaData;
					if (metaData != null) {
						// When the manifest has a meta-data bundle, this value replaces the SDK's
						// channel ID, and Bundle.getInt yields 0 if the key is absent. A missing
						// package is ignored and the SDK value is kept.
						int id = metaData.getInt("TANWAN_GAME_CHANNEL_ID");
						Log.i("tanwanLog", "TANWAN_GAME_CHANNEL_ID : " + id);
						channelId = id;
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
				Log.i("tanwanLog","my log"+JSBridge.userID);
				// Four fields joined with four underscores, for example "1001____abc____1____5"
				// for user 1001, token abc, code 1 and channel 5; callBackJS drops it if the
				// engine is not loaded yet.
				JSBridge.callBackJS("login", JSBridge.userID+"____"+JSBridge.token+"____"+result.getCode()+"____"+channelId);
				Log.i("tanwanLog", "time : " + System.currentTimeMillis());
			
				Log.i("tanwanLog", "userid : " + user.getUserID());
				TwAPI.getInstance().setAuthenticationCallBack(new AuthenticationCallBack() {
					@Override
					public void realNameAuthenticatError(int code, String msg) {

					}

					@Override
					public void realNameAuthenticatSucc(int code, String msg) {
						// Forwards a nameadd event only when the SDK's current bean reports code
						// 1; errors are ignored.
						if (TwAPI.getInstance().getAuthenticationBean().getCode() == 1) {
							JSBridge.callBackJS("nameadd", result.getCode()+"");
						}
					}
				});
			}
			
			@Override
			public void onPayResult(int code) {
				// Payment results are only logged; nothing is sent back to the script.
				switch (code) {
					case 10:
						// 支付成功
						Log.i("tanwanLog", "pay success");
						break;
					case 11:
						// 支付失败
						Log.i("tanwanLog", "pay fail");
						break;

					case 33:
						// 取消支付
						Log.i("tanwanLog", "pay cancel");
						break;
					default:
						break;
				}
			}
			
			@Override
			public void onLogoutResult(int code) {
				// 登出成功后的操作
				JSBridge.userID = "";
				JSBridge.token = "";
				Log.i("tanwanLog", "logout success");
				// Sends logout with an empty payload after clearing the shared credentials.
				JSBridge.callBackJS("logout", "");
			}

			@Override
			public void onExtension(ExtensionBean extensionBean) {

			}

			@Override
			public void onExitResult(boolean isSuccess) {

			}

			@Override
			public void onDeleteAccountResult(boolean isSuccess) {

			}
		});
	}

	public void initEngine() {
		// Order matters: the proxy is attached before options are set, options before
		// game_plugin_init, and the view exists only after init. isLoad is set last, so script
		// callbacks start only once the engine view is in place.
		mProxy=new RuntimeProxy(this);
		//调用了唐丸SDK后，初始化LayaAirMarket
		mPlugin=new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize","false");//设置是否加载本地包
		// The current time in the query string gives each launch a distinct URL.
		mPlugin.game_plugin_set_option("gameUrl","https://cdn.game.example/index_native_xydl_lymb.js?"+System.currentTimeMillis());//设置游戏Url
        mPlugin.game_plugin_init(3);
		setContentView(mPlugin.game_plugin_get_view());
		isLoad=true;
	}
	/**
	 * Returns true without checking when the engine config disables the network check; otherwise
	 * there must be an active network that is both available and connected, and no active network
	 * gives false.
	 */
	public boolean isOpenNetwork(Context context) {
		if (!config.GetInstance().m_bCheckNetwork)
			return true;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	boolean isExit = false;

	/**
	 * Asks whether to open network settings: Yes starts the settings screen for a result with
	 * requestCode, and No closes the activity. context must be an Activity, since both buttons
	 * cast it. Touches outside do not dismiss the dialog.
	 */
	public void settingNetwork(final Context context, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					Intent intent;
					// Above API 10 the public wireless settings action is used, and older releases
					// target the settings component directly.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent, requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	
	//登录接口
	public void login() {
		// The outcome arrives later in onLoginResult of the callback given to initSDK.
		TwAPI.getInstance().login(MainActivity.this);
	}

	//支付接口
	public void pay(String params) {
		try {
				// Every key below is required: a malformed string or any missing key throws
				// JSONException, which is logged and no payment starts.
				JSONObject jsonObject = (JSONObject) new JSONTokener(params).nextValue();
				String userID = jsonObject.getString("userID");
				String extension = jsonObject.getString("extension");
				// Read as a double and narrowed to float for TWPayParams.
				float price = (float) jsonObject.getDouble("price");
				String productId = jsonObject.getString("productId");
				String productName = jsonObject.getString("productName");
				String productDesc = jsonObject.getString("productDesc");
				String roleId = jsonObject.getString("roleId");
				int roleLevel = jsonObject.getInt("roleLevel");
				String roleName = jsonObject.getString("roleName");
				String serverId = jsonObject.getString("serverId");
				String serverName = jsonObject.getString("serverName");
				String vip = jsonObject.getString("vip");

			// 创建支付参数对象
			TWPayParams mPayParams = new TWPayParams();
			mPayParams.setUserId(userID);
			// Buy count and coin count are fixed here, not taken from the JSON.
			mPayParams.setBuyNum(1);
			mPayParams.setCoinNum(100);
			mPayParams.setExtension(extension);//透传字段
			mPayParams.setPrice(price);
			mPayParams.setProductId(productId);
			mPayParams.setProductName(productName);
			mPayParams.setProductDesc(productDesc);
			mPayParams.setRoleId(roleId);
			mPayParams.setRoleLevel(roleLevel);
			mPayParams.setRoleName(roleName);
			mPayParams.setServerId(serverId);
			mPayParams.setServerName(serverName);
			mPayParams.setVip(vip);


			//支付接口
			TwAPI.getInstance().payV2(MainActivity.this ,mPayParams);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//注销接口
	public void logout() {
		// The SDK reports completion through onLogoutResult, which clears the credentials and
		// notifies the script.
		TwAPI.getInstance().logout(this);
	}
	
	//个人中心
	public void showPersonalCenter() {
		TwAPI.getInstance().showPersonalCenter(this);
	}
	
	//调用系统浏览器打开网址
	public void openURL(final String urlString) {
		Log.i("tanwanLog", "openURL");
		// JSBridge already posts to the UI thread, where runOnUiThread runs the block at once.
		MainActivity.this.runOnUiThread(() -> {
			try {
				Uri uri = Uri.parse(urlString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				Intent choose = Intent.createChooser(intent, "选择浏览器");
				// With no app able to show the URL, a short toast is shown instead of starting the
				// chooser.
				if (choose.resolveActivity(getPackageManager()) != null) {
					startActivity(choose);
				} else {
					Toast.makeText(MainActivity.this, "未找到可用的浏览器", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
	//上传角色信息
	public void submitExtendData(String params) {
		try {
			// Same parsing contract as pay: any missing or mistyped field aborts the whole submit
			// and only logs the JSONException.
			JSONObject jsonObject = (JSONObject) new JSONTokener(params).nextValue();
			int dataType = jsonObject.getInt("dataType");//int	角色行为数据类型
			int userID = jsonObject.getInt("userID");//int	用户唯一身份标识
			String serverId = jsonObject.getString("serverId");//String	区服ID
			String serverName = jsonObject.getString("serverName");//String	区服名称
			String roleName = jsonObject.getString("roleName");//String	角色名称
			String roleLevel = jsonObject.getString("roleLevel");//String	角色等级
			String roleId = jsonObject.getString("roleId");//String	角色Id
			String moneyNum = jsonObject.getString("moneyNum");//String	角色已经充值的总金额
			int roleCreateTime = jsonObject.getInt("roleCreateTime");//int	角色创建时间
			String guildId = jsonObject.getString("guildId");//String	公会ID
			// Empty guild ID, name and leader are passed to the SDK as null; guildLevel is passed
			// as read, even when empty.
			guildId = guildId.isEmpty() ? null : guildId;
			String guildName = jsonObject.getString("guildName");//String	公会名称
			guildName = guildName.isEmpty() ? null : guildName;
			String guildLevel = jsonObject.getString("guildLevel");//String	公会等级
			String guildLeader = jsonObject.getString("guildLeader");//String	公会会长名称
			guildLeader = guildLeader.isEmpty() ? null : guildLeader;
			int power = jsonObject.getInt("power");//int	战力数据
			int professionid = jsonObject.getInt("professionid");//int	职业ID
			String profession = jsonObject.getString("profession");//职业名称,可见
			int vip = jsonObject.getInt("vip");//vip等级
			String roleGradeDesc = jsonObject.getString("roleGradeDesc");

			TWUserExtraData mExtraData = new TWUserExtraData();
			mExtraData.setDataType(dataType);

			// Event type, extra parameters, gender, profession role, balance list, totals and
			// grade time are fixed values, not read from the JSON.
			mExtraData.setEventType("");
			mExtraData.setAdditionalParameters("");
			mExtraData.setUserID(userID);//用户ID
			mExtraData.setServerID(serverId);
			mExtraData.setServerName(serverName);//区名
			mExtraData.setRoleName(roleName);//角色名称
			mExtraData.setRoleLevel(roleLevel);//角色等级
			mExtraData.setRoleID(roleId);//角色ID
			mExtraData.setMoneyNum(moneyNum);//角色已经充值的金额

			mExtraData.setRoleCreateTime(roleCreateTime);//角色创建时间
			mExtraData.setGuildId(guildId);//公会ID
			mExtraData.setGuildName(guildName);//公会名称
			mExtraData.setGuildLevel(guildLevel);//公会等级
			mExtraData.setGuildLeader(guildLeader);//公会会长名称

			mExtraData.setPower(power);//角色战斗力

			mExtraData.setProfessionid(professionid);//职业ID
			mExtraData.setProfession(profession);//职业名称
			mExtraData.setRoleGender(1);//角色性别
			mExtraData.setProfessionroleid(0);//角色职业
			mExtraData.setProfessionrolename("无");//角色职业名称

			mExtraData.setVip(vip);//VIP ,Int
			// 玩家货币种类
			mExtraData.setBalance("金币，钻石，绑定钻石，荣誉值，战盟贡献，荣耀通宝，阵营贡献，竞猜骰子，巅峰币，绑定巅峰币，铜币");
			mExtraData.setTotalPayAmount("0");//充值的总金额
			mExtraData.setTotalOnlineTime(0L);//累积在线时间
			mExtraData.setRoleGradeDesc(roleGradeDesc);
			mExtraData.setRoleGradeUTime(0L);
			TwAPI.getInstance().submitExtendData(this,mExtraData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	//删除账号，结果回调到初始化时传入的onDeleteAccountResult
	public void deleteAccount() {
		TwAPI.getInstance().deleteAccount(this);
	}
}
