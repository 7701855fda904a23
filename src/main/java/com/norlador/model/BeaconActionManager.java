/*
 * Turns beacon proximity events into sight prompts. A process-wide manager loads the configured
 * beacon areas and scan filters from VSightDataManager, then connects to BeaconManager. When the
 * user enters a configured area, it opens an in-app notice, or a details screen plus a system
 * notification when the app is in the background. Control runs from the outer constructor, which
 * builds the shared manager once and calls initBeacon, to the service-connected callback, which
 * registers filters and listeners and starts scanning, and then to the monitor listener, which
 * matches the beacon and calls doBeaconActionWhenInArea. Some actions also need a nonzero version
 * row in a local SQLite database.
 */
package com.norlador.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.norlador.activity.BeaconNoticeActivity;
import com.norlador.activity.DetailsActivity_1;
import com.norlador.activity.DetailsActivity_2;
import com.norlador.activity.DetailsActivity_3;
import com.norlador.activity.DetailsActivity_4;
import com.norlador.activity.DetailsActivity_5;
import com.norlador.activity.DetailsActivity_6;
import com.norlador.activity.DetailsActivity_7;
import com.norlador.activity.MapDetailedActivityNew;
import com.norlador.beacon.support.BeaconManager;
import com.norlador.beacon.support.IBeacon;
import com.norlador.databasemanager.DBManager;

/**
 * Every instance shares one static BA_Manager, so getManagerInstance on any instance returns the
 * manager built by the first constructor call.
 */
public class BeaconActionManager {
	/**
	 * The shared manager is created lazily under service_obj_lock. It stays null until the first
	 * constructor call, and nothing here ever resets it.
	 */
	private static BA_Manager mg = null;
	/**
	 * Guards the null check and the creation of mg, so two threads constructing at the same time
	 * cannot both create and initialise a manager.
	 */
	private static Object service_obj_lock = new Object();

	/**
	 * Only the first call uses ct; later calls find mg already set and ignore their context.
	 * Because BA_Manager is an inner class, the shared manager also keeps a reference to the first
	 * outer instance.
	 */
	public BeaconActionManager(Context ct) {
		synchronized (service_obj_lock) {
			if (mg == null) {
				mg = new BA_Manager(ct);
				// mg is assigned before initBeacon runs, and both happen inside the lock, so
				// loading the configuration and starting the connection finish before another
				// constructor can get past the check.
				mg.initBeacon();
			}
		}
	}
	
	/**
	 * Returns the static shared manager, the same object for every outer instance.
	 */
	public BA_Manager getManagerInstance() {
		return mg;
	}

	/**
	 * Holds the loaded beacon configuration, the beacon service connection and the data access
	 * objects. initBeacon writes this state, and the beacon service callbacks later read it.
	 */
	@SuppressWarnings("unused")
	public class BA_Manager {
		/**
		 * Filled once by initBeacon, then searched in order by the monitor listener and
		 * getActionById. When it is null or empty, no area ever matches.
		 */
		private BeaconAction[] m_beacons; // 存储所有配置的Beacon区域
		/**
		 * Each entry's uuid, major and minor strings decide which addBeaconFiler overload is used
		 * once the service connects.
		 */
		private BeaconFiler[] m_filer; // 存储所有自定义的过滤器

		/**
		 * Set by initBeacon from checkAvailability: false for a negative result, true for zero or
		 * positive.
		 */
		private boolean isSupportedBeacon; // 标记设备是否支持Beacon
		/**
		 * Stays null on unsupported devices; it is created only just before Connect, and
		 * doBeaconActionWhenInArea is reached only through callbacks on that instance.
		 */
		private BeaconManager m_beaconManager = null; // 逻辑管理器

		private Context m_tx = null; // 上下文环境
		/**
		 * Supplies beacon actions, filters, last action times and route storage. It is created in
		 * the constructor so initBeacon can use it at once.
		 */
		private VSightDataManager dataManager;
		/**
		 * Reassigned by every database-gated action; each of those blocks opens it, queries it and
		 * closes it before starting any activity.
		 */
		private SQLiteDatabase database;

