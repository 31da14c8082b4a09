/*
 * Shows a full-screen exit dialog: a square panel with an ad rectangle above a row of three
 * buttons. Create builds the Google AdView once on the UI thread. Open builds the dialog on first
 * use, then reuses it, moving the shared AdView into its ad area on each show. Dismissing the
 * dialog empties that area so the AdView can be attached again later, and dispose drops the dialog
 * so the next Open builds a new one. The positive button sends a Unity message, and the neutral
 * button opens a URL.
 */
package com.beldavan.unityplugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.R;

public class AppExitDialog {

    /**
     * Created lazily without needing an activity. All dialog state lives on this one instance.
     */
    private static AppExitDialog instance;

	public static AppExitDialog GetInstance(){
       if(instance == null){
            instance = new AppExitDialog();
        }
       return instance;
    }

    //画像広告枠
    AdView adViewRect = null;
    //ダイアログレイアウト
    Dialog exitDialog;
    /**
     * The ad area inside the dialog. It is replaced whenever a dialog is built and cleared by
     * dispose.
     */
    LinearLayout itemLayout;
    public AppExitDialog(){
        adViewRect = null;
    }

    //広告枠を作成
    public static void Create(String rectID){
    	// A second Create with another id is ignored while an AdView exists.
    	if(GetInstance().adViewRect == null){
    		GetInstance().CreateAdViewRect(rectID);
    	}
    }
    
