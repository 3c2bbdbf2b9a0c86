/*
 * Watches the system event log for activity lifecycle entries and decides, for each resumed,
 * restarted or created activity, whether AppLockService must show its lock screen. The constructor
 * clears the events buffer and starts a filtered logcat process, and run reads its lines while the
 * service's active and listening flags are set. Pause, stop and destroy entries feed
 * AppLockService.lastAccessTimes for delayed locking. Resume entries are checked against
 * AppSettings, LockHelper's last and watched packages, and its unlocked flag. The logcat process
 * is destroyed when run ends.
 */
package com.teltetec.lock;

import com.teltetec.lock.config.AppSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * TOP Activity monitor thread
 * 
 */
final class LogcatWatcher extends Thread {
	final AppLockService service;
	private Process logcatProcess = null;

	public LogcatWatcher(AppLockService lockService) {
		this.service = lockService;
		try {
			// Clearing the events buffer first keeps the reader from acting on activity events
			// logged before the watcher started.
			Runtime.getRuntime().exec("logcat -c -b events"); // 清除logcat
			logcatProcess = Runtime.getRuntime().exec(
					"logcat -b events -s am_restart_activity "
							+ "am_resume_activity am_create_activity "
							+ "am_pause_activity am_stop_activity am_destroy_activity"); // monitor
																							// logcat
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		try {
		while (true) {
			// The outer loop checks active before each pass. The inner read loop exits when
			// listening turns false or the stream ends, and the outer loop then wraps a new reader
			// around the same process stream.
			if(!this.service.active) {
				break;
			}
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						logcatProcess.getInputStream()), 1024);
				String line = null;
				while ((line = reader.readLine()) != null
						&& this.service.listening) {
					String s = null;
					if (line.contains("am_resume_activity")
							|| line.contains("am_restart_activity")
							|| line.contains("am_create_activity")) {
						try {
							// The package name is the text between the last comma and the last
							// slash before it. For "[0,44,7,com.example.app/.MainActivity]", the
							// prefix up to the last slash is "[0,44,7,com.example.app", and after
							// its last comma comes "com.example.app".
							s = line.substring(
									line.substring(0, line.lastIndexOf("/"))
											.lastIndexOf(",") + 1,
									line.substring(0, line.lastIndexOf("/"))
											.length());
						} catch (Exception e) {
							e.printStackTrace();
							try {
								s = line
										.substring(
												line.substring(0,
														line.lastIndexOf("/"))
														.lastIndexOf(",") + 1,
												line.substring(0,
														line.lastIndexOf("/"))
														.length());
							} catch (Exception ex) {
								ex.printStackTrace();
								// If the package name cannot be cut out of the line, the line is
								// skipped.
								continue;
							}
						}
					} else if (line.contains("am_pause_activity")
							|| line.contains("am_stop_activity")
							|| line.contains("am_destroy_activity")) {
						// Without delayed locking, all remembered leave times are dropped and
						// nothing else is done for pause, stop or destroy entries.
						if (!AppSettings.getInstance(this.service).isDelayLock()) {
							if (AppLockService.lastAccessTimes.size() > 0)
								AppLockService.lastAccessTimes.clear();
							continue;
						} else {
							try {
								s = line.substring(0, line.lastIndexOf("/"))
										.substring(
												line.substring(0,
														line.lastIndexOf("/"))
														.lastIndexOf(",") + 1,
												line.substring(0,
														line.lastIndexOf("/"))
														.length());
							} catch (Exception e) {
								e.printStackTrace();
								try {
									s = line
											.substring(
													line.substring(
															0,
															line.lastIndexOf("/"))
															.lastIndexOf(",")
															+ 1,
													line.substring(
															0,
															line.lastIndexOf("/"))
															.length());
								} catch (Exception ex) {
									ex.printStackTrace();
									continue;
								}
							}
							// With delayed locking, only the package LockHelper is watching gets
							// its leave time stored in lastAccessTimes, in milliseconds, for a
							// later resume to compare against the delay.
							if (s != null) {
								if (AppLockService.getLockHelper(this.service).getWatchedPackage() != null) {
									if (s.equals(AppLockService.getLockHelper(this.service).getWatchedPackage()))
										AppLockService.lastAccessTimes.put(s,
												System.currentTimeMillis());
								}
							}
							continue;
						}
					} else {
						// Log lines that are neither resume-type nor leave-type events are
						// ignored.
						continue;
					}
					if (s != null)
						System.out.println("--------s is:" + s);
					System.out.println("-------last line is:" + line);
					// Lock decisions happen only with locking enabled and when the resumed package
					// is not the service's own packageName.
					if (AppSettings.getInstance(this.service).isLockEnabled()
							&& !s.equals(this.service.packageName)) {
						// A line carrying the home category makes LockHelper lock that package.
						if (line.contains("android.intent.category.HOME")) {
							AppLockService.getLockHelper(this.service).lock(s);
						} else if (!s.equals(AppLockService.getLockHelper(this.service)
								.getLastPackage())
								|| !AppLockService.getLockHelper(this.service).isUnlocked()) {
							// Reached only when the package differs from LockHelper's last package
							// or the helper is not unlocked, so returning to an app just unlocked
							// does not prompt again.
							boolean protect = AppSettings.getInstance(this.service)
									.isProtectSelf();
							// With self-protection on, any line naming InstalledAppDetails,
							// SubSettings or ManageApplicationsActivity shows the lock screen. The
							// third test alone covers the first two.
							if (protect) {
								if ((line.contains("InstalledAppDetails") || line
										.contains("SubSettings"))
										&& line.contains(this.service
												.getPackageName())) {
									this.service.startActivity(this.service
											.buildLockIntent(s));
									continue;
								}
								if ((line.contains("InstalledAppDetails") || line
										.contains("SubSettings"))
										&& AppLockService
												.matchesProtectedApp(line)) {
									this.service.startActivity(this.service
											.buildLockIntent(s));
									continue;
								}
								if (line.contains("InstalledAppDetails")
										|| line.contains("SubSettings")
										|| line.contains("ManageApplicationsActivity")) {
									this.service.startActivity(this.service
											.buildLockIntent(s));
									continue;
								}
							}
							// The Play Store package is skipped when the last package is this
							// app's own or empty.
							if (s.equals("com.android.vending")) {// 如果是商店
								if (AppLockService.getLockHelper(this.service).getLastPackage()
										.equals(this.service.packageName)
										|| AppLockService.getLockHelper(this.service)
												.getLastPackage().equals("")) {// 而且是从本应用或未知来源进入的
									continue;
								}
							}
							// With delayed locking and a stored leave time, the package is locked
							// only once getDelay() milliseconds have passed. With a delay of
							// 30000, a resume 10000 ms after leaving is skipped, while one 30000
							// ms after removes the entry and goes on.
							if (AppSettings.getInstance(this.service)
									.isDelayLock()
									&& AppLockService.lastAccessTimes
											.containsKey(s)) {
								long lastTime = AppLockService.lastAccessTimes
										.get(s);
								if (System.currentTimeMillis() - lastTime >= AppSettings
										.getInstance(this.service).getDelay()) {
									AppLockService.lastAccessTimes.remove(s);
									if (s.equals(AppLockService.getLockHelper(this.service)
											.getLastPackage())
											&& (!s.equals(AppLockService.getLockHelper(
													this.service)
													.getLastPackage()) || AppLockService
													.getLockHelper(this.service).isUnlocked())) {
									} else {
										// The package is handed to the service's lockIfProtected
										// once the delay has run out.
										this.service.lockIfProtected(s);
									}
								} else {
									continue;
								}
							} else if (s.equals(AppLockService.getLockHelper(this.service)
									.getLastPackage())
									&& (!s.equals(AppLockService.getLockHelper(
											this.service).getLastPackage()) || AppLockService
											.getLockHelper(this.service).isUnlocked())) {
							} else {
								// Without a stored leave time, or with delayed locking off, the
								// package goes straight to lockIfProtected.
								this.service.lockIfProtected(s);
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing the reader closes logcat's stream, so that waits until the service stops.
				if (reader != null && !this.service.active) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}
		} finally {
			// However run ends, including by an exception, the logcat process is destroyed and the
			// field cleared.
			if (logcatProcess != null) {
				logcatProcess.destroy();
				logcatProcess = null;
			}
		}
	}
}
