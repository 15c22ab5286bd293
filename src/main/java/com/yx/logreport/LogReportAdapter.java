/*
 * Base for report back-ends that gives empty bodies to most LogReportBuild callbacks. It leaves
 * onRegisterReport, onPayReport, onOrderReport and onResumeReport for subclasses to implement.
 * LogReportUtils loads a class named com.yx.logreport.LogReportSDK and casts it to this type.
 */
package com.yx.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yx.gamesdk.net.model.LoginReturn;

/**
 * 接口回调
 *
 */
public abstract class LogReportAdapter extends LogReportBuild {
	
	/**
	 * Event-type codes "0" to "4", kept as strings and protected so subclasses can send them with
	 * their reports.
	 */
	protected String activate = "0";
	protected String reg = "1";
	protected String getOrder = "2";
	protected String pay = "3";
	protected String nextDayStay = "4";

	@Override
	public void initReportOnAppCretea(Context context) {
		
	}

	@Override
	public void initReportOnActCreate(Activity act) {
		
	}


	@Override
	public void onPauseReport(Activity act) {
		
	}

	@Override
	public void onLoginReport(LoginReturn loginReturn) {
		
	}

	@Override
	public void onEventReport(Object objects) {
		
	}

	@Override
	protected void onNewIntentReport(Intent intent) {
		
	}

	@Override
	protected void onStopReport() {
		
	}

	@Override
	protected void onDestroyReport() {
		
	}

	@Override
	protected void onRestartReport() {
		
	}

	@Override
	public void onConfigurationChangedReport(Configuration newConfig) {

	}

	@Override
	public void onSaveInstanceStateReport(Bundle outState) {
		
	}

	@Override
	public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
		
	}

	@Override
	public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onExitResult() {
		
	}
}
