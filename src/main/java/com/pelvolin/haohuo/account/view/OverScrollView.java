/*
 * Fades out whichever account header panel is visible as the view scrolls. onFinishInflate finds
 * the login/register and logged-in panels under the first child's first child. Each scroll change
 * picks the visible panel, caches its height the first time it is read, and sets its alpha from 1
 * at the top down to 0 once the scroll reaches that height.
 */
package com.pelvolin.haohuo.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelvolin.haohuo.R;
import com.nineoldandroids.view.ViewHelper;

public class OverScrollView extends ScrollView {
    private float height;
    private View view;
    private RelativeLayout rl;
    private float rl_height;
    private LinearLayout jp_user_login_regres;
    private float jp_user_login_regres_height;
    private RelativeLayout jp_user_loginsuccess;
    private float jp_user_loginsuccess_height;
        
    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle); 
      
    }  
      
    public OverScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
      
    }  
  
    public OverScrollView(Context context) {
        super(context);

    }  
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the first child is a RelativeLayout whose own first child holds both panels.
        RelativeLayout childAt = (RelativeLayout) this.getChildAt(0);
        rl = (RelativeLayout) childAt.getChildAt(0);
        rl_height =  rl.getHeight();
        jp_user_login_regres = (LinearLayout) rl.findViewById(R.id.jp_user_login_regres);
        jp_user_loginsuccess = (RelativeLayout) rl.findViewById(R.id.jp_user_loginsuccess);
        
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollChanged(t);
    }

    private void onScrollChanged(int top) {
        // 0 is View.VISIBLE. Heights are cached lazily because they read 0 before layout; if
        // neither panel is visible, the previous view and height stay in use.
        if(jp_user_login_regres.getVisibility()==0){
        if(jp_user_login_regres_height==0){
            jp_user_login_regres_height=jp_user_login_regres.getHeight();
        }
        height= jp_user_login_regres_height;
        this.view= jp_user_login_regres;
        
    }else if(jp_user_loginsuccess.getVisibility() == 0 ){
        if(jp_user_loginsuccess_height==0){
            jp_user_loginsuccess_height=jp_user_loginsuccess.getHeight();
        }
        height= jp_user_loginsuccess_height;
        this.view= jp_user_loginsuccess;
       
    }
        if (getScrollY() >= height) {
            ViewHelper.setAlpha(view,0);
        }
        if (getScrollY() == 0) {
            ViewHelper.setAlpha(view,1);
         }
         // Linear fade between the two bounds; e.g. height 200 and scroll 50 give (200 - 50) / 200
         // = 0.75.
         if (getScrollY() > 0 && getScrollY() < height) {
            ViewHelper.setAlpha(view,clamp((height - top) / height, 0.0F, 1.0F));
         }
        
        }
    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
      }
    
    }
