/*
 * Process-wide facade that forwards app and Activity events to one report back-end, reportSDK. The
 * back-end is created by reflection from com.yx.logreport.LogReportSDK with its no-arg constructor
 * and cast to LogReportAdapter. Only the app-create, Activity-create, permission-result and resume
 * entry points create it; the other methods forward only if it already exists. If loading fails,
 * the error is printed and reportSDK stays null, so forwarding calls do nothing until a creating
 * method succeeds.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gather.PayParams;

/**
 * 统计上报
 *
 */
public class LogReportUtils {
	private LogReportAdapter reportSDK;
	private static LogReportUtils defaultInstance = null;
	
	// 获取单例对象
	public static LogReportUtils getDefault() {
        // Double-checked: the lock is taken only while no instance exists.
        if (defaultInstance == null){
            synchronized (LogReportUtils .class){
                if (defaultInstance == null){
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
	}
	
	public void getOrederReport(PayParams payParams, Context context) {
		if (reportSDK != null) {
			// Orders are always reported with the success flag true.
			reportSDK.onOrderReport(payParams, true);
		}

	}
	
	/**
	 * 初始化分析环境
	 */
	public void initReportOnAppCretea(Context context) {
		if (reportSDK == null) {
			Class<?> classType = null ;
			try {
				classType = Class.forName("com.yx.logreport.LogReportSDK");
				// Requires a public no-arg constructor. The field is set before the init call, so
				// later calls reuse this same instance.
				reportSDK = (LogReportAdapter) classType.newInstance();
				reportSDK.initReportOnAppCretea(context);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} else {
			// A repeated call re-runs the back-end's init on the existing instance.
			reportSDK.initReportOnAppCretea(context);
		}

	}

	public void initReportOnActCreate(final Activity context) {
		if (reportSDK == null) {
			Class<?> classType = null ;
			try {
				classType = Class.forName("com.yx.logreport.LogReportSDK");
				
				reportSDK = (LogReportAdapter) classType.newInstance();
				reportSDK.initReportOnActCreate(context);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} else {
			reportSDK.initReportOnActCreate(context);
		}
	}

	/**
	 * 系统权限回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
     */
	public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

		if (reportSDK == null) {
			Class<?> classType = null ;
			try {
				classType = Class.forName("com.yx.logreport.LogReportSDK");

				reportSDK = (LogReportAdapter) classType.newInstance();
				reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		} else {
			reportSDK.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
		}

	}

	/**
	 * activity回调
	 */
	public void onResumeReport(final Activity context) {
		if (reportSDK == null) {
			Class<?> classType = null ;
			try {
				classType = Class.forName("com.yx.logreport.LogReportSDK");

				reportSDK = (LogReportAdapter) classType.newInstance();
				// A newly created back-end gets initReportOnActCreate before the resume event
				// below, so a resume that arrives first still initializes it.
				reportSDK.initReportOnActCreate(context);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		// Checked again because creation above may have failed.
		if (reportSDK != null) {
			reportSDK.onResumeReport(context);
		}

	}

	public void onPauseReport(Activity act) {
		// No lazy creation here: events that arrive before any creating method has run are
		// dropped.
		if (reportSDK != null) {
			reportSDK.onPauseReport(act);
		}

	}
	
	public void onRegisterSuccReport(Activity act) {
		if (reportSDK != null) {
			// Register success maps to the back-end's onRegisterReport.
			reportSDK.onRegisterReport(act);
		}

	}

	public void onLoginReport(LoginReturn loginReturn) {
		if (reportSDK != null) {
			reportSDK.onLoginReport(loginReturn);
		}

	}
	
	public void onPayReport(PayParams payParams, String payChannel, boolean is_succ) {
		if (reportSDK != null) {
			reportSDK.onPayReport(payParams, payChannel, is_succ);
		}

	}
	
	public void onEventReport(Object objects) {
		if (reportSDK != null) {
			reportSDK.onEventReport(objects);
		}

	}

	/**
	 *
	 * Activity
	 */
	public void onNewIntentReport(Intent intent) {
		if (reportSDK != null) {
			// These back-end methods are protected and reachable here because both classes share
			// the com.yx.logreport package.
			reportSDK.onNewIntentReport(intent);
		}
	}

	/**
	 * Activity
	 */
	public void onStopReport() {
		if (reportSDK != null) {
			reportSDK.onStopReport();
		}
	}

	/***
	 *
	 *Activity
	 */
	public void onDestroyReport() {
		if (reportSDK != null) {
			reportSDK.onDestroyReport();
		}
	}

	/**
	 * Activity
	 */
	public void onRestartReport() {
		if (reportSDK != null) {
			reportSDK.onRestartReport();
		}
	}

	public void onConfigurationChangedReport(Configuration newConfig) {
		if (reportSDK != null) {
			reportSDK.onConfigurationChangedReport(newConfig);
		}
	}

	public void onSaveInstanceStateReport(Bundle outState) {
		if (reportSDK != null) {
			reportSDK.onSaveInstanceStateReport(outState);
		}
	}

	/**
	 * activity退出
	 */
	public void onExitResult() {
		if (reportSDK != null) {
			reportSDK.onExitResult();
		}

	}

}
