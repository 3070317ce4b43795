/*
 * Runs executeTask on a fresh thread each time start is called. The instance lock around isRunning
 * lets one run proceed at a time, so an overlapping start returns at once. A run that sees the
 * stop flag exits without executing.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.log.KLog;

import java.util.TimerTask;

public abstract class BaseTask{
	private boolean stopFlg = false;
	private volatile boolean isRunning = false;
	
	protected void start(){
		new Thread(new Task()).start();
	}
	
	protected void stop() {
		stopFlg = true;
		completeTask();
	}
	
	protected void completeTask(){
		isRunning = false;
	}
	
	protected abstract void executeTask();
	
	class Task extends TimerTask {
		@Override
		public void run(){
			KLog.d("task run.");
			
			synchronized(BaseTask.this){
				if(isRunning){
					KLog.i("task is running. return.");
					return;
				}
				
				isRunning = true;
			}
			
			if(stopFlg){
				completeTask();
				return;
			}
			
			executeTask();
			completeTask();
		}
	}
}
