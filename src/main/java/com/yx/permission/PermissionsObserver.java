/*
 * Receives ensureEach results: onNext per permission, then onGranted or onDenied, then onComplete.
 */
package com.yx.permission;

public interface PermissionsObserver {
     void onNext(Permission permission);
     void onComplete(String unGrantedNames);
     void onGranted();
     void onDenied();
}