		public BA_Manager(Context tx) {
			m_tx = tx;
			dataManager = new VSightDataManager(m_tx);
		}

		/**
		 * Fills m_beacons and m_filer before connecting, because the connected callback and the
		 * monitor listener read them. Only after that does it check device support and, when
		 * supported, create the BeaconManager and start connecting.
		 */
		private void initBeacon() {

			// 一、读取数据库数据，初始化出区域及过滤器类型参数
			m_beacons = dataManager.getBeaconActions();
			// A null or empty result skips the restore loop, leaving m_beacons as loaded.
			if (m_beacons != null && m_beacons.length > 0) {// 如果数据存在，则对每个视景点的最后弹出时间进行更新
				for (int i = 0; i < m_beacons.length; i++) {
					long t = dataManager.getActionLastDoTime(m_beacons[i].beacon_id);// 通过beacon_id获得该视景点上次执行操作的时间
					// A stored time of 0 or less keeps the value the action already has. A
					// positive stored time, say 1000, replaces last_pop_time, so later pop checks
					// start from the recorded time.
					if (t > 0) {// 存在记录的时间
						m_beacons[i].last_pop_time = t;// 用记录的时间替换最后弹出时间
					}

				}
			}

			// 取出所有的自定义过滤器
			m_filer = dataManager.getBeaconFilers();

			// 二、检测该手机设备对Beacon功能的支持情况
			int iRet = BeaconManager.checkAvailability(m_tx);
			// Any negative result counts as unsupported. Zero and positive values both count as
			// supported, so a device whose check returns 0 still creates and connects the manager.
			if (iRet < 0) {// 不支持Beacon功能
				isSupportedBeacon = false;
			} else {//支持Beacon功能
				isSupportedBeacon = true;
				// 对Beacon管理器进行初始化,进行服务绑定
				m_beaconManager = new BeaconManager(m_tx);
				// 三、连接Beacon服务
				m_beaconManager.Connect(new BeaconManager.OnBeaconServiceConnectedListener() {
					// 服务已经绑定完毕的事件通知
					public void onConnected() {
						// All setup waits for this callback. Filters are added first, then the
						// monitor and ranging listeners, and scanning starts only after the
						// matching rules and the monitor listener are in place.
						if (m_filer != null && m_filer.length > 0) {
							for (int i = 0; i < m_filer.length; i++) {
								// Example: major "3" with minor "7" registers uuid+3+7, major "3"
								// with an empty minor registers uuid+3, and an empty or null major
								// registers uuid alone even when a minor is set. Long.parseLong
								// throws on text such as "3a", and that exception leaves this
								// callback before scanning starts.
								if (m_filer[i].major != null
										&& !m_filer[i].major.equals("")
										&& m_filer[i].minor != null
										&& !m_filer[i].minor.equals("")) {
									m_beaconManager.addBeaconFiler(
											m_filer[i].uuid,
											Long.parseLong(m_filer[i].major),
											Long.parseLong(m_filer[i].minor),
											true,
											false);
								} else {
									if (m_filer[i].major != null
											&& !m_filer[i].major.equals("")) {
										m_beaconManager
												.addBeaconFiler(m_filer[i].uuid,
														Long.parseLong(m_filer[i].major),
														true, false);
									} else {
										m_beaconManager.addBeaconFiler(
												m_filer[i].uuid, true, false);
									}
								}
							}
						}

						// 监听区域进出变化的通知
						m_beaconManager
								.registMonitorDataChangedListener(new BeaconManager.onBeaconMonitorDataChangedListener() {
									// Acts only when inScope is true and a configured action
									// matches the reported beacon. Out-of-scope events are only
									// printed.
									@Override
									public void onBeaconMonitorDataChanged(
											IBeacon beacon, boolean inScope) {
										System.out
												.println(">>>Beacon Manager recieved Moniter changed msg => "
														+ inScope);
										System.out
												.println(">>>Beacon Manager recieved Beacon info -> "
														+ beacon.getBluetoothAddress()
														+ ","
														+ beacon.getProximityUuid()
														+ ","
														+ beacon.getMajor()
														+ ","
														+ beacon.getMinor()
														+ ","
														+ String.format(
																"%.2fm",
																beacon.getAccuracy())
														+ ","
														+ beacon.getRssi()
														+ "DB");

										// finded and idx record the first m_beacons entry whose
										// isThisBeacon accepts the reported uuid, major and minor.
										// The break means later entries for the same beacon are
										// never considered.
										boolean finded = false;
										int idx = -1;
										if (m_beacons != null
												&& m_beacons.length > 0) {
											for (int i = 0; i < m_beacons.length; i++) {
												if (m_beacons[i]
														.isThisBeacon(
																beacon.getProximityUuid(),
																beacon.getMajor(),
																beacon.getMinor())) {
													finded = true;
													idx = i;
													break;
												}
											}
										}

										// Both checks are needed: idx stays -1 when nothing
										// matched, and an out-of-scope event must not trigger an
										// action.
										if (finded && inScope) {
											System.out
													.println(">>>>>beacon finded where monited !!!");
											// 符合配置的条件，进入了该视景点区域
											doBeaconActionWhenInArea(m_beacons[idx]);
										}
									}
								});

						// 监听过程通知
						m_beaconManager
								.registRingDataChangedListener(new BeaconManager.onBeaconRingDataChangedListener() {
									// The ranging listener has an empty body, so ranging updates
									// are received and ignored.
									@Override
									public void onBeaconRingDataChanged(
											IBeacon beacon) {
									}
								});

						// 开始监测
						if (m_beaconManager != null) {
							// Scanning starts last. m_beaconManager was assigned before Connect
							// and is not reset anywhere here, so this check always passes.
							m_beaconManager.startLookBeacons();
						}
					}
				});
			}
		}

