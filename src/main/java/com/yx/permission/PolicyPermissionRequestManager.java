/*
 * Works through a caller-supplied list of permission groups one at a time, deciding from the first
 * name of each group whether it is already granted. A missing group is requested through
 * Permissions.ensureEach, or, when mSwitch is 1, first explained in a dialog whose accept button
 * requests it and whose reject button marks it refused. Each group's outcome is stored in its
 * entry and passed to onNext, and after the last group the listener gets onGranted or onDenied,
 * then onComplete with the whole list. Requests are asynchronous, so mPermissionIndex already
 * points past a group while its answer is outstanding, and the callbacks use the index they
 * captured.
 */
package com.yx.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.yx.gamesdk.dialog.CommomDialog;
import com.yx.gamesdk.log.Log;
import com.yx.gather.SDK;

import java.util.Arrays;
import java.util.List;

public class PolicyPermissionRequestManager {

    /**
     * Next group to examine; the dialog and observer callbacks rely on it when they call
     * NextPermission to resume.
     */
    private int mPermissionIndex;
    private List<Permission> mPermissions;
    private OnPermissionResultListener mOnPermissionResultListener;
    /**
     * Starts at 0; only the value 1 puts the explanation dialog before a request.
     */
    private int mSwitch;


    /**
     * The list is updated in place through the granted flags. Below API 23 with a null listener
     * nothing happens, not even the flags.
     */
    public void requestPermission(List<Permission> permissions, OnPermissionResultListener listener) {
        mPermissions = permissions;
        mPermissionIndex = 0;
        mOnPermissionResultListener = listener;
        if (Build.VERSION.SDK_INT < 23) {
            if (mOnPermissionResultListener != null) {
                for (int i = 0; i < mPermissions.size(); i++) {
                    mPermissions.get(i).granted = true;
                    mOnPermissionResultListener.onNext(mPermissions.get(i));
                }
                mOnPermissionResultListener.onGranted();
                mOnPermissionResultListener.onComplete(mPermissions);
            }
        } else {
            NextPermission();
        }
    }

    private void NextPermission() {
        //串行判断权限
        if (mPermissionIndex < mPermissions.size()) {
            // Each group needs at least one name, since only element 0 is checked. Granted groups
            // recurse straight into the next, so a run of n granted groups nests n calls; a
            // missing group stops here until its callback resumes the walk.
            Log.e("yx", "研发权限：" + mPermissions.get(mPermissionIndex).permissions[0]);
            Log.e("yx", "自检：" + ActivityCompat.checkSelfPermission(SDK.getInstance().getContext(), mPermissions.get(mPermissionIndex).permissions[0]));

            //本地定义的权限已获取则进入下一个权限判断
            if (ActivityCompat.checkSelfPermission(SDK.getInstance().getContext(), mPermissions.get(mPermissionIndex).permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                mPermissions.get(mPermissionIndex).granted = true;
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(mPermissionIndex));
                }
                mPermissionIndex++;
                NextPermission();
            } else {
                //是否允许弹框
                if (mSwitch == 1) {
                    showTipsDialog(mPermissions.get(mPermissionIndex), mPermissionIndex);
                } else {
                    NormalRequestPermission(mPermissions.get(mPermissionIndex), mPermissionIndex);
                }

                // Advanced as soon as the dialog or request starts, so the callback's
                // NextPermission moves on to the following group.
                mPermissionIndex++;
            }
        } else if (mOnPermissionResultListener != null) {
            // The final verdict needs every entry granted; an empty list gives onGranted. Example:
            // flags true and false give onDenied.
            boolean granted = true;
            for (int i = 0; i < mPermissions.size(); i++) {
                if (!mPermissions.get(i).granted) {
                    granted = false;
                }
            }
            if (granted) {
                mOnPermissionResultListener.onGranted();
            } else {
                mOnPermissionResultListener.onDenied();
            }
            mOnPermissionResultListener.onComplete(mPermissions);
        }
    }

    private void showTipsDialog(final Permission permission, final int index) {
        // A fresh non-cancelable dialog per group, shown with the group's first name as tag; title
        // and body come from the entry.
        final CommomDialog commomDialog = new CommomDialog();
        commomDialog.setTitle(permission.title).setContent(permission.content).setDiaCancelable(false).setRightText("同意").setLeftText("拒绝").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalRequestPermission(mPermissions.get(index), index);
                commomDialog.dismiss();
            }
        }).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss();
                // Refusing here never shows the system prompt: the entry is marked not granted
                // with the rationale flag set, reported, and the walk moves on.
                mPermissions.get(index).granted = false;
                mPermissions.get(index).setShouldShowRequestPermissionRationale(true);
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(index));
                }
                NextPermission();
            }
        });
        // The SDK context is also passed to Permissions(Activity) and supplies a fragment manager
        // here, so it is an Activity.
        commomDialog.show(SDK.getInstance().getContext().getFragmentManager(), permission.permissions[0]);
    }

    private void NormalRequestPermission(final Permission permission, final int index) {
        Log.e("yx", "研发权限请求开始");
        // A new Permissions per group, which finds the fragment already added under the same tag.
        Permissions permissions = new Permissions(SDK.getInstance().getContext());
        permissions.ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(com.yx.permission.Permission permission) {
                //关于yx权限回调，直接返回结果
                mPermissions.get(index).setGranted(permission.granted);
                // ensureEach calls onNext once per name, so for a group of several names the entry
                // ends with the values of the last one reported.
                mPermissions.get(index).setShouldShowRequestPermissionRationale(permission.shouldShowRequestPermissionRationale);
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(index));
                }
            }

            // Progress is driven by onGranted and onDenied; the ungranted names are not used.
            @Override
            public void onComplete(String unGrantedNames) {
            }

            @Override
            public void onGranted() {
                // Overrides whatever onNext stored for the group, then the next group is examined.
                mPermissions.get(index).granted = true;
                NextPermission();
            }

            @Override
            public void onDenied() {
                mPermissions.get(index).granted = false;
                NextPermission();
            }
        }, permission.permissions);
    }

    /**
     * One permission group with its dialog title and text; only the enclosing manager can set
     * granted and the rationale flag, because those setters are private.
     */
    public static class Permission {
        private String title;
        private String content;
        private String content2;

        @Override
        public String toString() {
            return "Permission{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", content2='" + content2 + '\'' +
                    ", permissions=" + Arrays.toString(permissions) +
                    ", granted=" + granted +
                    ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                    '}';
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        private String[] permissions;
        private boolean granted;
        private boolean shouldShowRequestPermissionRationale;

        public String getContent2() {
            return content2;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public boolean isGranted() {
            return granted;
        }

        private void setGranted(boolean granted) {
            this.granted = granted;
        }

        public boolean isShouldShowRequestPermissionRationale() {
            return shouldShowRequestPermissionRationale;
        }

        private void setShouldShowRequestPermissionRationale(boolean shouldShowRequestPermissionRationale) {
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }
    }

    public interface OnPermissionResultListener {
        void onNext(Permission permission);

        void onComplete(List<Permission> permissions);

        void onGranted();

        void onDenied();
    }
}
