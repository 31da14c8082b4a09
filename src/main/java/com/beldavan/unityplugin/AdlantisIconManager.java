/*
 * Places icon ads from the Adlantis SDK at given pixel rectangles over the Unity activity. Create
 * records the id and posts its work to the UI thread. There, CreateRelativeLayout makes or reuses
 * one full-screen overlay, and AddView adds to it a sized container holding a loaded icon view.
 * Every ad view shares that overlay, which is held on the singleton. AllDestroy empties the
 * overlay but keeps it attached, so later Create calls add into it again.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisIconAdSet;
import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.IconAdListener;


public class AdlantisIconManager implements IconAdListener {

	/**
	 * Built lazily by GetInstance, which captures the activity from Utility at that moment.
	 */
	private static AdlantisIconManager instance;
	private Activity activity;

	public static AdlantisIconManager GetInstance() {
		if (instance == null) {
			instance = new AdlantisIconManager();
			instance.activity = Utility.GetActivity();// setActivity
		}
		return instance;
	}

	/**
	 * Returns the stored activity, and refills it from Utility while it is still null.
	 */
	public static Activity GetActivity() {
		return GetInstance() == null ? null : GetInstance().activity == null ? GetInstance().activity = Utility
				.GetActivity() : GetInstance().activity;
	}

	public String id;
	/**
	 * The single overlay for all icon ads. It stays null until the first Create runs on the UI
	 * thread.
	 */
	public RelativeLayout relativeLayout;
	/**
	 * The id is stored on the singleton, and the UI runnable loads the id of its own call, so
	 * queued calls keep theirs. Each call adds another ad view to the same overlay.
	 */
	public static void Create(final String id,final int left,final int top,final int right ,final int bottom ) {
		GetInstance().id = id;
		Utility.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GetInstance().relativeLayout = CreateRelativeLayout(Utility.GetActivity(),GetInstance().relativeLayout);
				GetInstance().AddView(id, GetInstance().relativeLayout,left,top,right,bottom);
			}
		});
	}
	/**
	 * Only the child ad views are removed. relativeLayout stays attached and non-null, so the next
	 * Create adds into the same overlay. Nothing happens when Utility has no activity.
	 */
	public static void AllDestroy() {
		if (Utility.GetActivity() != null) {
			Utility.GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(GetInstance().relativeLayout != null){
						GetInstance().relativeLayout.removeAllViews();
					}
				}
			});
		}
	}
	
	/**
	 * An existing layout is returned unchanged. A new one is added to the content view at
	 * MATCH_PARENT size, on top of the current content.
	 */
	public static RelativeLayout CreateRelativeLayout(Activity activity, RelativeLayout relativeLayout) {
		if (activity == null) {
			return null;
		} else {
			if (relativeLayout != null) {
				return relativeLayout;
			} else {
				// レイアウトの作成
				RelativeLayout relativeLayout_ret = new RelativeLayout(activity);

				// 位置など
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// The view is attached to Utility's activity rather than the activity argument,
				// which is only checked for null.
				Utility.GetActivity().addContentView(relativeLayout_ret, layoutParams);
				return relativeLayout_ret;
			}
		}
	}
	
	/**
	 * Does nothing for a null layout, which is what CreateRelativeLayout returns without an
	 * activity. Any exception while building or loading is printed, and that ad is skipped.
	 */
	public void AddView(String id,RelativeLayout relativeLayout,int left , int top , int right ,int bottom){
		if (relativeLayout != null) {

			try {
				RelativeLayout rl = new RelativeLayout(GetActivity());

				// Width and height come from the edges, and the margins place the top-left corner.
				// For example, left 10, top 20, right 110 and bottom 70 give a 100 by 50 box at
				// (10, 20).
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(right - left, bottom - top);
				rp.setMargins(left, top, 0, 0);

				LinearLayout ll = new LinearLayout(GetActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				ll.setLayoutParams(lp);
				ll.setGravity(Gravity.CENTER);

				AdlantisIconAdSet iconSet = new AdlantisIconAdSet(GetActivity(), id);
				AdlantisIconView iconAdView = new AdlantisIconView(GetActivity());
				iconAdView.setLayoutParams(lp);

				// リスナー追加
				iconSet.addRequestListener(GetInstance());
				iconSet.add(iconAdView);
				// 広告リクエスト
				iconSet.load();

				ll.addView(iconAdView, lp);
				rl.addView(ll);

				relativeLayout.addView(rl, rp);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void onReceiveAd( AdRequestNotifier notifier , int cnt) {
    }
    @Override
    public void onReceiveAd( AdRequestNotifier notifier ) {
    }
    @Override
    public void onFailedToReceiveAd( AdRequestNotifier notifier ) {
    }
    @Override
    public void onTouchAd( AdRequestNotifier notifier ) {
    }
}
