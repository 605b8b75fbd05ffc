/*
 * Watches a view's layouts to tell when the soft keyboard is shown or hidden, and resizes that
 * view to match. On each global layout it measures the window's visible frame height and compares
 * it with the root view height. If more than a quarter is covered, it treats the keyboard as
 * shown: it sets the view height to the visible height plus 150dp and calls the listener's hide().
 * Otherwise it restores the full root height and calls show(). The listener is static, so one
 * listener set through setInputWindowListener serves every instance until releaseListener clears
 * it.
 */
package com.pelvolin.haohuo.account.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

/**
 * 输入法显示监听类
 */
public class SoftVisibleDisplay {
    
    /**
     * Stays null when assistActivity is called without a view; then no layout listener is added
     * and nothing is ever resized.
     */
    private View scrollView;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always takes the resize
     * branch.
     */
    private int usableHeightPrevious;
    /**
     * The cast on assignment requires the view's parent to give it FrameLayout.LayoutParams; other
     * parent types throw ClassCastException.
     */
    private FrameLayout.LayoutParams frameLayoutParams;
    
    private static InputWindowListener inputWindowListener;
    public interface InputWindowListener{
        public void hide();
        public void show();
    }
    
    /**
     * 不需要使用scrollview不用传第二个参数(scrollview)
     * @param activity
     */
    public static void assistActivity(Activity activity){
        new SoftVisibleDisplay(activity, null);
    }

    /**
     * 需要使用scrollview才需要传第二个参数(scrollview)
     * @param activity
     * @param scrollView
     */
    public static void assistActivity(Activity activity ,View scrollView){
        new SoftVisibleDisplay(activity, scrollView);
    }

    private SoftVisibleDisplay(final Activity activity, View scrollView) {
    	this.scrollView = scrollView;
    	
    	if(scrollView != null){
    		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        		@Override
        		public void onGlobalLayout() {
        			possiblyResizeChildOfContent(activity);
        		}
    	   });
    		// The layout listener fires on a later layout pass, so these params are set before
    		// possiblyResizeChildOfContent first reads them.
    		frameLayoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = scrollView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard
                    - usableHeightNow;
            // Example: root height 1920 and visible height 1000 give a difference of 920, which is
            // above 480, so the keyboard branch sets the height to 1000 plus 150dp in pixels.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                if(inputWindowListener!=null){
                	JPLog.d("xiaoping-->", "height:"+heightDifference);
                	inputWindowListener.hide();
                }
                // 键盘弹出时在可见高度上额外增加150dp
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
                        + Utils.dip2px(activity, 150.0F);
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
                if(inputWindowListener!=null){
                	JPLog.d("xiaoping-->", "height:show()"+heightDifference);
                	inputWindowListener.show();
                }
            }
            // The new height only takes effect after a requestLayout. It is posted 80 ms later
            // rather than called inside the layout callback.
            scrollView.postDelayed(new Runnable() {
            	@Override
                public void run() {
                    scrollView.requestLayout();
                }
            }, 80);

            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        scrollView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
    
    
    /**
     * 界面内的键盘显示隐藏监听
     * @param listener
     */
    public static void setInputWindowListener(InputWindowListener listener){
    	inputWindowListener = listener;
    }

    public static void releaseListener(){
    	if(inputWindowListener != null){
    		inputWindowListener = null;
		}
    }
}