    /**
     * All arguments are fixed when the dialog is first built. While that dialog exists, later
     * calls only show it again and ignore new texts, targets and URL until dispose.
     */
    public static void Open(
    		final String positiveText,
    		final String positiveGameObject,
    		final String positivelMethod,
    		final String parameter,
    		final String neutralText,
    		final String negativeText,
									final String neutralURL
			
    	){
        if(Utility.GetActivity() != null){
            Utility.GetActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                final AppExitDialog appExitDialog = GetInstance();
                if (appExitDialog.exitDialog == null) {

                    // Translucent full-screen theme without a title. The window flag below also
                    // hides the status bar.
                    appExitDialog.exitDialog = new Dialog(Utility.GetActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    appExitDialog.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    appExitDialog.exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


                    final Button btOk = new Button(Utility.GetActivity());
                    final Button btNt = new Button(Utility.GetActivity());
                    final Button btNg = new Button(Utility.GetActivity());
                    // A local copy, so the listener refers to this dialog and not whatever the
                    // field holds later.
                    final Dialog exitDialog = appExitDialog.exitDialog;
                    View.OnClickListener mOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every button dismisses its own dialog, even after dispose. The
                            // negative button does nothing more.
                            if (v != null) {
                            	exitDialog.dismiss();
                            }
                            // Buttons are told apart by identity. The positive one passes the
                            // stored parameter to the Unity target.
                            if(v == btOk){
                                Utility.GetInstance().UnitySendMessage(positiveGameObject,positivelMethod,parameter);
                            }
                            else if(v == btNt){
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(neutralURL));
								Utility.GetActivity().startActivity(intent);
							}
                        }
                    };

                    btOk.setText(positiveText);
                    btNt.setText(neutralText);
                    btNt.setOnClickListener(mOnClickListener);

                    btNg.setText(negativeText);

                    btOk.setOnClickListener(mOnClickListener);
                    btNg.setOnClickListener(mOnClickListener);

                    btOk.setBackgroundResource(R.drawable.frame_1_2_button);
                    btNg.setBackgroundResource(R.drawable.frame_1_2_button);
                    btNt.setBackgroundResource(R.drawable.frame_1_2_button);


                    //スクリーンサイズ取得
                    WindowManager disp = (WindowManager) Utility.GetActivity().getSystemService(Context.WINDOW_SERVICE);
                    Display display = disp.getDefaultDisplay();
                    Point screen = new Point(0, 0);
                    try {
                        // If this lookup throws ClassNotFoundException, the point is filled from
                        // the older width and height getters instead.
                        Class.forName("android.view.Display.getSize");
                        display.getSize(screen);
                    } catch(ClassNotFoundException e) {
                        screen.x = display.getWidth();
                        screen.y = display.getHeight();
                    }

                    // The panel is a square on the shorter side, so a 1080 by 1920 screen gives
                    // 1080 by 1080.
                    int windowLegth = Math.min(screen.x, screen.y);

                    //ビューIDの連番
                    int autoInc = 0;

                /*
                MainView
                 */
                    RelativeLayout mainLayout = new RelativeLayout(Utility.GetActivity());
                    // IDs count up from 0, so each view in the panel gets a distinct one. The
                    // ABOVE rule further down needs the footer's ID.
                    mainLayout.setId(autoInc++);
                    mainLayout.setGravity(Gravity.CENTER);

                    RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(
                            windowLegth ,windowLegth);
                    mainLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    mainLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    mainLayout.setLayoutParams(mainLayoutParam);


                    /*
                    ボタン配置ビュー
                     */
                    LinearLayout futterLayout = new LinearLayout(Utility.GetActivity());
                    futterLayout.setId(autoInc++);


                    futterLayout.setOrientation(LinearLayout.HORIZONTAL);
                    futterLayout.setGravity(Gravity.CENTER);
                    // The footer takes a sixth of the panel height, with 5% side margins. With
                    // 1080 it is 180 high, with 54 on each side.
                    RelativeLayout.LayoutParams futterLayoutParam = new RelativeLayout.LayoutParams(
                            mainLayoutParam.width,
                            mainLayoutParam.height / 6);
                    futterLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    futterLayoutParam.setMargins((int) (windowLegth * 0.05f), 0, (int) (windowLegth * 0.05f), 0);

                    futterLayout.setLayoutParams(futterLayoutParam);


                    //ボタン配置ビュー
                    LinearLayout futterButtonLayout = new LinearLayout(Utility.GetActivity());
                    futterButtonLayout.setOrientation(LinearLayout.HORIZONTAL);


                    // Integer division runs before the factor: 1080 / 3 = 360, and times 0.9 gives
                    // 324 wide. The height is 180 times 0.9 = 162. Three buttons use 972, which is
                    // the width left inside the footer margins.
                    LinearLayout.LayoutParams btLp = new LinearLayout.LayoutParams((int) (mainLayoutParam.width / 3 * 0.9f),//1個の横幅
                            (int) (futterLayoutParam.height * 0.9f));

                    // All three buttons share one LayoutParams object, so they stay the same size.
                    btOk.setId(autoInc++);
                    btOk.setLayoutParams(btLp);
                    futterButtonLayout.addView(btOk);

                    btNt.setId(autoInc++);
                    btNt.setLayoutParams(btLp);
                    futterButtonLayout.addView(btNt);

                    btNg.setId(autoInc++);
                    btNg.setLayoutParams(btLp);
                    futterButtonLayout.addView(btNg);

                    futterLayout.addView(futterButtonLayout);


                    futterLayout.setBackgroundColor(Color.TRANSPARENT);
                    mainLayout.addView(futterLayout);

                    /*
                    広告配置ビュー
                     */
                    appExitDialog.itemLayout = new LinearLayout(Utility.GetActivity());
                    appExitDialog.itemLayout.setId(autoInc++);
                    appExitDialog.itemLayout.setGravity(Gravity.CENTER);

                    RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    itemLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    // The ad area fills the panel from the top down to the footer.
                    itemLayoutParam.addRule(RelativeLayout.ABOVE, futterLayout.getId());
                    appExitDialog.itemLayout.setLayoutParams(itemLayoutParam);
                    // If the AdView does not exist yet, the area stays empty until a later Open
                    // re-adds it. A dialog dropped by dispose may still hold it, so it is taken
                    // out of that one first.
                    if(GetInstance().adViewRect != null){
                        if(GetInstance().adViewRect.getParent() != null){
                            ((ViewGroup) GetInstance().adViewRect.getParent()).removeView(GetInstance().adViewRect);
                        }
                        appExitDialog.itemLayout.addView(GetInstance().adViewRect);
                    }

                    mainLayout.addView(appExitDialog.itemLayout);

                    LinearLayout relLayout = new LinearLayout(Utility.GetActivity());
                    relLayout.setGravity(Gravity.CENTER);
                    relLayout.addView(mainLayout);
                    relLayout.setBackgroundResource(R.drawable.bg_filter_lt);

                    appExitDialog.exitDialog.setContentView(relLayout);
                    // The AdView is detached on dismiss because a view can have only one parent.
                    // Re-adding it on the next Open would throw if it were still attached. A
                    // dialog dropped by dispose leaves the current one's area alone.
                    appExitDialog.exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(appExitDialog.itemLayout != null && dialog == appExitDialog.exitDialog){
                            	GetInstance().itemLayout.removeAllViews();
                            }
                        }
                    });

                } else {
                    // When reopening, dismiss has emptied the area, so the AdView is put back.
                    // This also shows an AdView created after the dialog was built.
                    if(appExitDialog.itemLayout != null&&appExitDialog.adViewRect!=null){
                        appExitDialog.itemLayout.removeAllViews();
                        appExitDialog.itemLayout.addView(appExitDialog.adViewRect);
                    }
                }
                // Both the new and the reused path end here, on the UI thread.
                appExitDialog.exitDialog.show();
           }
            });
        }
    }
    //解放
    public static void dispose(){

        // A showing dialog is dismissed, and these references are dropped so the next Open
        // builds a new dialog. adViewRect is kept.
        if (GetInstance().exitDialog != null) {
            GetInstance().exitDialog.dismiss();
        }
        GetInstance().itemLayout = null;
        GetInstance().exitDialog = null;
    }

    //画像広告枠を作成
    public void CreateAdViewRect(final String rectID){

        // Nothing is built without an activity or with a null or empty id. adViewRect then stays
        // null, so a later Create can try again.
        if (Utility.GetActivity() != null) {
        if (rectID != null) {
        if (rectID.length() != 0) {
        Utility.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned on the UI thread, so adViewRect is still null right after Create
                // returns. An Open queued afterwards on that thread will see it.
                GetInstance().adViewRect = new AdView(Utility.GetActivity(), AdSize.IAB_MRECT, rectID);
                GetInstance().adViewRect.loadAd(new AdRequest());
            }
        });
    }
    }
    }
    }
}