		/**
		 * 弹出在手机设置中将蓝牙打开的提示窗口
		 * 
		 * @param tx
		 */
		public void askBloothIsOpen(Context tx) {
			// Support is checked against m_tx while the dialog is built with tx. Only a result of
			// exactly 0 shows the dialog; negative and positive results return without any UI.
			int iRet = BeaconManager.checkAvailability(m_tx);
			if (iRet == 0) {
				// 如果支持但没有打开 蓝牙则进入手机设置中打开
				AlertDialog.Builder builder = new AlertDialog.Builder(tx);
				// Not cancelable, so only one of the two buttons closes it.
				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setPositiveButton("设   置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(
								Settings.ACTION_BLUETOOTH_SETTINGS);
						// NEW_TASK lets m_tx start the Bluetooth settings screen even when it is
						// not an Activity context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						m_tx.startActivity(intent);
						dialog.dismiss();// 关闭窗口

					}
				});
				builder.setNegativeButton("取   消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();// 关闭窗口
					}
				});
				builder.setMessage("请打开蓝牙，允许‘紫荆公园’应用连接到配件。");
				builder.create().show();
			}
		}

		/**
		 * Dispatches on action.action, compared case-insensitively against fourteen fixed strings
		 * in separate if blocks. The strings all differ, so at most one block runs. The seven
		 * names ending in A act at once; the seven without A first read a version row and act only
		 * when it is nonzero. Any other string does nothing.
		 */
		@SuppressWarnings("deprecation")
		// 进入视景点区域时执行相应操作
		private void doBeaconActionWhenInArea(BeaconAction action) {
			
			System.out.println(">>>>>>>>"+ action.beacon_id);
			// Every case sits behind this gate. When the gate refuses, nothing is opened and
			// setPoped is not called.
			if (action.can_pop_by_this_time() == false) {// 如果当前时间点不可弹出,表示不能做相应操作
				System.out.println(">>>>>> over time ,can't do action!!!!!");
			} else {// 如果可以弹出
				if (action.action.equalsIgnoreCase("sight-hongmeiA")) {// 根据相应视景点的action判断打开哪个点的介绍
					// In the foreground, BeaconNoticeActivity opens with parameter, id, the
					// matched action string and beacon_id. This branch does not call setPoped.
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						// 如果在本程序中，则直接跳转到相应activity;
						// parameter是视景点的名称，id是视景点的ID，beacon_id是beaconId
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						// BeaconNoticeActivity receives the same four extras in every case; only
						// the action value differs.
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-hongmeiA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						// 不在前台，需要发起消息提示
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";// 发送欢迎进入该点点击提示详情！
						// In the background, the details screen starts directly and a notification
						// carrying the same intent is posted. setPoped is then called on the
						// action.
						Intent intent = new Intent();
						// Each A action has its own screen and parkTag, from hongmeiA with
						// DetailsActivity_1 and "hongmei" to jingchuanA with DetailsActivity_7 and
						// "jingchuan".
						intent.setClass(m_tx, DetailsActivity_1.class);// 当前所在景点demo
						intent.putExtra("parkTag", "hongmei");// hongmei代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						// Every notification in this method uses the same title; only the message
						// text v changes, by embedding action.parameter.
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}
				// 段类似上面，不再赘述
				if (action.action.equalsIgnoreCase("sight-qingfengA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-qingfengA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_2.class);// 当前所在景点demo
						intent.putExtra("parkTag", "qingfeng");// qingfeng代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}

				// Same shape as the hongmeiA case, using DetailsActivity_3 and parkTag "weidun".
				if (action.action.equalsIgnoreCase("sight-weidunA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-weidunA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_3.class);// 当前所在景点demo
						intent.putExtra("parkTag", "weidun");// weidun代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}

				if (action.action.equalsIgnoreCase("sight-dongpoA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-dongpoA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_4.class);// 当前所在景点demo
						intent.putExtra("parkTag", "dongpo");// dongpo代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}
				// Same shape again, using DetailsActivity_5 and parkTag "zijing".
				if (action.action.equalsIgnoreCase("sight-zijingA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-zijingA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_5.class);// 当前所在景点demo
						intent.putExtra("parkTag", "zijing");// zijing代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}
				if (action.action.equalsIgnoreCase("sight-renminA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-renminA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_6.class);// 当前所在景点demo
						intent.putExtra("parkTag", "renmin");// renmin代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}
				if (action.action.equalsIgnoreCase("sight-jingchuanA")) {
					if (m_beaconManager.isCurAppRunInForeGroundModel()) {
						Intent m_intent = new Intent(m_tx,
								BeaconNoticeActivity.class);
						m_intent.putExtra("parameter", action.parameter);
						m_intent.putExtra("id", action.id);
						m_intent.putExtra("action", "sight-jingchuanA");
						m_intent.putExtra("beacon_id", action.beacon_id);
						m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(m_intent);
					} else {
						String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
						Intent intent = new Intent();
						intent.setClass(m_tx, DetailsActivity_7.class);// 当前所在景点demo
						intent.putExtra("parkTag", "jingchuan");// jingchuan代表准备跳转景点demo
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						m_tx.startActivity(intent);
						m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
								intent);
						action.setPoped();
					}
				}

				// 以下视景点只有本地数据库中存在对应版本时才执行相应操作
				if (action.action.equalsIgnoreCase("sight-hongmei")) {
					// The version id queried depends on the action: 11 here, then 12 through 17
					// for qingfeng, weidun, dongpo, zijing, renmin and jingchuan.
					int parkDatabaseVersionId = 11;
					int LocalVersion = 0;
					// openOrCreateDatabase creates an empty database file when none exists at that
					// path. The handle goes into the shared field and is closed below before any
					// activity starts.
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					// Builds the condition where id = '11' by concatenating the constant inside
					// quotes.
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					// Only the first row is read. With no row, LocalVersion stays 0 and the block
					// below does nothing, not even setPoped.
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					// A version of 0 drops the entry event. Any nonzero version, including a
					// negative one, goes on to the foreground or background branch.
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-hongmei");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 不在前台，需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";

							// The background case opens MapDetailedActivityNew with the action id
							// and a parkWebVersionId of the form name_Version (hongmei_Version
							// here), then posts a notification with the same intent.
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "hongmei_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}

				if (action.action.equalsIgnoreCase("sight-qingfeng")) {
					// Same flow with version id 12; the background intent passes qingfeng_Version.
					int parkDatabaseVersionId = 12;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-qingfeng");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "qingfeng_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}

				if (action.action.equalsIgnoreCase("sight-weidun")) {
					// Same flow with version id 13; the background intent passes weidun_Version.
					int parkDatabaseVersionId = 13;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-weidun");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "weidun_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}

				if (action.action.equalsIgnoreCase("sight-dongpo")) {
					// Same flow with version id 14; the background intent passes dongpo_Version.
					int parkDatabaseVersionId = 14;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-dongpo");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "dongpo_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}
				if (action.action.equalsIgnoreCase("sight-zijing")) {
					// Same flow with version id 15; the background intent passes zijing_Version.
					int parkDatabaseVersionId = 15;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-zijing");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "zijing_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}
				if (action.action.equalsIgnoreCase("sight-renmin")) {
					
					// Same flow with version id 16; the background intent passes renmin_Version.
					int parkDatabaseVersionId = 16;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-renmin");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "renmin_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}

				// Last case, with version id 17 and jingchuan_Version. An action that gets past
				// this block matched none of the fourteen names and produced no effect.
				if (action.action.equalsIgnoreCase("sight-jingchuan")) {
					int parkDatabaseVersionId = 17;
					int LocalVersion = 0;
					database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
							+ "/" + "changzhoupark.db", null);
					String sql = "select version from version " + "where id = "
							+ "'" + parkDatabaseVersionId + "'";
					Cursor cursor = database.rawQuery(sql, null);
					if (cursor.moveToNext()) {
						LocalVersion = cursor.getInt(cursor
								.getColumnIndex("version"));
					}
					cursor.close();
					database.close();
					Log.v("myTag", "LocalVersion:" + LocalVersion);
					if (LocalVersion != 0) {
						if (m_beaconManager.isCurAppRunInForeGroundModel()) {
							Intent m_intent = new Intent(m_tx,
									BeaconNoticeActivity.class);
							m_intent.putExtra("parameter", action.parameter);
							m_intent.putExtra("id", action.id);
							m_intent.putExtra("action", "sight-jingchuan");
							m_intent.putExtra("beacon_id", action.beacon_id);
							m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(m_intent);
						} else {
							// 需要发起消息提示
							// 实现在手机后台运行时点击发送通知跳转到不同的景点
							String v = "欢迎进入" + action.parameter + "景点,详情请点击!!!";
							Intent intent = new Intent(m_tx,
									MapDetailedActivityNew.class);
							Bundle bundle = new Bundle();
							bundle.putString("id", action.id);
							bundle.putString("parkWebVersionId", "jingchuan_Version");
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							m_tx.startActivity(intent);
							m_beaconManager.sendNotifyMessage("紫荆公园景点通知", v,
									intent);
							action.setPoped();
						}
					}
				}
			}
		}

		// 获取从导航界面传递过来的参数
		public boolean transNavigateParameter(Intent intent) {
			// Returns true only when the intent carries a user_route string extra, which is passed
			// to dataManager.setMenuRouteData. Without the extra, nothing is stored and false is
			// returned.
			boolean isSupportedNavigate = false;
			String s_user_route = intent.getStringExtra("user_route");
			if (s_user_route != null) {
				isSupportedNavigate = true;
				dataManager.setMenuRouteData(s_user_route);
			}
			return isSupportedNavigate;
		}

		/**
		 * Linear search returning the first action whose beacon_id equals the argument. Returns
		 * null when the array is null, empty or has no match. The argument must be non-null
		 * because equals is called on it.
		 */
		public BeaconAction getActionById(String beacon_id) {
			if (m_beacons != null && m_beacons.length > 0) {
				for (int i = 0; i < m_beacons.length; i++) {
					if (beacon_id.equals(m_beacons[i].beacon_id)) {
						return m_beacons[i];
					}
				}

			}

			return null;
		}

		/**
		 * Returns the VSightDataManager created in the constructor, the same one that loaded the
		 * actions and stores the route data.
		 */
		public VSightDataManager getDataManager() {
			return dataManager;
		}
	}

	/**
	 * Starts the home screen through ACTION_MAIN with CATEGORY_HOME. Unlike the beacon-triggered
	 * launches in this class, it adds no flags to the intent.
	 */
	public static void backToHome(Context context) {// 执行此方法返回桌面
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(home);
	}
}
