package com.yx.gamesdk.dialog;

/**
 * The name every SDK dialog extends; the work (layout by name, transparent untitled window,
 * sizing in onStart, mContext as the host Activity) is done in BaseCustomDialogFragment.
 */
public abstract class BaseDialogFragment extends BaseCustomDialogFragment {
}
